/*
 * Centers the text and one compound drawable of a TextView as a single group. Setting drawables
 * picks a gravity that pushes the content toward the drawable's side. onDraw then shifts the
 * canvas by half the leftover space along that axis. Only the first non-null drawable, checked in
 * left, top, right, bottom order, drives the shift.
 */
package com.ss.android.basicapi.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

/**
 * 设置了Compound Drawable时，让文字和图标整体居中显示的TextView。
 */
public class CenterTextView extends TextView {

    public CenterTextView(Context context) {
        super(context);
    }

    public CenterTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CenterTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setCompoundDrawablesWithIntrinsicBounds(Drawable left, Drawable top, Drawable right, Drawable bottom) {
        super.setCompoundDrawablesWithIntrinsicBounds(left, top, right, bottom);

        // Each setGravity call overwrites the previous one, so when several sides are given the
        // last non-null one in left, right, top, bottom order wins. Passing all nulls leaves the
        // gravity untouched.
        if (left != null) {
            setGravity(Gravity.CENTER_VERTICAL);
        }

        if (right != null) {
            setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
        }

        if (top != null) {
            setGravity(Gravity.CENTER_HORIZONTAL);
        }

        if (bottom != null) {
            setGravity(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Drawable drawable = null;
        int position = 0;
        // getCompoundDrawables returns left, top, right, bottom, so position ends as 0 to 3 for
        // the first drawable found. Even positions mean a horizontal layout.
        for (Drawable drawableTemp : getCompoundDrawables()) {
            if (drawableTemp != null) {
                drawable = drawableTemp;
                break;
            }
            position++;
        }

        if (drawable != null) {
            if (position % 2 == 0) {
                final int viewW = getWidth() - getPaddingLeft() - getPaddingRight();
                final float textW = getPaint().measureText(getText().toString());
                final int drawablePadding = getCompoundDrawablePadding();
                final int drawableW = drawable.getIntrinsicWidth();
                // This is half the width left after the text, padding and icon. With 300 of
                // content width, 100 of text, 10 padding and a 40-wide icon the shift is 75:
                // rightward for a left icon, and -75 for a right one.
                int textShift = (int) ((viewW - textW - drawablePadding - drawableW) / 2f);
                textShift = textShift * (position == 0 ? 1 : -1);
                int count = canvas.save();
                canvas.translate(textShift, 0);
                super.onDraw(canvas);
                canvas.restoreToCount(count);
            } else {
                final int viewH = getHeight() - getPaddingTop() - getPaddingBottom();
                final Paint.FontMetrics fontMetrics = getPaint().getFontMetrics();
                final float textH = fontMetrics.bottom - fontMetrics.top;
                final int drawablePadding = getCompoundDrawablePadding();
                final int drawableH = drawable.getIntrinsicHeight();
                // The same idea applies vertically, using font top to bottom as the text height. A
                // top icon shifts the content down and a bottom icon shifts it up.
                int textShift = (int) ((viewH - textH - drawablePadding - drawableH) / 2f);
                textShift = textShift * (position == 1 ? 1 : -1);
                int count = canvas.save();
                canvas.translate(0, textShift);
                super.onDraw(canvas);
                canvas.restoreToCount(count);
            }
        } else {
            super.onDraw(canvas);
        }
    }
}
