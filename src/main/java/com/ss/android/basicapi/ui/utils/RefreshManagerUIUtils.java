/*
 * Sets a view's visibility only when the view is non-null and the value differs from its current
 * one.
 */
package com.ss.android.basicapi.ui.utils;

import android.view.View;

public class RefreshManagerUIUtils {
    public static void setViewVisibility(View view, int visibility) {
        if (view != null && view.getVisibility() != visibility) {
            view.setVisibility(visibility);
        }
    }
}
