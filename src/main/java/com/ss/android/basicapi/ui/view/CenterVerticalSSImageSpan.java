/*
 * Sizes and draws the drawable so that its centre lines up with the midpoint between the font's
 * ascent and descent. When the drawable is taller than the text, the line's metrics grow to fit
 * it.
 */
package com.ss.android.basicapi.ui.view;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

/**
 * Image span drawn centred on the text line, with room left and right of it.
 */
public class CenterVerticalSSImageSpan extends SSImageSpan {
    public int mMarginLeft;
    public int mMarginRight;

    public CenterVerticalSSImageSpan(Drawable d, int verticalAlignment) {
        super(d, verticalAlignment);
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        Rect rect = getDrawable().getBounds();
        if (fm != null) {
            Paint.FontMetricsInt fontFm = paint.getFontMetricsInt();
            // For example, ascent -30 and descent 10 put the centre at -10. A 60-pixel drawable
            // then needs -40 to 20, so the line grows to those values.
            int centerY = (fontFm.ascent + fontFm.descent) / 2;
            fm.ascent = Math.min(fontFm.ascent, centerY - rect.height() / 2);
            fm.descent = Math.max(fontFm.descent, centerY + rect.height() / 2);
            fm.top = fm.ascent;
            fm.bottom = fm.descent;
        }
        // The width uses the drawable's right bound, not its width, plus both margins.
        return mMarginLeft + rect.right + mMarginRight;
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        Drawable drawable = getDrawable();
        Paint.FontMetricsInt fm = paint.getFontMetricsInt();
        // Translates so that the drawable's vertical middle sits at baseline y plus the font
        // centre, with the left margin shifting it to the right.
        int transY = y + (fm.ascent + fm.descent) / 2 - drawable.getBounds().height() / 2;
        canvas.save();
        canvas.translate(x + mMarginLeft, transY);
        drawable.draw(canvas);
        canvas.restore();
    }
}
