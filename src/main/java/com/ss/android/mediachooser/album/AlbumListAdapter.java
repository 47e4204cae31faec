/*
 * Shows one row per album bucket in a picker list: name, item count, a Fresco thumbnail and a flag
 * on the selected album. BaseListAdapter's getView calls onCreateViewHolder to inflate the row and
 * look up its views, then onBindViewHolder to fill them. The selected row is tracked by position,
 * and setSelectedAlbumIndex stores it and redraws all rows. Thumbnails are decoded at a fixed 57
 * dp square and auto-rotated. A failed load swaps in a default drawable.
 */
package com.ss.android.mediachooser.album;

import android.content.Context;
import android.graphics.drawable.Animatable;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.ControllerListener;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.image.ImageInfo;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.ss.android.albumselect.R;
import com.ss.android.mediachooser.adapter.BaseListAdapter;
import com.ss.android.mediachooser.utils.Utils;

import java.io.File;

public class AlbumListAdapter extends BaseListAdapter<AlbumHelper.BucketInfo> {

    /**
     * Thumbnail edge in pixels, converted from 57 dp for the device density. It serves as both
     * width and height of the resize request.
     */
    private int mImageWidth;
    /**
     * -1 matches no position, so no row shows the selected flag until an index is set.
     */
    private int mSelectedAlbumIndex = -1;
    private LayoutInflater layoutInflater;

    public AlbumListAdapter(Context context) {
        mImageWidth = (int) Utils.dip2Px(context, 57);

        layoutInflater = LayoutInflater.from(context);
    }

    @Override
    protected com.ss.android.mediachooser.adapter.ViewHolder onCreateViewHolder(int pos, ViewGroup root) {
        // Passing the parent with attachToRoot false applies its layout params while leaving the
        // ListView to attach the row itself.
        View convertView = layoutInflater.inflate(R.layout.new_item_album_listview, root, false);

        ViewHolder holder = new ViewHolder(convertView);
        holder.mImage = (SimpleDraweeView) convertView.findViewById(R.id.album_preview);
        holder.mTitle = (TextView) convertView.findViewById(R.id.album_name);
        holder.mSubTitle = (TextView) convertView.findViewById(R.id.image_num);
        holder.mSelectedFlag = (ImageView) convertView.findViewById(R.id.selected_flag);
        return holder;
    }

    @Override
    protected void onBindViewHolder(int pos, com.ss.android.mediachooser.adapter.ViewHolder holder) {
        final ViewHolder viewHolder = (ViewHolder) holder;
        final AlbumHelper.BucketInfo albumInfo = getItem(pos);

        holder.mItemView.getResources();
        viewHolder.mTitle.setText(albumInfo.getName());
        // Concatenating with "" turns the int into text. Passing the int straight to setText would
        // be read as a string resource id.
        viewHolder.mSubTitle.setText("" + albumInfo.getCount());

        if (pos == this.mSelectedAlbumIndex) {
            viewHolder.mSelectedFlag.setVisibility(View.VISIBLE);
        } else {
            viewHolder.mSelectedFlag.setVisibility(View.GONE);
        }

        // The bucket's image path must be non-null, because new File(null) throws a
        // NullPointerException.
        String pathName = albumInfo.getImgPath();
        Utils.displayImage(viewHolder.mImage, Uri.fromFile(new File(pathName)).toString(), mImageWidth, mImageWidth);

        final String imageUri = Uri.fromFile(new File(pathName)).toString();
        SimpleDraweeView imageView = viewHolder.mImage;

        // If this guard returns, the view keeps whatever the displayImage call above put on it.
        if (imageView == null || TextUtils.isEmpty(imageUri) || mImageWidth <= 0) {
            return;
        }

        // Auto-rotation applies the photo's EXIF orientation. ResizeOptions has Fresco downsample
        // the decode to about the thumbnail size instead of full resolution.
        ImageRequestBuilder imageRequestBuilder = ImageRequestBuilder.newBuilderWithSource(Uri.parse(imageUri))
                .setAutoRotateEnabled(true)
                .setResizeOptions(new ResizeOptions(mImageWidth, mImageWidth));

        DraweeController controller = Fresco.newDraweeControllerBuilder()
                .setImageRequest(imageRequestBuilder.build())
                .setOldController(imageView.getController())
                .setControllerListener(new ControllerListener<ImageInfo>() {
                    @Override
                    public void onSubmit(String id, Object callerContext) {

                    }

                    @Override
                    public void onFinalImageSet(String id, ImageInfo imageInfo, Animatable animatable) {

                    }

                    @Override
                    public void onIntermediateImageSet(String id, ImageInfo imageInfo) {

                    }

                    @Override
                    public void onIntermediateImageFailed(String id, Throwable throwable) {

                    }

                    @Override
                    public void onFailure(String id, Throwable throwable) {
                        // Only failure is handled: the thumbnail falls back to the default
                        // publisher image, and the other callbacks do nothing.
                        viewHolder.mImage.setImageDrawable(viewHolder.mImage.getResources().getDrawable(R.drawable.default_image_publisher));
                    }

                    @Override
                    public void onRelease(String id) {

                    }
                })
                .build();
        imageView.setController(controller);
    }

    public void setSelectedAlbumIndex(int selectedIndex) {
        this.mSelectedAlbumIndex = selectedIndex;

        // Every row is redrawn, so the previously selected row hides its flag and the new one
        // shows it.
        this.notifyDataSetChanged();
    }

    /**
     * Adds the thumbnail, title, count and selection flag views to the base holder.
     */
    class ViewHolder extends com.ss.android.mediachooser.adapter.ViewHolder {
        SimpleDraweeView mImage;
        TextView mTitle;
        TextView mSubTitle;
        ImageView mSelectedFlag;

        private ViewHolder(View view) {
            super(view);
        }
    }
}
