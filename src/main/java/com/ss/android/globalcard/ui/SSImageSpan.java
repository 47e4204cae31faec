/*
 * ImageSpan subclass whose constructors pass their arguments straight to ImageSpan, except that
 * every Context argument is replaced by context.getApplicationContext().
 */
package com.ss.android.globalcard.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.style.ImageSpan;

/**
 * The verticalAlignment arguments take DynamicDrawableSpan's ALIGN_BOTTOM or ALIGN_BASELINE.
 */
public class SSImageSpan extends ImageSpan {

    public SSImageSpan(Bitmap b) {
        super(b);
    }

    public SSImageSpan(Bitmap b, int verticalAlignment) {
        super(b, verticalAlignment);
    }


    public SSImageSpan(Context context, Bitmap bitmap) {
        // The span keeps the application context rather than whatever context the caller passed,
        // such as an Activity.
        super(context.getApplicationContext(), bitmap);
    }


    public SSImageSpan(Context context, Bitmap bitmap, int verticalAlignment) {
        super(context.getApplicationContext(), bitmap, verticalAlignment);
    }


    public SSImageSpan(Drawable d) {
        super(d);
    }


    public SSImageSpan(Drawable d, int verticalAlignment) {
        super(d, verticalAlignment);
    }


    /**
     * The source string is what ImageSpan.getSource() later returns.
     */
    public SSImageSpan(Drawable d, String source) {
        super(d, source);
    }


    public SSImageSpan(Drawable d, String source, int verticalAlignment) {
        super(d, source, verticalAlignment);
    }


    public SSImageSpan(Context context, Uri uri) {
        super(context.getApplicationContext(), uri);
    }


    public SSImageSpan(Context context, Uri uri, int verticalAlignment) {
        super(context.getApplicationContext(), uri, verticalAlignment);
    }


    public SSImageSpan(Context context, int resourceId) {
        super(context.getApplicationContext(), resourceId);
    }


    public SSImageSpan(Context context, int resourceId, int verticalAlignment) {
        super(context.getApplicationContext(), resourceId, verticalAlignment);
    }
}
