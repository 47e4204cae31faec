/*
 * ImageSpan subclass that mirrors twelve ImageSpan constructors. The Bitmap and Drawable forms
 * without a Context pass their arguments straight through. Every form that takes a Context hands
 * the superclass context.getApplicationContext() instead of the given context.
 */
package com.ss.android.auto.drivers.view.post;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.style.ImageSpan;

public class SSImageSpan extends ImageSpan {

    public SSImageSpan(Bitmap b) {
        super(b);
    }

    public SSImageSpan(Bitmap b, int verticalAlignment) {
        super(b, verticalAlignment);
    }

    public SSImageSpan(Context context, Bitmap b) {
        // ImageSpan keeps the context it receives, so passing the application context stops the
        // span from holding on to an Activity if the span outlives it; a null context would throw
        // here.
        super(context.getApplicationContext(), b);
    }

    public SSImageSpan(Context context, Bitmap b, int verticalAlignment) {
        super(context.getApplicationContext(), b, verticalAlignment);
    }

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
