/*
 * Wraps a PopupWindow that PopupWindowBuilder configures and create builds; while the popup shows,
 * the host Activity's window alpha can be lowered to dim it. showAsDropDown applies the dim alpha
 * before showing, and the dismiss listener installed by build restores alpha 1. The builder writes
 * straight into this object's fields: size and view are read only when create builds the
 * PopupWindow, while the dark flag and alpha are read again at each show.
 */
package com.ss.android.globalcard.ui.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.PopupWindow;

/**
 * PopupWindow built by PopupWindowBuilder; it can dim the activity behind it while it shows.
 */
public class SSPopWindow {
    private final Context mContext;
    private int mWidth;
    private int mHeight;
    private View mContentView;
    private boolean mBackgroundDark;
    /**
     * The alpha applied to the activity window while shown; it defaults to 1, so enabling dark
     * without setting it leaves the window unchanged.
     */
    private float mBgDarkAlpha = 1f;
    private PopupWindow mPopupWindow;

    private SSPopWindow(Context context) {
        mContext = context;
    }

    public SSPopWindow showAsDropDown(View anchor) {
        if (mPopupWindow != null) {
            setWindowAlpha(mBackgroundDark ? mBgDarkAlpha : 1f);
            mPopupWindow.showAsDropDown(anchor);
        }
        return this;
    }

    public void dissmiss() {
        if (mPopupWindow != null) {
            mPopupWindow.dismiss();
        }
    }

    private PopupWindow build() {
        // The popup is focusable, and with a transparent background and outside touches enabled, a
        // touch outside it dismisses it.
        mPopupWindow = new PopupWindow(mContentView, mWidth, mHeight, true);
        mPopupWindow.setBackgroundDrawable(new ColorDrawable(0));
        mPopupWindow.setOutsideTouchable(true);
        mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                setWindowAlpha(1f);
            }
        });
        return mPopupWindow;
    }

    private void setWindowAlpha(float alpha) {
        // Dimming is skipped unless it is enabled and the context is an Activity; e.g. with an
        // application context the window alpha is never touched, on show or on dismiss.
        if (!mBackgroundDark || !(mContext instanceof Activity)) {
            return;
        }
        Window window = ((Activity) mContext).getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.alpha = alpha;
        window.setAttributes(params);
    }

    public static class PopupWindowBuilder {
        private final SSPopWindow mWindow;

        public PopupWindowBuilder(Context context) {
            mWindow = new SSPopWindow(context);
        }

        public PopupWindowBuilder size(int width, int height) {
            mWindow.mWidth = width;
            mWindow.mHeight = height;
            return this;
        }

        public PopupWindowBuilder setView(View view) {
            mWindow.mContentView = view;
            return this;
        }

        public PopupWindowBuilder enableBackgroundDark(boolean dark) {
            mWindow.mBackgroundDark = dark;
            return this;
        }

        public PopupWindowBuilder setBgDarkAlpha(float alpha) {
            mWindow.mBgDarkAlpha = alpha;
            return this;
        }

        public SSPopWindow create() {
            mWindow.build();
            return mWindow;
        }
    }
}
