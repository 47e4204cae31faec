/*
 * A contract for showing and dismissing a custom toast with text alone or with an icon resource,
 * optionally placed by gravity and offset, plus three named display lengths.
 */
package com.ss.android.basicapi.ui.util.app;

public interface ICustomToast {
    public static final int LENGTH_SHORT = 2000;
    public static final int LENGTH_WITH_ICON = 1500;
    public static final int LENGTH_LONG = 3500;

    void showCustomToast(int resId, String content);
    void showCustomToast(int resId, String content, int gravity, int offset);
    void showCustomToast(String content);
    void showCustomToast(String content, int gravity, int offset);
    void showCustomLongToast(int resId, String content);
    void dismissCustomToast();

}
