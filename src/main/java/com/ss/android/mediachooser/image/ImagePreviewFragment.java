/*
 * Shows a pager of image paths and lets the user tick images, up to a limit, then returns the
 * chosen paths to the hosting activity as an "extra_images" string list. onViewCreated reads the
 * fragment arguments into the image list, the selection, the start page and the preview_from mode,
 * then builds the adapter and decides which controls show. The checkbox, page-change, close and
 * finish listeners keep mPageIndex, mSelectedImages, the checkbox state, the count badge and the
 * finish button in step. The mode changes both the screen (mode 3 hides the selection controls and
 * shows a position counter) and the list that is returned.
 */
package com.ss.android.mediachooser.image;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.view.animation.PathInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ss.android.albumselect.R;
import com.ss.android.mediachooser.LogExtraGetter;
import com.ss.android.mediachooser.utils.Utils;
import com.ss.android.module.exposed.mediamaker.MediaChooserConstants;

import java.util.ArrayList;
import java.util.List;

public class ImagePreviewFragment extends Fragment implements MediaChooserConstants{

    private ViewPager mViewPager;
    private TextView mShowCount;
    private TextView mFinishBtn;
    private TextView mCheckbox;
    private ImageView mCloseImg;
    private ViewGroup mTopLayout;
    private ViewGroup mBottomLayout;
    private TextView mSelectCountTv;
    private LinearLayout mFinishLayout;
    private ImagePagerAdapter imagePagerAdapter;
    //自动滚动到初始页时，onPageSelected 跳过选中状态的更新
    private boolean isAutoSlip = false;

