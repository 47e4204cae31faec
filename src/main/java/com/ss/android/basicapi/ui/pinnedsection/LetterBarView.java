/*
 * Draws a vertical column of letters and turns touches on it into letter selections. onMeasure
 * sizes the view from the width of a sample letter plus one text height and the vertical padding
 * per letter, then stores the cell height that onDraw uses. dispatchTouchEvent maps the touch Y to
 * a letter index and reports the letter to the listener when the index changes. It also reports
 * visibility on down and on up or cancel, and the touched letter is drawn with the focused color
 * of the color state list.
 */
package com.ss.android.basicapi.ui.pinnedsection;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Paint.FontMetrics;
import android.support.annotation.ColorInt;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.Collection;

public class LetterBarView extends View {
    private static final int COLOR_GRAY = 0xff505050;
    /**
     * mMeasurePaint only sizes text in onMeasure, while mPaint, centered and bold, draws it, so
     * both must get the same text size.
     */
    private Paint mMeasurePaint = new Paint();
    private FontMetrics mMeasureFM;
    private ArrayList<String> mLetterArray = new ArrayList<>();
    private Paint mPaint = new Paint();
    private FontMetrics mFM;
    /**
     * The default list uses the same gray for both states, so the touched letter looks no
     * different until a color setter replaces the list.
     */
    private ColorStateList mLetterColorStateList = new ColorStateList(
            new int[][]{FOCUSED_STATE_SET, EMPTY_STATE_SET},
            new int[]{COLOR_GRAY, COLOR_GRAY});
    private float mLetterCellHeight;
    private float mFontSize;
    private float mPaddingVertical;
    private boolean mLetterFocus;
    /**
     * Index of the letter under the finger; -1 while nothing is touched, so no letter gets the
     * focused color.
     */
    private int mLastIndex = -1;
    private OnLetterListener mOnLetterListener;

    public LetterBarView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public LetterBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public LetterBarView(Context context) {
        super(context);
        init();
    }

    private void init() {
        DisplayMetrics dm = getContext().getResources().getDisplayMetrics();
        mFontSize = appDimen(TypedValue.COMPLEX_UNIT_SP, 11, dm);
        mPaddingVertical = appDimen(TypedValue.COMPLEX_UNIT_DIP, 4, dm);

        mMeasurePaint.setTextSize(mFontSize);
        mMeasureFM = mMeasurePaint.getFontMetrics();

        mPaint.setTextSize(mFontSize);
        mPaint.setTextAlign(Paint.Align.CENTER);
        mPaint.setFakeBoldText(true);
        mPaint.setAntiAlias(true);
        mFM = mPaint.getFontMetrics();
    }

    private float[] measureText(Paint paint, FontMetrics fm, String text) {
        float width = paint.measureText(text);
        float height = fm.bottom - fm.top;
        float[] result = {width, height};
        return result;
    }

    private float appDimen(int unit, float dimen, DisplayMetrics displayMetrics) {
        return TypedValue.applyDimension(unit, dimen, displayMetrics);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float measuredSize[] = measureText(mMeasurePaint, mMeasureFM, "B");
        // The bar is as wide as a single "B" plus the horizontal padding.
        float width = getPaddingLeft() + getPaddingRight() + (measuredSize[0]);
        float height = getPaddingTop() + getPaddingBottom() + (measuredSize[1] + mPaddingVertical) * mLetterArray.size();
        // A spec that is EXACTLY and at least the content size is kept; any other spec, AT_MOST
        // included, is replaced by the content size, so the view can exceed its parent's limit.
        if (MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.EXACTLY ||
                MeasureSpec.getSize(widthMeasureSpec) < width) {
            widthMeasureSpec = MeasureSpec.makeMeasureSpec((int) width, MeasureSpec.EXACTLY);
        }

        if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY ||
                MeasureSpec.getSize(heightMeasureSpec) < height) {
            heightMeasureSpec = MeasureSpec.makeMeasureSpec((int) height, MeasureSpec.EXACTLY);
        }

