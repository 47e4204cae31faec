/*
 * Feeds album images into a grid as square thumbnails, each with a selection checkbox, a GIF badge
 * decided from the file header and a dimming foreground. Binding reads the shared selection in
 * MediaInfoManager and the maximum from MediaChooserConfig. When the selected image count equals
 * that maximum, unselected cells are dimmed and the listener is told to show the take-photo
 * foreground. A checkbox click only reports its position to the listener, which owns the selection
 * change and any refresh. Images load through Fresco, decoded at about one sixth of the screen
 * width.
 */
package com.ss.android.mediachooser;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bytedance.article.common.ui.DrawableButton;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.ss.android.albumselect.R;
import com.ss.android.mediachooser.adapter.BaseListAdapter;
import com.ss.android.mediachooser.adapter.ViewHolder;
import com.ss.android.mediachooser.album.AlbumHelper;
import com.ss.android.mediachooser.helper.MediaInfoManager;
import com.ss.android.mediachooser.utils.FileUtils;
import com.ss.android.mediachooser.utils.Utils;
import com.ss.android.module.exposed.mediamaker.MediaChooserConfig;

import java.io.File;
import java.io.FileInputStream;

public class GridImageAdapter extends BaseListAdapter<AlbumHelper.MediaInfo> {

    /**
     * Receives checkbox taps and the take-photo foreground toggle from every holder.
     */
    private final OnItemSelectedListener mListener;
    private int mItemWidth;

    private static final int ITEM_VIEW_TYPE_IMAGE = 1;

    /**
     * Position marked by setAnimationPos, -1 when none; binding that position resets it to -1.
     */
    private int mAnimationPos = -1;

    private MediaChooserConfig mMediaChooserConfig;

    private LayoutInflater layoutInflater;

    public GridImageAdapter(final OnItemSelectedListener listener, MediaChooserConfig mediaChooserConfig, Context ctx) {
        mListener = listener;
        // Six columns with five 4dp gaps: on a 1080px screen where 4dp is 12px, (1080 - 12 * 5) /
        // 6 = 170px. The dp value is cast to int before it is multiplied.
        mItemWidth = (Utils.getScreenWidth(ctx) - (int) Utils.dip2Px(ctx, 4) * 5) / 6;
        mMediaChooserConfig = mediaChooserConfig;
        layoutInflater = LayoutInflater.from(ctx);
    }

    @Override
    public int getItemViewType(int position) {
        AlbumHelper.MediaInfo item = getItem(position);
        // Only ImageInfo items get their own view type; any other item falls back to the base
        // adapter's type.
        if (item instanceof AlbumHelper.ImageInfo) {
            return ITEM_VIEW_TYPE_IMAGE;
        }

        return super.getItemViewType(position);
    }

    @Override
    protected ViewHolder onCreateViewHolder(int position, ViewGroup parent) {

        int type = getItemViewType(position);

        View rootView = null;

        // Every position inflates the image cell and gets an ImageViewHolder, whatever its view
        // type.
        rootView = layoutInflater.inflate(R.layout.new_item_image_album_gridview, parent, false);

        ViewHolder holder = new ImageViewHolder(parent,rootView);


        return holder;
    }

    @Override
    protected void onBindViewHolder(int position, ViewHolder mViewHolder) {
        AlbumHelper.MediaInfo item = getItem(position);
        // Items reaching here must be ImageInfo, since the holder is always an ImageViewHolder and
        // the item is cast to ImageInfo.
        if (mViewHolder instanceof ImageViewHolder) {
            ((ImageViewHolder) mViewHolder).onBindData((AlbumHelper.ImageInfo) item, position);
        }
    }

    /**
     * Holds one grid cell's views and binds an ImageInfo into them.
     */
    class ImageViewHolder extends ViewHolder {

        public SimpleDraweeView mImageView;

        public ImageView mCheckbox;

        public View mForgroundView;

        public DrawableButton mGifIcon;

        ImageViewHolder(ViewGroup parent,View itemView) {
            super(itemView);
            initViews(parent,itemView);
        }

        private void initViews(ViewGroup parent,View view) {
            mImageView = (SimpleDraweeView) view.findViewById(R.id.image_view);
            mCheckbox = (ImageView) view.findViewById(R.id.image_checkbox);
            mForgroundView = view.findViewById(R.id.forground_view);
            mGifIcon = (DrawableButton) view.findViewById(R.id.gif_icon);
            Utils.setViewVisibility(mGifIcon, View.GONE);
            Utils.setViewVisibility(mForgroundView, View.GONE);
            // Each new holder first reports the take-photo foreground as hidden; the next bind
            // sets it again from the selection count.
            mListener.showOrHideTakePhotoForeground(false);
            if (parent != null) {
                // The image view is laid out as a square a quarter of the parent's current width,
                // apart from the mItemWidth used as decode size.
                int pWidth = parent.getWidth() / 4;
                int pHeight = pWidth;
                updateViewLayoutParams(mImageView,pWidth,pHeight);

            }
        }

