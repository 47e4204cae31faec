/*
 * A clickable text span that hands its stored url to an optional callback when tapped. It draws
 * its text in a normal or a pressed color, chosen by a flag that outside code sets, and it drops
 * the default underline.
 */
package com.ss.android.globalcard.utils;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

/**
 * 可点击的span，可通过文字颜色实现按键效果
 *
 */

public class TouchableSpan extends ClickableSpan {
    private boolean mIsPressed;
    private int mPressedColor;
    private int mNormalColor;
    private String mSpanUrl;

    private ITouchableSpanClick mSpanClick;

    public TouchableSpan(String spanUrl, ITouchableSpanClick spanClick, int normalColor, int pressedColor) {
        mSpanUrl = spanUrl;
        mSpanClick = spanClick;
        mNormalColor = normalColor;
        mPressedColor = pressedColor;
    }

    /**
     * 设置按压状态
     *
     * @param isPressed
     */
    public void setPressed(boolean isPressed) {
        // Only stores the flag. The new color shows the next time the text is redrawn, because
        // updateDrawState reads it then.
        mIsPressed = isPressed;
    }

    @Override
    public void onClick(View widget) {
        if (mSpanClick != null) {
            mSpanClick.onSpanClick(mSpanUrl);
        }
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        super.updateDrawState(ds);
        // The color is chosen from the flag on every draw pass, after the base class styling, so
        // it replaces the default link color.
        if (mIsPressed) {
            ds.setColor(mPressedColor);
        } else {
            ds.setColor(mNormalColor);
        }
        ds.setUnderlineText(false);
    }

    public interface ITouchableSpanClick {
        void onSpanClick(String url);
    }

}
