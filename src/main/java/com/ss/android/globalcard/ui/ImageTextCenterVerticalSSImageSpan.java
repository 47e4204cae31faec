/*
 * Adds nothing to CenterVerticalSSImageSpan; its constructor passes the drawable and vertical
 * alignment straight to the parent.
 */
package com.ss.android.globalcard.ui;

import android.graphics.drawable.Drawable;

import com.ss.android.basicapi.ui.view.CenterVerticalSSImageSpan;

public class ImageTextCenterVerticalSSImageSpan extends CenterVerticalSSImageSpan {
    public ImageTextCenterVerticalSSImageSpan(Drawable d, int verticalAlignment) {
        super(d, verticalAlignment);
    }
}
