/*
 * Shows a one-time tooltip below the series name inside a header RelativeLayout. showGuideIfNeed
 * checks a preference flag, clears it, builds an invisible TextView and adds it to the header,
 * then waits for a global layout. The layout listener places the tooltip centred under the name
 * and starts a scale-and-fade-in. When that ends, a main-thread handler waits 2 seconds, then runs
 * the reverse animation and removes the view. mTvSeriesGuide is shared by all these steps and
 * exists only after showGuideIfNeed passes its checks.
 */
package com.ss.android.auto.drivers.animation;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bytedance.common.utility.UIUtils;
import com.ss.android.auto.drivers.R;
import com.ss.android.auto.drivers.utils.DriversPrefHelper;
import com.ss.android.basicapi.ui.util.app.DimenHelper;

/**
 * DESC：车系引导
 */

public class CarSeriesGuideBuilder {
    private Activity mActivity;
    private RelativeLayout mContainerHeader;
    private TextView mTvSeriesName;
    private TextView mTvSeriesGuide;
    /**
     * Bound to the main looper so the delayed hide touches views on the UI thread.
     */
    private Handler mHandler;

    public CarSeriesGuideBuilder(Activity activity) {
        mActivity = activity;
        mContainerHeader = (RelativeLayout) activity.findViewById(R.id.container_header);
        mTvSeriesName = activity.findViewById(R.id.tv_series_name);
        mHandler = new Handler(Looper.getMainLooper());
    }

    public void showGuideIfNeed() {
        if (mActivity == null || mActivity.isFinishing()) {
            return;
        }
        if (!DriversPrefHelper.getInstance().isFirstShowSeriesGuide()) {
            return;
        }

        // The flag is cleared before the tooltip is laid out or shown. If the activity closes in
        // between, the guide is still never offered again.
        DriversPrefHelper.getInstance().setFirstShowSeriesGuide(false);

        mTvSeriesGuide = new TextView(mActivity);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        mTvSeriesGuide.setLayoutParams(layoutParams);
        mTvSeriesGuide.setText(mActivity.getString(R.string.series_guide));
        mTvSeriesGuide.setTextColor(Color.WHITE);
        mTvSeriesGuide.setTextSize(14);
        mTvSeriesGuide.setGravity(Gravity.CENTER);
        mTvSeriesGuide.setBackgroundResource(R.drawable.sign_pop_bg);
        mTvSeriesGuide.setPadding(DimenHelper.dp2px(13), DimenHelper.dp2px(12), DimenHelper.dp2px(13), DimenHelper.dp2px(8));
        // INVISIBLE rather than GONE keeps the view in layout, so it gets a measured width for
        // positioning.
        mTvSeriesGuide.setVisibility(View.INVISIBLE);
        mContainerHeader.addView(mTvSeriesGuide);
        mTvSeriesGuide.getViewTreeObserver().addOnGlobalLayoutListener(mRootGlobalLayoutListener);
    }

    private ViewTreeObserver.OnGlobalLayoutListener mRootGlobalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            if (mTvSeriesName == null || mTvSeriesGuide == null) {
                return;
            }
            int[] location = new int[2];
            mTvSeriesName.getLocationOnScreen(location);
            int x = location[0];
            int y = location[1];

            int w = mTvSeriesName.getWidth();
            int h = mTvSeriesName.getHeight();

            int guideW = mTvSeriesGuide.getWidth();
            // While any coordinate or size is still zero, the listener stays registered and waits
            // for a later layout pass.
            if (x == 0 || y == 0 || w == 0 || h == 0 || guideW == 0) {
                return;
            }
            // removeOnGlobalLayoutListener exists from API 16; older versions need
            // removeGlobalOnLayoutListener. Removing the listener stops every later layout from
            // repositioning the tooltip and replaying the animation.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                mTvSeriesGuide.getViewTreeObserver().removeOnGlobalLayoutListener(mRootGlobalLayoutListener);
            } else {
                mTvSeriesGuide.getViewTreeObserver().removeGlobalOnLayoutListener(mRootGlobalLayoutListener);
            }

            int offsetY = DimenHelper.dp2px(3);
            // Centres the tooltip under the name. For example, x=100, w=80 and guideW=120 give a
            // left margin of 100+40-60=80. With y=50, h=30 and a 3dp offset of 9px, the top margin
            // is 89.
            int xLocation = x + (w / 2) - (guideW / 2);
            int yLocation = y + h + offsetY;

            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mTvSeriesGuide.getLayoutParams();
            params.leftMargin = xLocation;
            params.topMargin = yLocation;
            mContainerHeader.updateViewLayout(mTvSeriesGuide, params);

            // 显示
            showSeriesGuideWithAnimation();
        }
    };

    // 有动画地显示引导信息
    private void showSeriesGuideWithAnimation() {
        // Scales from 0 to 1 around the horizontal centre and top edge, so the tooltip grows
        // downward from just below the name.
        ScaleAnimation scaleAnimation = new ScaleAnimation(0.0f, 1.0f, 0.0f, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.0f);
        AlphaAnimation alphaAnimation = new AlphaAnimation(0.0f, 1.0f);
        // Passing true shares the AccelerateInterpolator set below between the scale and the alpha
        // animations.
        AnimationSet animationSet = new AnimationSet(true);
        animationSet.addAnimation(scaleAnimation);
        animationSet.addAnimation(alphaAnimation);
        animationSet.setDuration(430L);
        animationSet.setInterpolator(new AccelerateInterpolator());
        animationSet.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                // The view was added INVISIBLE, so it is shown only when the animation begins.
                UIUtils.setViewVisibility(mTvSeriesGuide, View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // 2秒后隐藏
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Activity正在结束时不再隐藏
                        if (mActivity.isFinishing()) {
                            return;
                        }
                        hideSeriesGuideWithAnimation();
                    }
                }, 2000);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        mTvSeriesGuide.startAnimation(animationSet);
    }

    // 隐藏
    private void hideSeriesGuideWithAnimation() {
        // Returns without doing anything if the tooltip was never created or is already hidden.
        if (mTvSeriesGuide == null || mTvSeriesGuide.getVisibility() != View.VISIBLE) {
            return;
        }
        // Mirrors the show animation, shrinking toward the same top-centre pivot.
        ScaleAnimation scaleAnimation = new ScaleAnimation(1.0f, 0.0f, 1.0f, 0.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.0f);
        AlphaAnimation alphaAnimation = new AlphaAnimation(1.0f, 0.0f);
        AnimationSet animationSet = new AnimationSet(true);
        animationSet.addAnimation(scaleAnimation);
        animationSet.addAnimation(alphaAnimation);
        animationSet.setDuration(430L);
        animationSet.setInterpolator(new AccelerateInterpolator());
        animationSet.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                UIUtils.setViewVisibility(mTvSeriesGuide, View.INVISIBLE); // 隐藏
                // The view is removed only while it still has a parent.
                if (mTvSeriesGuide.getParent() != null) {
                    mContainerHeader.removeView(mTvSeriesGuide); // 移出
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        mTvSeriesGuide.startAnimation(animationSet);
    }

}
