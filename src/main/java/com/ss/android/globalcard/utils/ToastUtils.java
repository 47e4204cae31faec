package com.ss.android.globalcard.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.DrawableRes;
import android.support.annotation.StringRes;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.ss.android.globalcard.R;

/**
 * Shows at most one toast at a time. Every show path cancels the toast held in mSystemToast before
 * creating a new one, so rapid calls replace each other rather than queue.
 */
public class ToastUtils {

    /**
     * 带图标的toast时长
     */
    private final static int LENGTH_WITH_ICON = 1500;

    /**
     * Holds only the most recently created toast. It is built with the application context, so it
     * does not keep an Activity alive.
     */
    private static Toast mSystemToast;

    private ToastUtils(){}

    /**
     * @param c Context
     * @param resId string resource id
     * 
     * show toast with short duration(2000ms)
     */
    public static void showToast(Context c, @StringRes int resId){
        // Goes through the icon overload with icon id 0. No icon is shown, and the duration passed
        // is LENGTH_WITH_ICON (1500) rather than Toast.LENGTH_SHORT.
        showToast(c,resId,0);
    }

    /**
     * @param c Context
     * @param text text
     *
     * show toast with short duration(2000ms)
     */
    public static void showToast(Context c, String text){
        showToastWithDuration(c, text, Toast.LENGTH_SHORT);
    }

    /**
     * @param c Context
     * @param resId string resource id
     * @param iconRes drawable resource id
     *
     * show toast with icon and short duration(2000ms)
     */
    public static void showToast(Context c, @StringRes int resId, @DrawableRes int iconRes){
        if (c != null) {
            String text = "";
            Drawable drawable = null;
            // Ids of 0 or below are treated as absent. With no text, no toast is shown.
            if(resId > 0){
                text = c.getString(resId);
            }
            if(iconRes > 0){
                drawable = c.getResources().getDrawable(iconRes);
            }
            showToast(c,text,drawable);
        }
    }

    /**
     * @param c Context
     * @param text text
     * @param iconRes icon drawable
     *
     * show toast with icon and short duration(2000ms)
     */
    public static void showToast(Context c, String text, Drawable iconRes){
        showToastWithDuration(c, text, iconRes, LENGTH_WITH_ICON);
    }

    /**
     * @param c Context
     * @param resId string resource id
     *
     * show toast with long duration(3500ms)
     */
    public static void showLongToast(Context c, @StringRes int resId){
        if (c != null) {
            String text = "";
            if(resId > 0){
                text = c.getString(resId);
            }
            showLongToast(c, text);
        }
    }

    /**
     * @param c Context
     * @param text text
     *
     * show toast with long duration(3500ms)
     */
    public static void showLongToast(Context c, String text){
        showToastWithDuration(c, text, Toast.LENGTH_LONG);
    }

    /**
     * @param c Context
     * @param text text
     * @param duration duration
     *
     * show toast with specified duration
     */
    public static void showToastWithDuration(Context c, String text, int duration){
        showToastWithDuration(c, text, null, duration);
    }

    /**
     * @param c Context
     * @param text text
     * @param iconRes icon drawable
     * @param duration duration
     *
     * show toast with specified duration
     */
    @SuppressLint("WrongConstant")
    public static void showToastWithDuration(Context c, String text, Drawable iconRes, int duration){
        if (c != null) {
            Context context = c.getApplicationContext();
            if(mSystemToast != null){
                // The old toast is cancelled before the text check in showCustomToastWithDuration.
                // An empty text therefore still dismisses the current toast without showing a new
                // one.
                mSystemToast.cancel();
            }
            showCustomToastWithDuration(context, text, iconRes, duration);
        }
    }

    /**
     * @param c Context
     * @param text text
     * @param iconRes icon drawable
     * @param duration duration
     *
     * show toast with custom background
     */
    @SuppressLint("WrongConstant")
    private static void showCustomToastWithDuration(Context c, String text, Drawable iconRes, int duration) {
        Context context = c.getApplicationContext();
        // Null or empty text shows nothing, and mSystemToast then still refers to the cancelled
        // toast.
        if (!TextUtils.isEmpty(text)) {
            mSystemToast = Toast.makeText(context, text, duration);
            View layout = View.inflate(context, R.layout.global_card_view_popup_toast, null);
            layout.setBackgroundResource(R.drawable.bg_slide_hint);
            mSystemToast.setView(layout);
            ImageView icon = layout.findViewById(R.id.icon);
            icon.setImageDrawable(iconRes);
            icon.setVisibility(iconRes == null ? View.GONE : View.VISIBLE);
            TextView tv = layout.findViewById(R.id.text);
            tv.setText(text);
            mSystemToast.setGravity(Gravity.CENTER, 0, 0);
            // The duration may be a raw value such as 1500 instead of a LENGTH_ constant, which is
            // why the WrongConstant lint is suppressed.
            mSystemToast.setDuration(duration);
            mSystemToast.show();
        }
    }

    /**
     * @param c Context
     * @param duration duration
     * @param view custom view
     *
     * show toast with any custom view
     */
    public static void showCustomToast(Context c, int duration, View view) {
        if (c != null) {
            Context context = c.getApplicationContext();
            if(mSystemToast != null){
                mSystemToast.cancel();
            }
            // The empty text is never displayed, because the caller's view replaces the default
            // layout on the next line.
            mSystemToast = Toast.makeText(context, "", duration);
            mSystemToast.setView(view);
            mSystemToast.setGravity(Gravity.CENTER, 0, 0);
            mSystemToast.show();
        }
    }

    public static void cancel(){
        if (mSystemToast != null) {
            mSystemToast.cancel();
        }
    }


}
