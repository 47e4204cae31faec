package com.ss.android.auto.drivers.listener;

/**
 * Reports when the soft keyboard opens or closes, along with its height.
 */
public interface KeyboardListener {

    /**
     * @param isShow         true:键盘展开；false:键盘收起
     * @param keyboardHeight 键盘高度
     */
    void onKeyboard(boolean isShow, int keyboardHeight);
}
