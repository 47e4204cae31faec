/*
 * Vertical letter index bar. Letters are held in a list and sized to fit in onMeasure. Each letter
 * is drawn centred in its own equal-height cell. A touch is mapped from its y coordinate to a cell
 * and reported through the listener. onMeasure computes mLetterCellHeight, which both onDraw and
 * dispatchTouchEvent read, and mLastIndex carries the touched cell into onDraw so that letter is
 * drawn in the focused colour. Letter changes take effect through requestLayout, which reruns
 * onMeasure before the next draw.
 */
package com.ss.android.garagechoose.ui;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.annotation.ColorRes;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.Collection;

public class LetterBarView extends View {

    /**
     * onVisibleChanged(true) fires on touch down and false on up or cancel; onSelect fires each
     * time the touched cell changes.
     */
    public interface OnLetterListener {
        void onVisibleChanged(boolean visible);
        void onSelect(String letter);
    }

    /**
     * Both states start with the same grey, so the touched letter looks no different until one of
     * the colour setters is called.
     */
    private static final int COLOR_GRAY = 0xFF505050;
    private ArrayList<String> mLetterArray = new ArrayList<>();
    private OnLetterListener mOnLetterListener;
    private Paint mMeasurePaint = new Paint();
    private Paint mPaint = new Paint();
    private Paint.FontMetrics mMeasureFM;
    private Paint.FontMetrics mFM;
    private float mPaddingVertical;
    private float mFontSize;
    private ColorStateList mLetterColorStateList = new ColorStateList(new int[][]{FOCUSED_STATE_SET, EMPTY_STATE_SET}, new int[]{COLOR_GRAY, COLOR_GRAY});
    private boolean mLetterFocus;
    private float mLetterCellHeight;
    /**
     * -1 means no letter is currently touched.
     */
    private int mLastIndex = -1;

    public LetterBarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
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
        // Defaults are 11sp letters with 4dp extra space per cell; both paints take the font size
        // here, and their metrics are captured here too.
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

    private float[] measureText(Paint paint, Paint.FontMetrics fm, String content) {
        // 文字宽度和高度
        float[] dimen = new float[]{paint.measureText(content), fm.bottom - fm.top};
        return dimen;
    }

