/*
 * Wraps ImageSpan with the same range of constructors. Each constructor that takes a Context
 * passes that context's application context to the super constructor, so any context the span
 * keeps is the application context rather than the caller's, such as an Activity. The other
 * constructors forward their arguments unchanged.
 */
package com.ss.android.basicapi.ui.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.style.ImageSpan;

public class SSImageSpan extends ImageSpan {

    /**
     * The context must be non-null, because getApplicationContext is called on it before the super
     * constructor runs.
     */
    public SSImageSpan(Context context, Bitmap b) {
        super(context.getApplicationContext(), b);
    }

    public SSImageSpan(Context context, Bitmap b, int verticalAlignment) {
        super(context.getApplicationContext(), b, verticalAlignment);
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

    /**
     * The Drawable and Bitmap-only constructors take no context and pass their arguments straight
     * through.
     */
    public SSImageSpan(Drawable d) {
        super(d);
    }

    public SSImageSpan(Drawable d, int verticalAlignment) {
        super(d, verticalAlignment);
    }

    public SSImageSpan(Drawable d, String source) {
        super(d, source);
    }

    public SSImageSpan(Drawable d, String source, int verticalAlignment) {
        super(d, source, verticalAlignment);
    }

    public SSImageSpan(Bitmap b) {
        super(b);
    }

    public SSImageSpan(Bitmap b, int verticalAlignment) {
        super(b, verticalAlignment);
    }
}
