/*
 * Static helpers that pass over null views. The layout methods delegate to DimenHelper, while
 * dip2Px uses the given context's density and returns an unrounded float.
 */
package com.ss.android.basicapi.ui.util.app;

import android.content.Context;
import android.view.View;

/**
 * View helpers of the basic UI: visibility, dp sizes and layout changes (a value of -100 keeps the
 * current size or margin).
 */
public class UIUtils {

    public static void setViewVisibility(View view, int visibility) {
        // Visibility is set only when it differs from the current value.
        if (view != null && view.getVisibility() != visibility) {
            view.setVisibility(visibility);
        }
    }

    public static boolean isViewVisible(View view) {
        return view != null && view.getVisibility() == View.VISIBLE;
    }

    public static float dip2Px(Context context, float dp) {
        return dp * context.getResources().getDisplayMetrics().density;
    }

    public static void updateLayout(View view, int width, int height) {
        DimenHelper.updateLayout(view, width, height);
    }

    public static void updateLayoutMargin(View view, int left, int top, int right, int bottom) {
        DimenHelper.updateLayoutMargin(view, left, top, right, bottom);
    }
}
