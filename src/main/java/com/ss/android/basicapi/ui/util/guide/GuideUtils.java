/*
 * Shows a one-time guide overlay, inflated from a layout, over an activity's content view,
 * optionally dismissing it after a delay. Builder passes the activity, layout, delay and label to
 * the constructor, which inflates the view and makes a click on it call hide(). show() adds the
 * overlay only while GuideSharedPrefHelper still reports the label as needing a guide, and hide()
 * removes it and records the label so it is not shown again.
 */
package com.ss.android.basicapi.ui.util.guide;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

public class GuideUtils {

    private Activity mActivity;
    private int mResId;
    private int mDuration;
    private String mLabel;
    private ViewGroup mRootView;
    private boolean mIsShowingGuild;
    private View mGuildView;

    public GuideUtils(Activity activity, int resId, int duration, String label) {
        this.mActivity = activity;
        this.mResId = resId;
        this.mDuration = duration;
        this.mLabel = label;
        initGuildView();
    }

    private void initGuildView() {
        // Invalid input leaves the views null, so show() and hide() on this instance return early.
        if (mActivity == null || mActivity.isFinishing() || mResId == 0 || TextUtils.isEmpty(mLabel)) {
            return;
        }
        mRootView = (ViewGroup) mActivity.findViewById(android.R.id.content);
        mGuildView = View.inflate(mActivity, mResId, null);
        mGuildView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hide();
            }
        });
    }

    public boolean showGuide() {
        return GuideSharedPrefHelper.getInstance(mActivity).needShowGuide(mLabel);
    }

    public void show() {
        if (mActivity == null || mActivity.isFinishing() || mRootView == null || mGuildView == null || mIsShowingGuild) {
            return;
        }
        if (!showGuide()) {
            return;
        }
        mRootView.addView(mGuildView);
        mIsShowingGuild = true;
        // A duration of zero or less keeps the overlay until it is clicked; for example 3000 hides
        // it about three seconds after it is added.
        if (mDuration > 0) {
            mRootView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    hide();
                }
            }, mDuration);
        }
    }

    public void hide() {
        if (mActivity == null || mActivity.isFinishing() || !mIsShowingGuild || mGuildView == null || mRootView == null) {
            return;
        }
        // The parent check skips removal when the overlay is no longer attached.
        if (mGuildView.getParent() != null) {
            mRootView.removeView(mGuildView);
        }
        mIsShowingGuild = false;
        GuideSharedPrefHelper.getInstance(mActivity).disableShowGuide(mLabel);
    }

    public static class Builder {

        private Activity mActivity;
        private int mResId;
        private int mDuration;
        private String mLabel;

        public Builder(Activity activity) {
            this.mActivity = activity;
        }

        public Builder setResId(int mResId) {
            this.mResId = mResId;
            return this;
        }

        public Builder setDuration(int mDuration) {
            this.mDuration = mDuration;
            return this;
        }

        public Builder setLabel(String mLabel) {
            this.mLabel = mLabel;
            return this;
        }

        public GuideUtils build() {
            GuideUtils guideUtils = new GuideUtils(mActivity, mResId, mDuration, mLabel);
            return guideUtils;
        }
    }

}