        public void onBindData(AlbumHelper.ImageInfo data, final int position) {

            Uri mUriAll = null;
            // The full image path is the fallback; an existing thumbnail file takes its place.
            mUriAll = Uri.fromFile(new File(data.getShowImagePath()));
            if(FileUtils.isFileExist(data.getThumbImagePath())){
                mUriAll = Uri.fromFile(new File(data.getThumbImagePath()));
            }

            // The view's tag holds the last URI loaded into it, so rebinding a recycled cell to
            // the same image skips a new Fresco request.
            if (!TextUtils.equals(mUriAll.toString(), (String) mImageView.getTag())) {
                GridImageAdapter.displayImage(mImageView, mUriAll.toString(), mItemWidth, mItemWidth);
                mImageView.setTag(mUriAll.toString());
            }



            // The GIF test reads the header of the full image file, not the thumbnail, on each
            // bind.
            if(isGif(new File(data.getShowImagePath()))){
                mGifIcon.setText(mGifIcon.getContext().getResources().getString(R.string.gif_text),true);
                mGifIcon.setmDrawableLeft(null, true);
                Utils.setViewVisibility(mGifIcon, View.VISIBLE);
            }else{
                Utils.setViewVisibility(mGifIcon, View.GONE);
            }

            // A new click listener per bind captures the position of this bind.
            mCheckbox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mListener.onItemSelected(position);
                }
            });

            if(data.isSelect()){
                mCheckbox.setSelected(true);
                Utils.setViewVisibility(mForgroundView, View.GONE);
            }else{

                // Unselected cells are dimmed only when the selected image count equals the
                // maximum: with a maximum of 9 and 9 selected, every unselected cell gets the
                // foreground; with 8 selected, none does.
                if(mMediaChooserConfig!=null&&!data.isSelect()&& mMediaChooserConfig.getMaxImageSelectCount()==MediaInfoManager.getInstance().getSelectedMediaAttachmentList().getImageAttachmentList().size()) {
                    Utils.setViewVisibility(mForgroundView, View.VISIBLE);
                }else{
                    Utils.setViewVisibility(mForgroundView, View.GONE);
                }
                // Clears any color filter left on a recycled view; the selected branch leaves the
                // filter as it is.
                mImageView.setColorFilter(null);
                mCheckbox.setSelected(false);
            }

            // Same count test as above, sent to the listener on every bind, so the most recently
            // bound cell sets the state.
            if(mMediaChooserConfig!=null&& mMediaChooserConfig
              .getMaxImageSelectCount()==MediaInfoManager.getInstance().getSelectedMediaAttachmentList().getImageAttachmentList().size()){
                mListener.showOrHideTakePhotoForeground(true);
            }else{
                mListener.showOrHideTakePhotoForeground(false);
            }

            if (mAnimationPos == position) {
                mAnimationPos = -1;
            }
        }
    }

    /**
     * Swaps in new RelativeLayout params only when none exist or the size differs, so a rebind at
     * the same size does not request a new layout; the view's parent must accept RelativeLayout
     * params.
     */
    private static void updateViewLayoutParams(View view, int pWidth, int pHeight) {
        ViewGroup.LayoutParams pl = view.getLayoutParams();
        if (pl == null || pl.height != pWidth || pl.width != pHeight) {
            pl = new RelativeLayout.LayoutParams(pWidth, pHeight);
            view.setLayoutParams(pl);
        }
    }

    public void setAnimationPos(int pos) {
        mAnimationPos = pos;
    }

    /**
     * Does nothing for a null view, an empty path, or a size that is not positive. path is parsed
     * as a URI, so it must be a URI string such as the file form made by Uri.fromFile.
     */
    public static void displayImage(final SimpleDraweeView imageView, final String path, final int sampleWidth, final int sampleHeight) {
        if (imageView == null || TextUtils.isEmpty(path)) {
            return;
        }

        if (sampleWidth > 0 && sampleHeight > 0) {
            ImageRequestBuilder imageRequestBuilder = ImageRequestBuilder.newBuilderWithSource(Uri.parse(path))
                    .setAutoRotateEnabled(true)
                    .setLocalThumbnailPreviewsEnabled(true)
                    .setResizeOptions(new ResizeOptions(sampleWidth, sampleHeight));
            // Passing the old controller lets Fresco reuse it for this view rather than building a
            // new one from scratch.
            DraweeController controller = Fresco.newDraweeControllerBuilder()
                    .setImageRequest(imageRequestBuilder.build())
                    .setOldController(imageView.getController())
                    .build();
            imageView.setController(controller);
        }

    }

    interface OnItemSelectedListener {
        void onItemSelected(int position);

        void showOrHideTakePhotoForeground(boolean b);
    }

    /**
     * Header signatures compared against the start of a file by isGif; a match on either one marks
     * the file as GIF.
     */
    private static final byte[] GIF87A = new byte[]{(byte)71, (byte)73, (byte)70, (byte)56, (byte)55, (byte)97};

    private static final byte[] GIF89A = new byte[]{(byte)71, (byte)73, (byte)70, (byte)56, (byte)57, (byte)97};

    /**
     * Compares only the first signature.length bytes, so input must be at least that long; null on
     * either side gives false.
     */
    private boolean checkSignature(byte[] input, byte[] signature) {
        if (input != null && signature != null) {
            boolean matched = true;

            for(int i = 0; i < signature.length; ++i) {
                if (input[i] != signature[i]) {
                    matched = false;
                    break;
                }
            }

            return matched;
        } else {
            return false;
        }
    }

    // 通过文件头判断是否为 GIF
    private boolean isGif(File file) {
        // A missing file, a read error, or a header matching neither signature gives false; the
        // stream is closed in every case.
        boolean isGif = false;
        if (file != null && file.exists()) {
            FileInputStream fis = null;
            try {
                fis = new FileInputStream(file);
                // Eight bytes cover both six-byte signatures; any bytes the read does not fill
                // stay zero.
                byte[] header = new byte[8];
                fis.read(header);
                if (this.checkSignature(header, GIF89A) || this.checkSignature(header, GIF87A)) {
                    isGif = true;
                }
            } catch (Exception e) {
                isGif = false;
            } finally {
                if (fis != null) {
                    try {
                        fis.close();
                    } catch (Exception e) {
                        // 关闭失败不影响结果
                    }
                }
            }
        }

        return isGif;
    }
}
