/*
 * Holds four process-wide static callbacks that the host installs through the set methods: image
 * display, opening a URL in an activity, show and click event reporting, and login state. Card
 * code fetches them through the getters. Each getter throws a RuntimeException while its field is
 * null, so the matching setter must run, with a non-null value, before any card code asks for that
 * callback.
 */
package com.ss.android.globalcard;

import android.content.Context;

import com.facebook.drawee.view.SimpleDraweeView;

import java.util.Map;

public class GlobalCardModule {
    /**
     * Static and shared by every caller in the process; each setter call replaces the previous
     * value, and passing null makes the getter throw again.
     */
    private static IDisplayCallback sDisplayCallback;
    private static IAppUtilsCallback sAppUtilsCallback;
    private static IEventCallback sEventCallback;
    private static ISpipeDataCallback sSpipeDataCallback;

    public static void setsDisplayCallback(IDisplayCallback sDisplayCallback) {
        GlobalCardModule.sDisplayCallback = sDisplayCallback;
    }

    public static void setsAppUtilsCallback(IAppUtilsCallback sAppUtilsCallback) {
        GlobalCardModule.sAppUtilsCallback = sAppUtilsCallback;
    }

    public static void setsEventCallback(IEventCallback sEventCallback) {
        GlobalCardModule.sEventCallback = sEventCallback;
    }

    public static void setsSpipeDataCallback(ISpipeDataCallback sSpipeDataCallback) {
        GlobalCardModule.sSpipeDataCallback = sSpipeDataCallback;
    }

    /**
     * Fails fast instead of returning null, so a missing setup shows up at the first use rather
     * than as a later NullPointerException.
     */
    public static IDisplayCallback getDisplayCallback() {
        if (sDisplayCallback == null) {
            throw new RuntimeException("GlobalCardModule must call setsDisplayCallback first");
        }
        return sDisplayCallback;
    }

    public static IAppUtilsCallback getAppUtilsCallback() {
        if (sAppUtilsCallback == null) {
            throw new RuntimeException("GlobalCardModule must call setsAppUtilsCallback first");
        }
        return sAppUtilsCallback;
    }

    public static IEventCallback getEventCallback() {
        if (sEventCallback == null) {
            throw new RuntimeException("GlobalCardModule must call setsEventCallback first");
        }
        return sEventCallback;
    }

    /**
     * The name keeps the extra "s" prefix, unlike the other three getters.
     */
    public static ISpipeDataCallback getsSpipeDataCallback() {
        if (sSpipeDataCallback == null) {
            throw new RuntimeException("GlobalCardModule must call setsSpipeDataCallback first");
        }
        return sSpipeDataCallback;
    }

    public interface IDisplayCallback {
        /**
         * The two overloads differ only by the animation flag; implementations decide the default
         * for the shorter one.
         */
        void displayImage(SimpleDraweeView imageView, String imageUri, int width, int height);

        void displayImage(SimpleDraweeView imageView, String imageUri, int width, int height, boolean isEnableAnimation);
    }

    public interface IAppUtilsCallback {
        void startAdsAppActivity(Context context, String openUrl);
    }

    public interface IEventCallback {
        /**
         * Show and click reports take the same arguments: event key, group id, source page, log_pb
         * string and extra parameters.
         */
        void reportShowEvent(String eventKey, String group_id, String fromPage, String logPb, Map<String, String> params);

        void reportClickEvent(String eventKey, String group_id, String fromPage, String logPb, Map<String, String> params);

    }

    public interface ISpipeDataCallback {
        boolean isLogin();
    }
}
