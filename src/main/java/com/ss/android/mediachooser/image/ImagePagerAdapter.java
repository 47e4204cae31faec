/*
 * Supplies ViewPager pages that each show one image from a list of paths or http URLs, loaded
 * through Fresco into a zoomable view at no more than about screen size. instantiateItem inflates
 * a page and wraps it in a ViewHolder, which also serves as the page key. It then attaches a
 * custom hierarchy whose callbacks drive the progress ring and report success or failure to an
 * optional OnLoadEndListener. setPrimaryItem records the visible holder for getCurrentHolder.
 * shouldCachePage(false) makes every page report POSITION_NONE, so notifyDataSetChanged rebuilds
 * the pages.
 */
package com.ss.android.mediachooser.image;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.article.common.ui.CircularProgressBar;
import com.bytedance.article.common.ui.DraweeImageViewTouch;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder;
import com.facebook.drawee.interfaces.SettableDraweeHierarchy;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.ss.android.albumselect.R;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class ImagePagerAdapter extends PagerAdapter {

    private List<String> mDatas = new ArrayList<>();

    /**
     * Keeps the caller's list itself, replacing the ArrayList made at field initialisation, so
     * later changes to that list show up in getCount and instantiateItem.
     */
    public ImagePagerAdapter(ArrayList<String> dataList, Context context) {
        mDatas = dataList;
        mInflater = LayoutInflater.from(context);
    }

    private LayoutInflater mInflater;

    private OnLoadEndListener mOnLoadEndListener;
    /**
     * Called when a page's load ends, with the page position; isSuccess is false when the
     * hierarchy gets a failure or a null image.
     */
    public interface OnLoadEndListener {
        void onLoadEnd(int position, boolean isSuccess);
    }

    /**
     * Only holders built after this call get the listener, because ViewHolder reads it in its
     * constructor.
     */
    public void setOnClickListener(View.OnClickListener listener) {
        mOnClickListener = listener;
    }

    @Override
    public int getCount() {
        return mDatas.size();
    }

    /**
     * Background resource for the image view; zero means the layout's own background is left
     * unchanged.
     */
    private int currentBackground = 0;
    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        View convertView = null;
        convertView = mInflater.inflate(R.layout.new_media_image_preview_item, container, false);
        final ViewHolder holder = new ViewHolder(convertView);
        viewHolderList.add(new WeakReference<>(holder));

        holder.mImageViewTouch.setFitToWidth(true);
        // The zoom view stays invisible until setImage receives a final image, while the progress
        // ring shows from zero.
        holder.mImageViewTouch.setVisibility(View.INVISIBLE);
        if (currentBackground != 0) {
            holder.mImageViewTouch.setBackgroundResource(currentBackground);
        }
        holder.mLoadingProgressBar.setVisibility(View.VISIBLE);
        holder.mLoadingProgressBar.setProgress(0);

        String imgPath = mDatas.get(position);
        DisplayMetrics dm = container.getContext().getResources().getDisplayMetrics();
        int screenWidth = dm.widthPixels;
        int screenHeight = dm.heightPixels;
        Uri uri;
        // Strings starting with http, which includes https, are parsed as URLs; every other string
        // becomes a file URI.
        if (!TextUtils.isEmpty(imgPath) && imgPath.startsWith("http")) {
            uri = Uri.parse(imgPath);
        } else {
            uri = Uri.fromFile(new File(imgPath));
        }
        // Asks Fresco to decode at about the screen's pixel size, e.g. 1080x1920, instead of a
        // large photo's full resolution.
        ImageRequest imageRequest = ImageRequestBuilder
                .newBuilderWithSource(uri)
                .setResizeOptions(new ResizeOptions(screenWidth, screenHeight))
                .build();
            // Passing the view's current controller lets Fresco reuse it rather than build a fresh
            // one for the view.
            PipelineDraweeControllerBuilder controllerBuilder = Fresco.newDraweeControllerBuilder()
                .setAutoPlayAnimations(true)
                .setImageRequest(imageRequest)
                .setOldController(holder.mImageViewTouch.getController());
            holder.mImageViewTouch.setController(controllerBuilder.build());


        // Instead of a standard Fresco hierarchy, this object receives the pipeline's callbacks
        // and applies them straight to the holder's views.
        SettableDraweeHierarchy hierarchy = new SettableDraweeHierarchy() {

            @Override
            public void reset() {
                holder.mImageViewTouch.setImageDrawable(null);
            }

            @Override
            public void setImage(Drawable drawable, float v, boolean b) {
                if (drawable == null) {
                    setFailure(null);
                    return;
                }
                // Progress at or above 1 marks the final image; a smaller value, such as 0.4 for
                // an intermediate result, only moves the progress ring and the drawable is not
                // shown.
                if (v >= 1) {
                    // Bitmap drawables are unwrapped so the touch view gets the bitmap itself; any
                    // other drawable type is set as a drawable.
                    if (drawable instanceof BitmapDrawable) {
                        holder.mImageViewTouch.setImageBitmap(((BitmapDrawable) drawable).getBitmap());
                    } else {
                        holder.mImageViewTouch.setImageDrawable(drawable);
                    }
                    holder.mImageViewTouch.setVisibility(View.VISIBLE);
                    holder.mThumbImageView.setVisibility(View.GONE);
                    holder.mLoadingProgressBar.setProgress(1.0f);
                    holder.mLoadingProgressBar.setVisibility(View.GONE);
                    if(mOnLoadEndListener != null) {
                        mOnLoadEndListener.onLoadEnd(position, true);
                    }
                } else {
                    setProgress(v, b);
                }
            }

            @Override
            public void setProgress(float v, boolean b) {
                holder.mLoadingProgressBar.setProgress(v);
            }

            @Override
            public void setFailure(Throwable throwable) {
                // Hides the image and the ring without showing an error image; only the listener
                // learns of the failure.
                holder.mImageViewTouch.setVisibility(View.INVISIBLE);
                holder.mLoadingProgressBar.setVisibility(View.GONE);
                if(mOnLoadEndListener != null) {
                    mOnLoadEndListener.onLoadEnd(position, false);
                }
            }

            @Override
            public void setRetry(Throwable throwable) {
            }

            @Override
            public void setControllerOverlay(Drawable drawable) {
            }

            @Override
            public Drawable getTopLevelDrawable() {
                return holder.mImageViewTouch.getResources().getDrawable(R.color.bg_place_holder);
            }
        };
        holder.mImageViewTouch.setHierarchy(hierarchy);
        // The page fills the ViewPager in both directions.
        container.addView(holder.mItemView, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        // The holder, not the view, is returned as the page key; destroyItem and isViewFromObject
        // cast it back to reach mItemView.
        return holder;
    }

    public Object getItem(int position) {
        // A position at or past the list size gives null instead of an exception.
        if (position < mDatas.size()) {
            return mDatas.get(position);
        }
        return null;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView(((ViewHolder) object).mItemView);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == ((ViewHolder) object).mItemView;
    }

    private View.OnClickListener mOnClickListener;

    /**
     * -1 matches no real page, so the first setPrimaryItem call always stores its holder.
     */
    private int lastIndex = -1;
    private ViewHolder currentViewHolder;
    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        // ViewPager calls this repeatedly, so the holder is stored only when the position or page changes.
        if ((lastIndex != position || currentViewHolder != object) && object instanceof ViewHolder) {
            lastIndex = position;
            currentViewHolder = (ViewHolder) object;
        }
    }

    /**
     * Null until ViewPager first calls setPrimaryItem with a ViewHolder.
     */
    public ViewHolder getCurrentHolder() {
        return currentViewHolder == null ? null : currentViewHolder;
    }

    public void setOnLoadEndListener(OnLoadEndListener listener) {
        mOnLoadEndListener = listener;
    }

    private boolean shouldCache = true;

    @Override
    public int getItemPosition(Object object) {
        // With caching on, the default answer keeps existing pages. With caching off, every page
        // is reported as POSITION_NONE, so ViewPager destroys and re-creates it on
        // notifyDataSetChanged.
        return shouldCache ? super.getItemPosition(object) : PagerAdapter.POSITION_NONE;
    }

    public void shouldCachePage(boolean should) {
        shouldCache = should;
    }

    /**
     * Weak references do not keep pages alive after they are removed. The list is appended to in
     * instantiateItem and emptied by clearCacheView.
     */
    private ArrayList<WeakReference<ViewHolder>> viewHolderList = new ArrayList<>();

    public void clearCacheView() {
        viewHolderList.clear();
    }

    public class ViewHolder {
        View mItemView;
        DraweeImageViewTouch mImageViewTouch;
        CircularProgressBar mLoadingProgressBar;
        SimpleDraweeView mThumbImageView;

        /**
         * Looks up the page's views by id, hides the thumbnail, and applies whatever background
         * and click listener the adapter holds at this moment.
         */
        ViewHolder(View itemView) {
            mItemView = itemView;
            mImageViewTouch = (DraweeImageViewTouch)itemView.findViewById(R.id.image);
            if (currentBackground != 0) {
                mImageViewTouch.setBackgroundResource(currentBackground);
            }
            mThumbImageView = (SimpleDraweeView)itemView.findViewById(R.id.thumb_image);
            mThumbImageView.setVisibility(View.GONE);
            mLoadingProgressBar = (CircularProgressBar) itemView.findViewById(R.id.loading_progress);
            // The same listener goes to the zoom view, the thumbnail and the page root, so a tap
            // anywhere on the page triggers it.
            if (mOnClickListener != null) {
                mImageViewTouch.setMyOnClickListener(mOnClickListener);
                mThumbImageView.setOnClickListener(mOnClickListener);
                mItemView.setOnClickListener(mOnClickListener);
            }
        }
    }
}