        // The cell height uses the final size, so extra height spreads evenly over the letters;
        // for example, 400 px with no padding and 20 letters gives 20 px cells.
        mLetterCellHeight = (MeasureSpec.getSize(heightMeasureSpec) - getPaddingTop() - getPaddingBottom()) * 1.f / mLetterArray.size();
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.save();
        for (int i = 0; i < mLetterArray.size(); i++) {
            float x = getWidth() / 2;
            // The baseline centers each letter vertically: it is the cell center plus half the
            // text height minus fm.bottom. With top -12 and bottom 3, it sits 4.5 px below the
            // cell center.
            float y = getPaddingTop() + mLetterCellHeight * i + mLetterCellHeight / 2 +
                    (mFM.bottom - mFM.top) / 2 - mFM.bottom;
            mPaint.setColor(
                    mLetterColorStateList.getColorForState(
                            i == mLastIndex ? FOCUSED_STATE_SET : EMPTY_STATE_SET,
                            0xffffffff));
            canvas.drawText(mLetterArray.get(i), x, y, mPaint);
        }
        canvas.restore();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // With no letters the touch is not consumed, so it reaches other views.
        if (mLetterArray.size() <= 0) return false;
        int index;
        float eventY = event.getY();
        // Touches in the top or bottom padding clamp to the first or last letter.
        if (eventY < getPaddingTop()) {
            index = 0;
        } else if (eventY > getHeight() - getPaddingBottom()) {
            index = mLetterArray.size() - 1;
        } else {
            // Maps Y proportionally over the content height. With 400 px, 20 letters and Y 105,
            // the result is 105 / 400 * 20 = 5.25, so index 5. A Y exactly at the bottom edge
            // gives the letter count, which the range check below rejects.
            index = (int) ((eventY - getPaddingTop()) / (getHeight() -
                    getPaddingTop() - getPaddingBottom()) * mLetterArray.size());
        }

        switch (event.getAction()) {
            // There is no break here: a down falls through to the move case, so the letter under
            // the finger is selected at once.
            case MotionEvent.ACTION_DOWN:
                mLetterFocus = true;
                setFocusable(mLetterFocus);
                setSelected(mLetterFocus);
                if (mOnLetterListener != null)
                    mOnLetterListener.onVisibleChanged(true);
            case MotionEvent.ACTION_MOVE:
                if (!mLetterFocus) return false;
                // onSelect fires only when the index changes, so dragging within one letter's cell
                // reports that letter once.
                if (mLastIndex != index && index >= 0 && index < mLetterArray.size()) {
                    mLastIndex = index;
                    if (mOnLetterListener != null)
                        mOnLetterListener.onSelect(mLetterArray.get(index));
                    invalidate();
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Clearing the index removes the highlight on the redraw below.
                mLastIndex = -1;
                mLetterFocus = false;
                setFocusable(mLetterFocus);
                setSelected(mLetterFocus);
                if (mOnLetterListener != null)
                    mOnLetterListener.onVisibleChanged(false);
                invalidate();
                break;
        }
        // Every event is consumed while letters exist, including those ignored above.
        return true;
    }

    public interface OnLetterListener {
        void onSelect(String letter);

        void onVisibleChanged(boolean visible);
    }

    public void setListener(OnLetterListener listener) {
        mOnLetterListener = listener;
    }

    public void setPaddingVertical(float paddingVertical) {
        mPaddingVertical = paddingVertical;
    }

    public void setArray(Collection<String> letterCollection) {
        // Letters are appended to any already set; clearArray empties the list first if a full
        // replacement is wanted.
        mLetterArray.addAll(letterCollection);
        requestLayout();
    }

    public void clearArray() {
        if (mLetterArray.size() > 0) {
            mLetterArray.clear();
            requestLayout();
        }
    }

    public void setFontSize(float fontSizeSP) {
        DisplayMetrics dm = getContext().getResources().getDisplayMetrics();
        mFontSize = appDimen(TypedValue.COMPLEX_UNIT_SP, fontSizeSP, dm);
        mMeasurePaint.setTextSize(mFontSize);
        mMeasureFM = mMeasurePaint.getFontMetrics();
        mPaint.setTextSize(mFontSize);
        // Both paints and their cached metrics are updated because onMeasure and onDraw read the
        // metrics fields, not the paints.
        mFM = mPaint.getFontMetrics();
        requestLayout();
        invalidate();
    }

    public void setTextColor(int colorResId) {
        // Only the field changes here; the new colors show on the next draw.
        mLetterColorStateList = getResources().getColorStateList(colorResId);
    }

    /**
     * 设置字母列表的字体颜色
     * @param focusedColor 选中状态
     * @param unfocusedColor 未选中状态
     */
    public void setLetterBarTextColor(@ColorInt int focusedColor, @ColorInt int unfocusedColor) {
        mLetterColorStateList = new ColorStateList(
                new int[][]{FOCUSED_STATE_SET, EMPTY_STATE_SET},
                new int[]{focusedColor, unfocusedColor});
    }
}