    private int mPageIndex = 0;     //当前选中的图片角标
    /**
     * Default limit, replaced by the "max_image_count" argument; it is only enforced in
     * multi-select mode.
     */
    private int mMaxSelectCount = 9;
    private int mPreviewFrom = 0;   //预览图片的入口
    private String mEventName;      //统计的 event name
    /**
     * Pager contents in page order; mPageIndex indexes into this list.
     */
    private final ArrayList<String> mImages = new ArrayList();
    /**
     * Selected paths in the order they were ticked, which is the order they are returned in; the
     * contains check in the checkbox listener keeps duplicates out.
     */
    private final ArrayList<String> mSelectedImages = new ArrayList<>();
    private boolean mMultiSelect = true;

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, final Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.new_media_image_preview_fragment, container, false);
        mViewPager = (ViewPager) rootView.findViewById(R.id.image_vp);
        mShowCount = (TextView) rootView.findViewById(R.id.show_select_count);
        mFinishBtn = (TextView) rootView.findViewById(R.id.finish_btn);
        mCheckbox = (TextView) rootView.findViewById(R.id.image_checkbox);
        mCloseImg = (ImageView) rootView.findViewById(R.id.cancel_img);
        mCloseImg.setImageDrawable(getResources().getDrawable(R.drawable.mediachooser_close_svg_white));
        mTopLayout = (ViewGroup) rootView.findViewById(R.id.top_tools_layout);
        mBottomLayout = (ViewGroup) rootView.findViewById(R.id.bottom_tools_layout);
        mSelectCountTv = (TextView) rootView.findViewById(R.id.select_image_count);
        mFinishLayout = (LinearLayout)rootView.findViewById(R.id.finish_layout);

        // Listeners are attached before onViewCreated loads the data, but they only read mImages
        // when clicked, after the arguments are in place.
        setWidgetListener();
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Arguments must be loaded first because the adapter is built over mImages.
        initArgumentsData();
        imagePagerAdapter = new ImagePagerAdapter(mImages, getContext());
        imagePagerAdapter.shouldCachePage(true);

        // Mode 3 turns off the page caching that was just enabled.
        if (mPreviewFrom == 3) {
            imagePagerAdapter.shouldCachePage(false);
        }

        // Tapping an image toggles the tool bars: visible bars are hidden, hidden bars are shown.
        // The bottom bar is never shown in mode 3.
        imagePagerAdapter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean visible = isTopAndBottomLayoutVisible();
                Utils.setViewVisibility(mTopLayout, visible ? View.GONE : View.VISIBLE);
                if (mPreviewFrom != 3) {
                    Utils.setViewVisibility(mBottomLayout, visible ? View.GONE : View.VISIBLE);
                }

            }
        });
        mViewPager.setAdapter(imagePagerAdapter);
        // Moving to a non-zero page can fire onPageSelected; the flag makes that first callback
        // skip its updates, since mPageIndex is already set.
        if (mPageIndex > 0) {
            isAutoSlip = true;
        }

        mViewPager.setCurrentItem(mPageIndex);
        // The checkbox starts ticked if the first image shown is already selected; extra_index
        // must be below the image count, as only negative values are clamped.
        showOrHideImageSelectImg(false, mSelectedImages.contains(mImages.get(mPageIndex)));
        if (mMultiSelect) {
            mShowCount.setText(String.valueOf(mSelectedImages.size()));
        } else {
            Utils.setViewVisibility(mShowCount, View.INVISIBLE);
        }

        // Mode 1 hides the checkbox and the badge.
        if (mPreviewFrom == 1) {
            Utils.setViewVisibility(mCheckbox, View.GONE);
            showOrHideImageSelectImg(false, false);
            Utils.setViewVisibility(mShowCount, View.INVISIBLE);
        }

        refreshButtonStatus();

        // An empty selection hides the badge even in multi-select mode, where it would otherwise
        // show "0".
        if(mSelectedImages.size() == 0){
            Utils.setViewVisibility(mShowCount, View.INVISIBLE);
        }

        // Mode 3 shows a position counter instead, e.g. index 2 of 5 images shows "3/5".
        if (mPreviewFrom == 3) {
            Utils.setViewVisibility(mBottomLayout, View.GONE);
            Utils.setViewVisibility(mCheckbox, View.GONE);
            Utils.setViewVisibility(mFinishBtn, View.GONE);
            Utils.setViewVisibility(mShowCount, View.INVISIBLE);

            //为浏览页面配置底部
            mSelectCountTv.setText((mPageIndex+1) + "/" + mImages.size());
        } else {
            Utils.setViewVisibility(mSelectCountTv, View.GONE);
        }

        refreshButtonStatus();


    }


    /**
     * Without a bundle the defaults stay and mImages stays empty. A non-empty "selected_images"
     * list replaces the selection. The images come from the delegate when "images_in_delegate" is
     * true, otherwise from "images_list", and fall back to the selection when that source is
     * empty.
     */
    private void initArgumentsData() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            mPreviewFrom = bundle.getInt("preview_from");
            mPageIndex = bundle.getInt("extra_index", 0);
            // Negative indexes are clamped, e.g. -3 becomes 0.
            mPageIndex = mPageIndex < 0 ? 0 : mPageIndex;
            mMaxSelectCount = bundle.getInt("max_image_count", 9);
            mEventName = bundle.getString("event_name");

            mMultiSelect = bundle.getBoolean("media_multi_select", true);

            ArrayList<String> selectList = bundle.getStringArrayList("selected_images");
            if (!Utils.isEmpty(selectList)) {
                mSelectedImages.clear();
                mSelectedImages.addAll(selectList);
            }

            List<String> imagesList = bundle.getStringArrayList("images_list");
            if (bundle.getBoolean("images_in_delegate", false)) {
                imagesList = new ArrayList<>();
                imagesList.addAll(ImageListDelegate.inst().getImageList());
            }

            mImages.clear();
            if (!Utils.isEmpty(imagesList)) {
                mImages.addAll(imagesList);
            } else {
                mImages.addAll(selectList);
            }

        }
    }

    private void setWidgetListener() {
        // In mode 3 closing goes through onFinishClick with the close id, so it returns RESULT_OK
        // with the selection without adding the current image; other modes go back.
        mCloseImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mPreviewFrom == 3) {
                    onFinishClick(mCloseImg.getId());
                } else {
                    onBackClick();
                }
            }
        });

        mCheckbox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The checkbox always acts on the image of the current page.
                String imgPath = mImages.get(mPageIndex);
                if (mSelectedImages.contains(imgPath)) {
                    mSelectedImages.remove(imgPath);
                    showOrHideImageSelectImg(false, false);
                    // After unticking, the badge shrinks away once the selection becomes empty.
                    showOrHideSelectCountTvAnim(mSelectedImages.size() != 0);
                } else {
                    // With a limit of 9 and 9 selected, a tenth tick shows the toast and stays
                    // unticked; single-select has no limit check and clears the old choice
                    // instead, so it holds at most one path.
                    if (mMultiSelect && mSelectedImages.size() >= mMaxSelectCount) {
                        Toast.makeText(getActivity(), String.format(getString(R.string.most_select), mMaxSelectCount), Toast.LENGTH_SHORT).show();
                        mCheckbox.setSelected(false);
                        showOrHideImageSelectImg(false, false);
                    } else {
                        if (!mMultiSelect) {
                            mSelectedImages.clear();
                        }

                        showOrHideImageSelectImg(true, true);
                        showOrHideSelectCountTvAnim(true);
                        mSelectedImages.add(imgPath);
                    }
                }

                refreshButtonStatus();
                // The badge shows the count, or "1" when empty; the badge is hidden in that case,
                // and "1" matches the text set by the hide animation.
                mShowCount.setText(String.valueOf(mSelectedImages.size() > 0 ? mSelectedImages.size() : "1"));

            }
        });

        mFinishLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onFinishClick(mFinishBtn.getId());
            }
        });


        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int pos, float posOffset, int posOffsetPixels) {

            }

            @Override
            public void onPageSelected(int pos) {
                // Only user-driven page changes update the index, the counter and, outside mode 3,
                // the checkbox.
                if (!isAutoSlip) {
                    if (getActivity() instanceof LogExtraGetter) {
                        LogExtraGetter logExtraGetter = (LogExtraGetter)getActivity();
                        logExtraGetter.getExtJson();
                    }

                    mPageIndex = pos;
                    mSelectCountTv.setText((mPageIndex+1) + "/" + mImages.size());
                    if (mPreviewFrom != 3) {
                        showOrHideImageSelectImg(false, mSelectedImages.contains(mImages.get(mPageIndex)));
                    }
                }
                // Runs on every selection, and clearing the flag means only the first programmatic
                // move is skipped.
                imagePagerAdapter.clearCacheView();
                isAutoSlip = false;
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {

            }
        });
    }


    /**
     * Returns the selected images to the preview activity and closes it;
     * when previewing from source 1 an empty list is returned.
     */
    public void onBackClick() {
        ArrayList<String> images = new ArrayList<>();
        if (mPreviewFrom != 1) {
            images.addAll(mSelectedImages);
        }

        Intent intent = new Intent();
        intent.putStringArrayListExtra("extra_images", images);
        // Mode 3 returns RESULT_OK and other modes return RESULT_CANCELED; with any other host
        // activity nothing happens.
        if (getActivity() instanceof ImagePreviewActivity) {
            if(mPreviewFrom == 3) {
                ((ImagePreviewActivity) getActivity()).finishWithAnimation(Activity.RESULT_OK, intent);
            } else {
                ((ImagePreviewActivity) getActivity()).finishWithAnimation(Activity.RESULT_CANCELED, intent);
            }

        }
    }

    public void onFinishClick(int viewId) {
        String currentPic = mImages.get(mPageIndex);
        // A finish tap with nothing selected selects the current image, e.g. finishing on page 4
        // with an empty selection returns that single path.
        if (mSelectedImages.size() == 0 && viewId == mFinishBtn.getId()) {
            mSelectedImages.add(currentPic);
        }

        if (mSelectedImages != null) {
            ArrayList<String> images = new ArrayList<>();
            // Mode 1 returns the selection followed by every image, so a path can appear twice.
            if (mPreviewFrom == 1) {
                images.addAll(mSelectedImages);
                images.addAll(mImages);
            } else {
                images.addAll(mSelectedImages);
                // Mode 0 still returns the current image if the selection is empty after the step
                // above.
                if (mPreviewFrom == 0 && images.size() <= 0) {
                    String imgPath = mImages.get(mPageIndex);
                    //选中的图片为空时，返回当前的图片
                    images.add(imgPath);
                }
            }

            Intent intent = new Intent();
            intent.putStringArrayListExtra("extra_images", images);

            if (getActivity() instanceof ImagePreviewActivity) {
                ((ImagePreviewActivity) getActivity()).finishWithAnimation(Activity.RESULT_OK, intent);
                return;
            }
        }
        // Any host other than ImagePreviewActivity is closed without a result intent.
        getActivity().finish();

    }

    /**
     * In mode 3 only the top bar counts, because the bottom bar stays hidden; otherwise both bars
     * must be visible. A null layout counts as hidden.
     */
    public boolean isTopAndBottomLayoutVisible() {
        boolean visible = false;
        if (mPreviewFrom == 3) {
            visible = mTopLayout!= null  && mTopLayout.getVisibility() == View.VISIBLE;
        } else {
            if (mTopLayout!= null && mBottomLayout != null) {
                visible = mTopLayout.getVisibility() == View.VISIBLE && mBottomLayout.getVisibility() == View.VISIBLE;
            }
        }
        return visible;
    }

    /**
     * Marks the checkbox of the current image as selected or not
     *
     * @param selected
     */
    private void showOrHideImageSelectImg(boolean shouldAnim, boolean selected) {
        mCheckbox.setSelected(selected);

    }

    /**
     * The layout is disabled as well because it, not the button, receives the finish click.
     */
    private void refreshButtonStatus(){
        mFinishBtn.setEnabled(mSelectedImages.size() > 0);
        mFinishLayout.setEnabled(mSelectedImages.size() > 0);

    }
    //shows or hides the selected count with a scale anim
    private void showOrHideSelectCountTvAnim(final boolean isTurnOn) {
        // Any running badge animation is stopped first so that quick toggles do not overlap.
        Utils.clearAnimation(mShowCount);
        Interpolator mInterpolator;
        // PathInterpolator needs API 21, but the strict comparison means API 21 itself also uses
        // DecelerateInterpolator.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
            mInterpolator  = new PathInterpolator(0.14f, 1f, 0.34f, 1f);
        } else {
            mInterpolator = new DecelerateInterpolator();
        }
        if (isTurnOn) {
            Utils.setViewVisibility(mShowCount, View.VISIBLE);
            // Pivot type 1 is Animation.RELATIVE_TO_SELF at 0.5, so the badge scales about its
            // centre from 0 to 1.3 in 100 ms.
            ScaleAnimation animationFadeIn = new ScaleAnimation(0, 1.3f, 0, 1.3f, 1, 0.5f, 1, 0.5f);
            animationFadeIn.setInterpolator(mInterpolator);
            animationFadeIn.setDuration(100);
            mShowCount.startAnimation(animationFadeIn);
            // The second step scales 1.3 back to 1 in 100 ms and is started from the first step's
            // end callback; fillAfter holds the final size.
            final ScaleAnimation animationBack = new ScaleAnimation(1.3f, 1f, 1.3f, 1f, 1, 0.5f, 1, 0.5f);
            animationBack.setInterpolator(mInterpolator);
            animationBack.setDuration(100);
            animationBack.setFillAfter(true);
            animationFadeIn.setAnimationListener(new Animation.AnimationListener(){
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    mShowCount.startAnimation(animationBack);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });
        } else {
            mShowCount.setText("1");
            // Hiding shrinks 1 to 0 over 160 ms; fillAfter keeps it collapsed until the end
            // callback makes the view invisible.
            ScaleAnimation animation = new ScaleAnimation(1, 0, 1, 0, 1, 0.5f, 1, 0.5f);
            animation.setInterpolator(mInterpolator);
            animation.setDuration(160);
            animation.setFillAfter(true);
            Utils.clearAnimation(mShowCount);
            mShowCount.startAnimation(animation);
            animation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    Utils.setViewVisibility(mShowCount, View.INVISIBLE);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });
        }
    }
}
