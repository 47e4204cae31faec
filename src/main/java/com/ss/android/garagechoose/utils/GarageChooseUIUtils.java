/*
 * Small view helpers for the garage chooser: a visibility setter that skips redundant calls, and
 * image loading passed on to FrescoUtils.
 */
package com.ss.android.garagechoose.utils;

import android.view.View;

import com.facebook.drawee.view.SimpleDraweeView;
import com.ss.android.fresco.FrescoUtils;

public class GarageChooseUIUtils {

    public static void setViewVisibility(View view, int visibility) {
        // Null views are ignored, and visibility is set only when it actually changes.
        if (view != null && view.getVisibility() != visibility) {
            view.setVisibility(visibility);
        }
    }

    /**
     * Loads the url into the view, decoded at about width x height when both are positive.
     */
    public static void displayImage(SimpleDraweeView view, String url, int width, int height) {
        FrescoUtils.displayImage(view, url, width, height, false);
    }
}