    private float appDimen(int unit, float value, DisplayMetrics dm) {
        return TypedValue.applyDimension(unit, value, dm);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The width comes from the measured width of "B"; the height of each letter comes from the
        // font metrics top to bottom.
        float[] dimen = measureText(mMeasurePaint, mMeasureFM, "B");
        float expectWidth = getPaddingLeft() + getPaddingRight() + dimen[0];
        // For example, 14px text plus 4px padding gives 18px per letter, so 26 letters need 468px
        // plus the vertical padding.
        float expectHeight = getPaddingTop() + getPaddingBottom() + (dimen[1] + mPaddingVertical) * mLetterArray.size();
        // The expected size is forced whenever the parent's size is not exact or is smaller; an
        // exact size that is larger is kept.
        if (MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.EXACTLY || MeasureSpec.getSize(widthMeasureSpec) < expectWidth) {
            widthMeasureSpec = MeasureSpec.makeMeasureSpec((int) expectWidth, MeasureSpec.EXACTLY);
        }
        if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY || MeasureSpec.getSize(heightMeasureSpec) < expectHeight) {
            heightMeasureSpec = MeasureSpec.makeMeasureSpec((int) expectHeight, MeasureSpec.EXACTLY);
        }
        // The cell height is derived from the expected height, not the final size, so letters stay
        // packed from the top in a taller view. With an empty list this is not a number, but
        // onDraw and touch handling both skip empty lists.
        mLetterCellHeight = ((int) expectHeight - getPaddingTop() - getPaddingBottom()) * 1f / mLetterArray.size();
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.save();
        for (int i = 0; i < mLetterArray.size(); i++) {
            float x = getWidth() / 2;
            // Moves from the cell centre to a baseline that centres the glyph box. For example,
            // with an 18px cell, top -11 and bottom 3, row 0 draws at 9 + 7 - 3 = 13.
            float y = getPaddingTop() + mLetterCellHeight * i + mLetterCellHeight / 2 + (mFM.bottom - mFM.top) / 2 - mFM.bottom;
            // The touched row takes the focused-state colour, and white is the fallback if the
            // colour list has no match.
            mPaint.setColor(mLetterColorStateList.getColorForState(i == mLastIndex ? FOCUSED_STATE_SET : EMPTY_STATE_SET, Color.WHITE));
            canvas.drawText(mLetterArray.get(i), x, y, mPaint);
        }
        canvas.restore();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        boolean consume = false;
        // With no letters, false is returned, so touches are not consumed.
        if (mLetterArray.size() > 0) {
            float y = event.getY();
            int curIndex = 0;
            // Touches above or below the letter area clamp to the first or last letter.
            if (y < getPaddingTop()) {
                curIndex = 0;
            } else if (y >= getPaddingTop() + mLetterCellHeight * mLetterArray.size()) {
                curIndex = mLetterArray.size() - 1;
            } else {
                // Cell mapping. For example, 20px cells and y 55px below the top padding give
                // index 2, matching the rows drawn in onDraw.
                curIndex = (int) ((y - getPaddingTop()) / mLetterCellHeight);
            }
            consume = true;
            switch (event.getAction()) {
                // This case has no break, so the first touch also runs the selection code under
                // ACTION_MOVE.
                case MotionEvent.ACTION_DOWN:
                    mLetterFocus = true;
                    setFocusable(mLetterFocus);
                    setSelected(mLetterFocus);
                    if (mOnLetterListener != null) {
                        mOnLetterListener.onVisibleChanged(true);
                    }
                case MotionEvent.ACTION_MOVE:
                    // A move that arrives without a preceding down is not consumed.
                    if (!mLetterFocus) {
                        return false;
                    }
                    // onSelect fires only when the cell changes, so dragging within one letter
                    // reports it once.
                    if (mLastIndex != curIndex && curIndex >= 0 && curIndex < mLetterArray.size()) {
                        mLastIndex = curIndex;
                        if (mOnLetterListener != null) {
                            mOnLetterListener.onSelect(mLetterArray.get(curIndex));
                        }
                        invalidate();
                    }
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    // Clearing the index removes the highlight on the redraw.
                    mLastIndex = -1;
                    mLetterFocus = false;
                    setFocusable(mLetterFocus);
                    setSelected(mLetterFocus);
                    if (mOnLetterListener != null) {
                        mOnLetterListener.onVisibleChanged(false);
                    }
                    invalidate();
                    break;
            }
        }
        return consume;
    }

    public void setListener(OnLetterListener l) {
        mOnLetterListener = l;
    }

    /**
     * Read at the next measure pass; no layout is requested here.
     */
    public void setPaddingVertical(float value) {
        this.mPaddingVertical = value;
    }

    /**
     * Appends to the existing letters rather than replacing them, so clearArray must be called
     * first to replace the list.
     */
    public void setArray(Collection<String> letters) {
        mLetterArray.addAll(letters);
        requestLayout();
    }

    public void clearArray() {
        // A relayout is requested only when letters were actually removed.
        if (mLetterArray.size() > 0) {
            mLetterArray.clear();
            requestLayout();
        }
    }

    public void setFontSize(float size) {
        // Only the field is stored; the paints and font metrics set in init keep their old size.
        this.mFontSize = size;
    }

    public void setTextColor(@ColorRes int resId) {
        // Replaces the whole colour list from a resource; no redraw is requested.
        mLetterColorStateList = getResources().getColorStateList(resId);
    }

    public void setLetterBarTextColor(int textFocusColor, int textDefaultColor) {
        // The focus colour applies to the touched letter and the default colour to all the others.
        mLetterColorStateList = new ColorStateList(new int[][]{FOCUSED_STATE_SET, EMPTY_STATE_SET}, new int[]{textFocusColor, textDefaultColor});
    }
}
