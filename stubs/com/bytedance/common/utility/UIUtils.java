// Stand-in for ByteDance's utility UIUtils: view visibility, sizes and layout changes on the platform's views.
package com.bytedance.common.utility;

import android.content.Context;
import android.content.res.Resources;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;

public class UIUtils {
    /** Passed for a size or margin that is to be kept as it is. */
    private static final int LAYOUT_PARAMS_KEEP_OLD = -3;

    public static void setViewVisibility(View v, int visibility) {
        if (v != null && v.getVisibility() != visibility) {
            v.setVisibility(visibility);
        }
    }

    public static boolean isViewVisible(View v) {
        return v != null && v.getVisibility() == View.VISIBLE;
    }

    public static float dip2Px(Context context, float dip) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dip, context.getResources().getDisplayMetrics());
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static void updateLayout(View v, int width, int height) {
        if (v == null || v.getLayoutParams() == null) {
            return;
        }
        ViewGroup.LayoutParams lp = v.getLayoutParams();
        if (width != LAYOUT_PARAMS_KEEP_OLD) {
            lp.width = width;
        }
        if (height != LAYOUT_PARAMS_KEEP_OLD) {
            lp.height = height;
        }
        v.setLayoutParams(lp);
    }

    public static void updateLayoutMargin(View v, int left, int top, int right, int bottom) {
        if (v == null || !(v.getLayoutParams() instanceof ViewGroup.MarginLayoutParams)) {
            return;
        }
        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) v.getLayoutParams();
        lp.setMargins(left == LAYOUT_PARAMS_KEEP_OLD ? lp.leftMargin : left,
                top == LAYOUT_PARAMS_KEEP_OLD ? lp.topMargin : top,
                right == LAYOUT_PARAMS_KEEP_OLD ? lp.rightMargin : right,
                bottom == LAYOUT_PARAMS_KEEP_OLD ? lp.bottomMargin : bottom);
        v.setLayoutParams(lp);
    }

    /** Sets the background from a drawable or colour resource and keeps the view's padding. */
    public static void setViewBackgroundWithPadding(View v, Resources res, int resId) {
        if (v == null) {
            return;
        }
        int l = v.getPaddingLeft(), t = v.getPaddingTop(), r = v.getPaddingRight(), b = v.getPaddingBottom();
        v.setBackground(res.getDrawable(resId, null));
        v.setPadding(l, t, r, b);
    }
}
