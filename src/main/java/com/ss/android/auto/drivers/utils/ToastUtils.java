/*
 * Shows short messages through a single shared Toast. Each show path cancels the previous toast
 * before creating a new one, so a newer message replaces an older one. Text toasts inflate a
 * custom layout with a title and an optional second line, centered on screen and built from the
 * application context. The string and resource overloads all funnel into the private four-argument
 * builder, while showCustomToast displays a caller-supplied view. Toast creation needs a thread
 * with a Looper, normally the main thread.
 */
package com.ss.android.auto.drivers.utils;

import android.content.Context;
import android.support.annotation.StringRes;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.ss.android.auto.drivers.R;

public class ToastUtils {

    /**
     * The one toast instance shared by every show and cancel call.
     */
    private static Toast mSystemToast;

    private ToastUtils() {
    }

    public static void showToast(Context ctx, @StringRes int resId) {
        showToast(ctx, ctx.getString(resId));
    }

    public static void showToast(Context ctx, String content) {
        ToastUtils.showToastWithDuration(ctx, content, Toast.LENGTH_SHORT);
    }

    public static void showToast(Context ctx, String title, String content) {
        ToastUtils.showCustomToastWithDuration(ctx, title, content, Toast.LENGTH_SHORT);
    }

    public static void showLongToast(Context ctx, @StringRes int resId) {
        if (ctx != null) {
            // A non-positive resource id shows an empty string instead of resolving a resource.
            ToastUtils.showLongToast(ctx, resId > 0 ? ctx.getString(resId) : "");
        }
    }

    public static void showLongToast(Context ctx, String content) {
        ToastUtils.showToastWithDuration(ctx, content, Toast.LENGTH_LONG);
    }

    /**
     * A null context shows nothing.
     */
    public static void showToastWithDuration(Context ctx, String content, int duration) {
        if (ctx != null) {
            ctx = ctx.getApplicationContext();
            if (mSystemToast != null) {
                mSystemToast.cancel();
            }
            ToastUtils.showCustomToastWithDuration(ctx, content, duration);
        }
    }

    private static void showCustomToastWithDuration(Context ctx, String content, int duration) {
        // Single-text toasts put the text in the title slot and pass an empty content, so the
        // content view is left untouched.
        ToastUtils.showCustomToastWithDuration(ctx, content, "", duration);
    }

    /**
     * ctx must be non-null here. The three-argument showToast reaches this without a null check.
     */
    private static void showCustomToastWithDuration(Context ctx, String title, String content, int duration) {
        if (mSystemToast != null) {
            mSystemToast.cancel();
        }
        ctx = ctx.getApplicationContext();
        // The text given to makeText is not what is displayed once setView replaces the view; the
        // inflated title TextView shows it instead.
        mSystemToast = Toast.makeText(ctx, title, duration);
        View layout = View.inflate(ctx, R.layout.popup_toast, null);
        layout.setBackgroundResource(R.drawable.bg_slide_hint);
        mSystemToast.setView(layout);
        TextView tv = (TextView) layout.findViewById(R.id.title);
        tv.setText(title);
        // The content line is made visible only when there is content to show.
        if (!TextUtils.isEmpty(content)) {
            TextView con = (TextView) layout.findViewById(R.id.content);
            con.setText(content);
            con.setVisibility(View.VISIBLE);
        }
        mSystemToast.setGravity(Gravity.CENTER, 0, 0);
        mSystemToast.setDuration(duration);
        mSystemToast.show();
    }


    /**
     * A null context shows nothing. The duration passed to makeText is kept because setView does
     * not reset it.
     */
    public static void showCustomToast(Context context, int duration, View customView) {
        if (context != null) {
            context = context.getApplicationContext();
            if (mSystemToast != null) {
                mSystemToast.cancel();
            }
            mSystemToast = Toast.makeText(context, null, duration);
            mSystemToast.setView(customView);
            mSystemToast.setGravity(Gravity.CENTER, 0, 0);
            mSystemToast.show();
        }
    }


    public static void cancel() {
        if (mSystemToast != null) {
            mSystemToast.cancel();
        }
    }

}
