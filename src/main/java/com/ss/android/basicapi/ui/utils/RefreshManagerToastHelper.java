package com.ss.android.basicapi.ui.utils;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

public class RefreshManagerToastHelper {

    /**
     * One toast is shared by every call. A new message replaces the text on screen instead of
     * queuing another toast.
     */
    private static Toast mToast;

    public static void showShortToast(Context context, String msg) {
        if (context != null && !TextUtils.isEmpty(msg)) {
            // The application context is used so the static toast does not keep an activity alive.
            Context theContext = context.getApplicationContext();
            if (mToast != null) {
                // A reused toast keeps the duration it was created with. A short one stays short
                // even when showLongToast later changes its text.
                mToast.setText(msg);
            } else {
                mToast = Toast.makeText(theContext, msg, Toast.LENGTH_SHORT);
            }
            mToast.show();
        }

    }

    /**
     * Show a toast with a text resource.对toast进行了再封装，主要优化在于 统一管理一个toast。
     *
     * @param context 应用上下文.
     * @param resId   文字资源id.
     * @see #showLongToast(Context, int)
     */
    public static void showShortToast(Context context, int resId) {
        if (context != null) {
            showShortToast(context, context.getResources().getString(resId));
        }
    }

    public static void showLongToast(Context context, String msg) {
        if (context != null && !TextUtils.isEmpty(msg)) {
            Context theContext = context.getApplicationContext();
            if (mToast != null) {
                mToast.setText(msg);
            } else {
                mToast = Toast.makeText(theContext, msg,
                        Toast.LENGTH_LONG);
            }
            mToast.show();
        }

    }

    /**
     * Show a toast with a text resource. 对toast进行了再封装，主要优化在于 统一管理一个toast。
     *
     * @param context 应用的上下文
     * @param resId   需要显示的文字资源id
     * @see #showShortToast(Context, int)
     */
    public static void showLongToast(Context context, int resId) {
        if (context != null) {
            showLongToast(context, context.getResources().getString(resId));
        }
    }


}
