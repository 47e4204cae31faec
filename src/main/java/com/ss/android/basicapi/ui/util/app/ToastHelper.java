/*
 * Shows short or long toasts through one shared static Toast, so a new message replaces the text
 * of the current one instead of stacking. The resource-id variants resolve the string and then
 * delegate to the text variants. A null context or empty text shows nothing.
 */
package com.ss.android.basicapi.ui.util.app;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

/**
 *============================================================
 * 描 述：toast工具类
 *============================================================
 */
public class ToastHelper {

    /**
     * 即时执行短消息通知
     *
     */
    public static void showShortToast(Context context, String text) {
        if (context == null || TextUtils.isEmpty(text)) {
            return;
        }
        // The shared toast is built on the application context, not the caller's.
        final Context appContext = context.getApplicationContext();
        // Reusing the toast changes only its text. The duration fixed when it was first made stays
        // for later calls, so a long toast shown after a short one still uses the short length.
        if (mToast != null) {
            mToast.setText(text);
        } else {
            mToast = Toast.makeText(appContext, text, Toast.LENGTH_SHORT);
        }
        mToast.show();
    }

    public static void showShortToast(Context context, int resId) {
        if (context == null) {
            return;
        }
        // An empty resource string ends in the early return of the text variant.
        String content = context.getResources().getString(resId);
        showShortToast(context, content);
    }

    public static void showLongToast(Context context, String text) {
        if (context == null || TextUtils.isEmpty(text)) {
            return;
        }
        final Context appContext = context.getApplicationContext();
        if (mToast != null) {
            mToast.setText(text);
        } else {
            mToast = Toast.makeText(appContext, text, Toast.LENGTH_LONG);
        }
        mToast.show();
    }

    public static void showLongToast(Context context, int resId) {
        if (context == null) {
            return;
        }
        String content = context.getResources().getString(resId);
        showLongToast(context, content);
    }

    /**
     * The single toast shared by every method, created lazily on first show.
     */
    private static Toast mToast = null;
}
