/*
 * Resolves display metrics on each call, from the stored application metrics or the system's, and
 * turns dp into rounded pixels. The layout helpers edit the view's existing params in place and
 * then set them again.
 */
package com.ss.android.basicapi.ui.util.app;

import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;

/**
 * Converts dp to pixels and resizes views without a context at hand. Until initDimenHelper is
 * called the system's display metrics are used. A size or margin of -100 keeps the current one.
 */
public class DimenHelper {
    private static final int KEEP = -100;
    private static DisplayMetrics sMetrics;

    public static void initDimenHelper(Context context) {
        sMetrics = context.getResources().getDisplayMetrics();
    }

    private static DisplayMetrics metrics() {
        // Falls back to the system metrics until initDimenHelper has run.
        return sMetrics != null ? sMetrics : Resources.getSystem().getDisplayMetrics();
    }

    public static int dp2px(float dp) {
        // Adding 0.5 before truncating rounds the result: 1.5 dp at density 3 is 4.5, which gives
        // 5.
        return (int) (dp * metrics().density + 0.5f);
    }

    /**
     * Pixel size of a bitmap shown at the given dp size.
     */
    public static int dp2bitmapSize(float dp) {
        return dp2px(dp);
    }

    public static int screenWidth() {
        return metrics().widthPixels;
    }

    public static void updateLayout(View view, int width, int height) {
        if (view == null) {
            return;
        }
        ViewGroup.LayoutParams params = view.getLayoutParams();
        // A view without params gets new ones, and a kept side becomes WRAP_CONTENT because there
        // is no current size to keep.
        if (params == null) {
            view.setLayoutParams(new ViewGroup.LayoutParams(width == KEEP ? ViewGroup.LayoutParams.WRAP_CONTENT : width,
                    height == KEEP ? ViewGroup.LayoutParams.WRAP_CONTENT : height));
            return;
        }
        if (width != KEEP) {
            params.width = width;
        }
        if (height != KEEP) {
            params.height = height;
        }
        // The edited params are set again so that the view takes up the new values.
        view.setLayoutParams(params);
    }

    public static void updateLayoutMargin(View view, int left, int top, int right, int bottom) {
        // Does nothing unless the params carry margins.
        if (view == null || !(view.getLayoutParams() instanceof ViewGroup.MarginLayoutParams)) {
            return;
        }
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        if (left != KEEP) {
            params.leftMargin = left;
        }
        if (top != KEEP) {
            params.topMargin = top;
        }
        if (right != KEEP) {
            params.rightMargin = right;
        }
        if (bottom != KEEP) {
            params.bottomMargin = bottom;
        }
        view.setLayoutParams(params);
    }
}
