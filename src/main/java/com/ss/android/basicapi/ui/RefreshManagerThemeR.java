/*
 * Resolves theme resources for the refresh manager. Every method ignores its night flag: getId
 * returns the id unchanged, and the others load the color, color state list or drawable through
 * ContextCompat with the given context.
 */
package com.ss.android.basicapi.ui;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;

public class RefreshManagerThemeR {

    public static int getId(int id, boolean night) {
        return id;
    }

    public static int getColor(Context context, int id, boolean night) {
        return ContextCompat.getColor(context, id);
    }

    public static ColorStateList getColorStateList(Context context, int id,
                                                   boolean night) {
        return ContextCompat.getColorStateList(context, id);
    }

    public static Drawable getDrawable(Context context, int id, boolean night) {
        return ContextCompat.getDrawable(context, id);
    }
}
