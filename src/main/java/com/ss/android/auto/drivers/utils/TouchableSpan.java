/*
 * Provides a clickable text span that passes its stored URL to a listener on click. It draws in a
 * normal or pressed color without an underline. The pressed flag only changes through setPressed,
 * and nothing here triggers a redraw, so the owner must invalidate the text after changing it.
 */
package com.ss.android.auto.drivers.utils;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

public class TouchableSpan extends ClickableSpan {
    private boolean mIsPressed;
    private int mPressedColor, mNormalColor;
    private String mSpanUrl;
    private ITouchableSpanClick mSpanClick;

    public TouchableSpan(final String spanUrl, final ITouchableSpanClick spanClick,
                         int normalColor, int pressedColor) {
        mSpanUrl = spanUrl;
        mSpanClick = spanClick;
        mNormalColor = normalColor;
        mPressedColor = pressedColor;
    }

    public void setPressed(boolean isSelected) {
        mIsPressed = isSelected;
    }

    @Override
    public void onClick(View widget) {
        // Without a listener, a click does nothing.
        if (mSpanClick != null) {
            mSpanClick.onSpanClick(mSpanUrl);
        }
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        // The super call applies the default link color and underline, which the next two lines
        // then override.
        super.updateDrawState(ds);
        ds.setColor(mIsPressed ? mPressedColor : mNormalColor);
        ds.setUnderlineText(false);
    }

    public interface ITouchableSpanClick {
        void onSpanClick(String openUrl);
    }

    public ITouchableSpanClick getSpanClick() {
        return mSpanClick;
    }
}
