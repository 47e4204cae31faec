/*
 * Draws a single line of text with optional drawables on its left, right, top and bottom, painting
 * everything itself on a canvas instead of using child views. The constructors read the XML
 * attributes first, then init builds the Paint from the text size and colour. onMeasure fits the
 * text into the width left over by the side drawables and padding, shortening it with an ellipsis
 * when needed, and caches the content size. onLayout places that content block by gravity and
 * caches offsets, and onDraw paints from those cached values, so a measure and a layout must run
 * before a draw reflects a change. Setters that change geometry call requestLayout only when their
 * flag is true.
 */
package com.bytedance.article.common.ui;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;

import com.ss.android.albumselect.R;

public class DrawableButton extends View {

    private Context mContext;

    /**
     * Width of the middle column: the widest of the fitted text and the top and bottom drawables,
     * set in onMeasure.
     */
    private int mWidthOfVertical;
    /**
     * Height of the middle row: the tallest of the text line and the left and right drawables, set
     * in onMeasure.
     */
    private int mHeightOfHorizon;
    /**
     * Pixel width of mEllipedText as reported by ellipseSingleLineStr; onDraw uses it to centre
     * the text in the middle column.
     */
    private int mTxtLength;

    private Drawable mDrawableLeft;
    private Drawable mDrawableRight;
    private Drawable mDrawableTop;
    private Drawable mDrawableBottom;

    private String mText;
    /**
     * The string actually drawn: mText itself, a prefix of it ending in the ellipsis, or empty
     * when there is no room; recomputed only in onMeasure.
     */
    private String mEllipedText;
    private int mDrawablePadding;
    private ColorStateList mTextColor;
    private int mTextSize;
    private int mTxtHeight;
    /**
     * Only the horizontal and vertical components are read, in onLayout.
     */
    private int mGravity = Gravity.CENTER;
    private int mMinWidth;
    private int mMinHeight;

    /**
     * Width of one ellipsis character in mPaint, rounded up; reserved when text has to be
     * shortened.
     */
    private int mTxtPaintEllipsisLength;
    private Paint mPaint;
    private Paint.FontMetricsInt mPaintFontMetricsInt;

    /**
     * Offset from the content top to the middle row, set in onLayout and used by onDraw.
     */
    private int mTopHeightWithPadding;
    /**
     * Offset from the content left to the middle column, set in onLayout and used by onDraw.
     */
    private int mLeftWidthWithPadding;

    /**
     * Origin of the content block inside the view, chosen by gravity in onLayout.
     */
    private int mBaseLeft;
    private int mBaseTop;
    /**
     * Content size without padding, from onMeasure; used for gravity and to place the right and
     * bottom drawables.
     */
    private int mConentWidth;
    private int mContentHeight;
    private boolean isBold = false;

    /**
     * Decides whether drawable padding is added next to each drawable and whether the view is
     * forced square.
     */
    private boolean mTxtIsEmpty = true;

    /**
     * 省略号字符
     */
    public final char ELLIPSIS_CHAR = '\u2026';

    /**
     * Without attributes mTextSize stays 0 when init applies it, and there are no drawables or
     * text until the setters supply them.
     */
    public DrawableButton(Context context) {
        super(context);
        this.mContext = context;

        init();
    }

    public DrawableButton(final Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        // parseAttr must run before init, because init copies mTextSize and mTextColor into the
        // paint.
        parseAttr(attrs);
        init();
    }

    public DrawableButton(final Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.mContext = context;
        parseAttr(attrs);
        init();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public DrawableButton(final Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        this.mContext = context;
        parseAttr(attrs);
        init();
    }

    /**
     * Builds the text paint once; the font metrics and ellipsis width are taken from it here and
     * reused by every measure and draw.
     */
    private void init() {
        // Lets onDraw run even when the view has no background.
        this.setWillNotDraw(false);

        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setTextSize(mTextSize);

        if (mTextColor != null) {
            mPaint.setColor(mTextColor.getDefaultColor());
        }
        mPaintFontMetricsInt = mPaint.getFontMetricsInt();
        mTxtPaintEllipsisLength = floatToIntBig(mPaint.measureText(String.valueOf(ELLIPSIS_CHAR)));
    }

    /**
     * Visits only the attributes actually set in XML, so any attribute left out keeps its field
     * default. Each drawable gets bounds at the origin with its intrinsic size, because onDraw
     * places it by translating the canvas rather than moving its bounds. The callback lets the
     * drawable invalidate this view, which verifyDrawable accepts.
     */
    private void parseAttr(AttributeSet attrs) {
        //解析属性
        TypedArray a = this.mContext.obtainStyledAttributes(attrs,
                R.styleable.DrawableButton, 0, 0);
        final int N = a.getIndexCount();
        for (int i = 0; i < N; ++i) {
            int attr = a.getIndex(i);
            if (attr == R.styleable.DrawableButton_drawableLeft) {
                mDrawableLeft = a.getDrawable(attr);
                mDrawableLeft.setBounds(0, 0, mDrawableLeft.getIntrinsicWidth(), mDrawableLeft.getIntrinsicHeight());
                mDrawableLeft.setCallback(this);
            } else if (attr == R.styleable.DrawableButton_drawableRight) {
                mDrawableRight = a.getDrawable(attr);
                mDrawableRight.setBounds(0, 0, mDrawableRight.getIntrinsicWidth(), mDrawableRight.getIntrinsicHeight());
                mDrawableRight.setCallback(this);
            } else if (attr == R.styleable.DrawableButton_drawableTop) {
                mDrawableTop = a.getDrawable(attr);
                mDrawableTop.setBounds(0, 0, mDrawableTop.getIntrinsicWidth(), mDrawableTop.getIntrinsicHeight());
                mDrawableTop.setCallback(this);
            } else if (attr == R.styleable.DrawableButton_drawableBottom) {
                mDrawableBottom = a.getDrawable(attr);
                mDrawableBottom.setBounds(0, 0, mDrawableBottom.getIntrinsicWidth(), mDrawableBottom.getIntrinsicHeight());
                mDrawableBottom.setCallback(this);
            } else if (attr == R.styleable.DrawableButton_text) {
                mText = (String) a.getText(attr);
                mTxtIsEmpty = (mText == null || mText.length() == 0);
            } else if (attr == R.styleable.DrawableButton_drawablePadding) {
                mDrawablePadding = a.getDimensionPixelSize(attr, 0);
            } else if (attr == R.styleable.DrawableButton_textColor) {
                mTextColor = a.getColorStateList(attr);
            } else if (attr == R.styleable.DrawableButton_txtSize) {
                mTextSize = a.getDimensionPixelSize(attr, 24);
            } else if (attr == R.styleable.DrawableButton_minWidth) {
                mMinWidth = a.getDimensionPixelSize(attr, 0);
            } else if (attr == R.styleable.DrawableButton_minHeight) {
                mMinHeight = a.getDimensionPixelSize(attr, 0);
            }
        }
        // Returns the TypedArray to the framework; it must not be read after this.
        a.recycle();
    }

    /**
     * Returns str unchanged when it fits in width, otherwise the longest prefix that fits in width
     * minus the ellipsis width followed by the ellipsis. Example: width 100, ellipsis 10, text
     * measuring 150 gives the prefix that fits in 90 plus the ellipsis, with length 100. The
     * result is empty when str is empty or width cannot hold more than the ellipsis, which
     * includes the negative widths onMeasure passes when drawables take all the space.
     */
    public EllipsisMeasureResult ellipseSingleLineStr(final String str, int width,
                                                      final Paint paint, final int paintWidthStr) {
        final EllipsisMeasureResult out = new EllipsisMeasureResult();
        if (width <= paintWidthStr || TextUtils.isEmpty(str)) {
            out.ellipsisStr = "";
            out.length = 0;
            return out;
        }

        int length = floatToIntBig(paint.measureText(str));
        if (length <= width) {
            out.ellipsisStr = str;
            out.length = length;
            return out;
        }

        width -= paintWidthStr;
        final StringBuilder sb = new StringBuilder();
        // Counts the leading characters whose measured width fits in the reduced width; this is 0
        // when even the first character is too wide.
        final int count = paint.breakText(str, 0, str.length(), true, width, null);
        if (count < 1) {
            out.ellipsisStr = "";
            out.length = 0;
            return out;
        }

        sb.append(str.substring(0, count)).append(ELLIPSIS_CHAR);
        out.ellipsisStr = sb.toString();
        // For shortened text the reported length is the full available width rather than the
        // measured prefix width, so onDraw centres it as if it filled that width.
        out.length = (width + paintWidthStr);

        return out;
    }

    /**
     * 计算右边大
     */
    public int floatToIntBig(float value) {
        //为了在右边算大一个点
        return (int) (value + 0.999f);
    }

    /**
     * Builds the desired size as a cross: the left and right drawables flank a middle column that
     * holds the top drawable, the text and the bottom drawable. It also stores the column and row
     * sizes and the fitted text for onLayout and onDraw.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width;
        int height;
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        // With no width limit the text is never shortened.
        if (widthMode == MeasureSpec.UNSPECIFIED) {
            widthSize = Integer.MAX_VALUE;
        }

        width = this.getPaddingLeft() + this.getPaddingRight();
        // The drawable padding is only added when there is text, so a drawable-only button has no
        // gap.
        if (mDrawableLeft != null) {
            if (!mTxtIsEmpty) {
                width += mDrawablePadding;
            }
            width += mDrawableLeft.getIntrinsicWidth();
        }
        if (mDrawableRight != null) {
            if (!mTxtIsEmpty) {
                width += mDrawablePadding;
            }
            width += mDrawableRight.getIntrinsicWidth();
        }
        // What remains is the width available to the text, which is negative when padding and
        // drawables exceed the limit.
        widthSize -= width;
        EllipsisMeasureResult txtResult = ellipseSingleLineStr(mText,
                widthSize, mPaint, mTxtPaintEllipsisLength);
        mEllipedText = txtResult.ellipsisStr;
        mTxtLength = txtResult.length;
        int verticalWidth = mTxtLength;
        if (mDrawableTop != null) {
            verticalWidth = Math.max(verticalWidth, mDrawableTop.getIntrinsicWidth());
        }
        if (mDrawableBottom != null) {
            verticalWidth = Math.max(verticalWidth, mDrawableBottom.getIntrinsicWidth());
        }
        width += verticalWidth;
        mWidthOfVertical = verticalWidth;

        // The content width excludes padding only, so it includes both side drawables and the
        // middle column.
        mConentWidth = width - this.getPaddingLeft() - this.getPaddingRight();

        height = this.getPaddingTop() + this.getPaddingBottom();
        if (mDrawableTop != null) {
            if (!mTxtIsEmpty) {
                height += mDrawablePadding;
            }
            height += mDrawableTop.getIntrinsicHeight();
        }
        if (mDrawableBottom != null) {
            if (!mTxtIsEmpty) {
                height += mDrawablePadding;
            }
            height += mDrawableBottom.getIntrinsicHeight();
        }

        // Ascent is negative and descent positive, so their difference is the full line height; an
        // empty text takes no height.
        mTxtHeight = mTxtIsEmpty ? 0 : mPaintFontMetricsInt.descent - mPaintFontMetricsInt.ascent;
        int horizonHeight = mTxtHeight;
        if (mDrawableLeft != null) {
            horizonHeight = Math.max(horizonHeight, mDrawableLeft.getIntrinsicHeight());
        }
        if (mDrawableRight != null) {
            horizonHeight = Math.max(horizonHeight, mDrawableRight.getIntrinsicHeight());
        }
        height += horizonHeight;
        mHeightOfHorizon = horizonHeight;

        mContentHeight = height - this.getPaddingBottom() - this.getPaddingTop();

        // resolveSize applies the parent's limit first; the minimums are applied afterwards and
        // can therefore exceed that limit.
        width = resolveSize(width, widthMeasureSpec);
        height = resolveSize(height, heightMeasureSpec);
        width = Math.max(mMinWidth, width);
        height = Math.max(mMinHeight, height);
        // Drawable-only buttons become square on the larger side: a 40 by 30 result becomes 40 by
        // 40.
        if (mTxtIsEmpty) {
            //正方形
            width = height = Math.max(width, height);
        }

        setMeasuredDimension(width, height);
    }

    /**
     * Converts the cached content size and gravity into the content origin, and the top and left
     * offsets of the middle row and column.
     */
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Size of this view in its own coordinates.
        int right_ = right - left;
        int bottom_ = bottom - top;
        // Gravity.LEFT and Gravity.RIGHT both include the CENTER_HORIZONTAL bit, so they must be
        // tested before it; Gravity.CENTER fails the first two tests and lands here. Centring uses
        // the whole view width and ignores padding: width 200 and content 80 give a left of 60.
        if ((mGravity & Gravity.LEFT) == Gravity.LEFT) {
            mBaseLeft = this.getPaddingLeft();
        } else if ((mGravity & Gravity.RIGHT) == Gravity.RIGHT) {
            mBaseLeft = right_ - mConentWidth - this.getPaddingRight();
        } else if ((mGravity & Gravity.CENTER_HORIZONTAL) == Gravity.CENTER_HORIZONTAL) {
            mBaseLeft = (right_ - mConentWidth) / 2;
        } else {
            mBaseLeft = this.getPaddingLeft();
        }

        // Same ordering rule as above: Gravity.TOP and Gravity.BOTTOM both contain the
        // CENTER_VERTICAL bit.
        if ((mGravity & Gravity.TOP) == Gravity.TOP) {
            mBaseTop = this.getPaddingTop();
        } else if ((mGravity & Gravity.BOTTOM) == Gravity.BOTTOM) {
            mBaseTop = bottom_ - mContentHeight - this.getPaddingBottom();
        } else if ((mGravity & Gravity.CENTER_VERTICAL) == Gravity.CENTER_VERTICAL) {
            mBaseTop = (bottom_ - mContentHeight) / 2;
        } else {
            mBaseTop = this.getPaddingTop();
        }

        // The top drawable and its padding push the middle row down, just as onMeasure added them
        // to the height.
        mTopHeightWithPadding = 0;
        if (mDrawableTop != null) {
            mTopHeightWithPadding += mDrawableTop.getIntrinsicHeight();
            if (!mTxtIsEmpty) {
                mTopHeightWithPadding += mDrawablePadding;
            }
        }
        mLeftWidthWithPadding = 0;
        if (mDrawableLeft != null) {
            mLeftWidthWithPadding += mDrawableLeft.getIntrinsicWidth();
            if (!mTxtIsEmpty) {
                mLeftWidthWithPadding += mDrawablePadding;
            }
        }
    }

    /**
     * Keeps the background stretched to the full view after every resize.
     */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        final Drawable d = this.getBackground();
        if (d != null) {
            d.setBounds(0, 0, w, h);
        }

    }

    /**
     * Forwards the view state, such as pressed, to each stateful side drawable so state-list
     * drawables follow the view.
     */
    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        int[] state = getDrawableState();
        if (state != null) {
            if (mDrawableLeft != null && mDrawableLeft.isStateful()) {
                mDrawableLeft.setState(state);
            }
            if (mDrawableRight != null && mDrawableRight.isStateful()) {
                mDrawableRight.setState(state);
            }
            if (mDrawableTop != null && mDrawableTop.isStateful()) {
                mDrawableTop.setState(state);
            }
            if (mDrawableBottom != null && mDrawableBottom.isStateful()) {
                mDrawableBottom.setState(state);
            }
        }
    }

    /**
     * Without this, invalidation requests from the side drawables set as callbacks in parseAttr
     * and the setters would be ignored by View.
     */
    @Override
    protected boolean verifyDrawable(Drawable who) {
        return who == mDrawableLeft
                || who == mDrawableRight
                || who == mDrawableTop
                || who == mDrawableBottom
                || super.verifyDrawable(who);
    }

    /**
     * Works in content coordinates after one translate; each piece then gets its own save and
     * restore so the offsets do not add up.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        canvas.save();
        canvas.translate(mBaseLeft, mBaseTop);

        // At the left edge, vertically centred in the middle row below the top drawable.
        if (mDrawableLeft != null) {
            canvas.save();
            canvas.translate(0,
                    mTopHeightWithPadding
                            + (mHeightOfHorizon - mDrawableLeft.getIntrinsicHeight()) / 2
            );

            mDrawableLeft.draw(canvas);
            canvas.restore();
        }
        if (mDrawableRight != null) {
            canvas.save();
            // The right drawable's right edge meets the content width.
            canvas.translate(mConentWidth - mDrawableRight.getIntrinsicWidth(),
                    mTopHeightWithPadding
                            + (mHeightOfHorizon - mDrawableRight.getIntrinsicHeight()) / 2
            );

            mDrawableRight.draw(canvas);
            canvas.restore();
        }
        // Centred in the middle column to the right of the left drawable, at the content top.
        if (mDrawableTop != null) {
            canvas.save();
            canvas.translate(
                    mLeftWidthWithPadding
                            + (mWidthOfVertical - mDrawableTop.getIntrinsicWidth()) / 2,
                    0
            );

            mDrawableTop.draw(canvas);
            canvas.restore();
        }
        if (mDrawableBottom != null) {
            canvas.save();
            canvas.translate(
                    mLeftWidthWithPadding
                            + (mWidthOfVertical - mDrawableBottom.getIntrinsicWidth()) / 2,
                    mContentHeight - mDrawableBottom.getIntrinsicHeight()
            );

            mDrawableBottom.draw(canvas);
            canvas.restore();
        }

        if (!TextUtils.isEmpty(mEllipedText)) {
            canvas.drawText(mEllipedText,
                    mLeftWidthWithPadding
                            + (mWidthOfVertical - mTxtLength) / 2,
                    mTopHeightWithPadding
                            + (mHeightOfHorizon - mTxtHeight) / 2 - mPaintFontMetricsInt.ascent,
                    mPaint
            );
        }

        canvas.restore();
    }

    public Drawable getDrawableLeft() {
        return mDrawableLeft;
    }

    /**
     * Ignores a repeat of the same instance. The old drawable's callback is cleared, and the new
     * one gets origin bounds, this view as callback and the current view state. With requestLayout
     * false the cached sizes keep the old drawable's dimensions until the next layout.
     */
    public void setmDrawableLeft(Drawable mDrawableLeft, boolean requestLayout) {
        if (mDrawableLeft != this.mDrawableLeft) {
            if (this.mDrawableLeft != null) {
                this.mDrawableLeft.setCallback(null);
            }
            this.mDrawableLeft = mDrawableLeft;
            if (this.mDrawableLeft != null) {
                this.mDrawableLeft.setBounds(0, 0, mDrawableLeft.getIntrinsicWidth(), mDrawableLeft.getIntrinsicHeight());
                this.mDrawableLeft.setCallback(this);
                this.mDrawableLeft.setState(this.getDrawableState());
            }

            if (requestLayout) {
                requestLayout();
            }
        }
    }

    public Drawable getDrawableRight() {
        return mDrawableRight;
    }

    /**
     * Same steps as setmDrawableLeft for the right side; MediaChooserActionBar uses it to swap the
     * arrow icon.
     */
    public void setDrawableRight(Drawable mDrawableRight, boolean requestLayout) {
        if (mDrawableRight != this.mDrawableRight) {
            if (this.mDrawableRight != null) {
                this.mDrawableRight.setCallback(null);
            }
            this.mDrawableRight = mDrawableRight;
            if (this.mDrawableRight != null) {
                this.mDrawableRight.setBounds(0, 0, mDrawableRight.getIntrinsicWidth(), mDrawableRight.getIntrinsicHeight());
                this.mDrawableRight.setCallback(this);
                this.mDrawableRight.setState(this.getDrawableState());
            }

            if (requestLayout) {
                requestLayout();
            }
        }
    }

    public Drawable getDrawableTop() {
        return mDrawableTop;
    }

    public void setDrawableTop(Drawable mDrawableTop, boolean requestLayout) {
        if (this.mDrawableTop != mDrawableTop) {
            if (this.mDrawableTop != null) {
                this.mDrawableTop.setCallback(null);
            }
            this.mDrawableTop = mDrawableTop;
            if (this.mDrawableTop != null) {
                this.mDrawableTop.setBounds(0, 0, mDrawableTop.getIntrinsicWidth(), mDrawableTop.getIntrinsicHeight());
                this.mDrawableTop.setCallback(this);
                this.mDrawableTop.setState(this.getDrawableState());
            }

            if (requestLayout) {
                requestLayout();
            }
        }
    }

    public Drawable getDrawableBottom() {
        return mDrawableBottom;
    }

    public void setDrawableBottom(Drawable mDrawableBottom, boolean requestLayout) {
        if (this.mDrawableBottom != mDrawableBottom) {
            if (this.mDrawableBottom != null) {
                this.mDrawableBottom.setCallback(null);
            }
            this.mDrawableBottom = mDrawableBottom;
            if (this.mDrawableBottom != null) {
                this.mDrawableBottom.setBounds(0, 0, mDrawableBottom.getIntrinsicWidth(), mDrawableBottom.getIntrinsicHeight());
                this.mDrawableBottom.setCallback(this);
                this.mDrawableBottom.setState(this.getDrawableState());
            }

            if (requestLayout) {
                requestLayout();
            }
        }
    }

    public String getText() {
        return mText;
    }

    /**
     * TextUtils.equals treats two nulls as equal. Without a layout, mEllipedText is not
     * recomputed, so the old text keeps being drawn until the next measure.
     */
    public void setText(String mText, boolean requestLayout) {
        if (!TextUtils.equals(mText, this.mText)) {
            this.mText = mText;
            this.mTxtIsEmpty = (this.mText == null || this.mText.length() == 0);
            if (requestLayout) {
                requestLayout();
            }
        }
    }

    public int getGravity() {
        return mGravity;
    }

    /**
     * Gravity is only read in onLayout, so the new value shows after a layout pass.
     */
    public void setGravity(int mGravity, boolean requestLayout) {
        if (mGravity != this.mGravity) {
            this.mGravity = mGravity;
            if (requestLayout) {
                requestLayout();
            }
        }
    }

    public int getDrawablePadding() {
        return mDrawablePadding;
    }

    public void setDrawablePadding(int mDrawablePadding, boolean requestLayout) {
        if (mDrawablePadding != this.mDrawablePadding) {
            this.mDrawablePadding = mDrawablePadding;
            if (requestLayout) {
                requestLayout();
            }
        }
    }

    public ColorStateList getTextColor() {
        return mTextColor;
    }

    /**
     * Compares references only, and applies only the list's default colour to the paint; a null
     * list leaves the paint colour as it was. Size is unaffected, so an invalidate is enough.
     */
    public void setTextColor(ColorStateList mTextColor, boolean requestInvalidate) {
        if (mTextColor != this.mTextColor) {
            this.mTextColor = mTextColor;
            if (this.mTextColor != null) {
                mPaint.setColor(this.mTextColor.getDefaultColor());
            }
            if (requestInvalidate) {
                invalidate();
            }
        }
    }

    public int getTextSize() {
        return mTextSize;
    }

    /**
     * Only changes the paint and neither requests a layout nor invalidates, so it is best called
     * before the first measure, as MediaChooserActionBar does.
     */
    public void setTextBold(boolean isBold) {
        if (null != mPaint) {
            mPaint.setFakeBoldText(isBold);
        }
    }

    public int getMinWidth() {
        return mMinWidth;
    }

    /**
     * The minimum is applied after resolveSize in onMeasure.
     */
    public void setMinWidth(int mMinWidth, boolean requestLayout) {
        if (mMinWidth != this.mMinWidth) {
            this.mMinWidth = mMinWidth;
            if (requestLayout) {
                requestLayout();
            }
        }
    }

    public int getMinHeight() {
        return mMinHeight;
    }

    public void setMinHeight(int mMinHeight, boolean requestLayout) {
        if (mMinHeight != this.mMinHeight) {
            this.mMinHeight = mMinHeight;
            if (requestLayout) {
                requestLayout();
            }
        }
    }

    /**
     * Result of ellipseSingleLineStr: the string to draw and the width onMeasure stores in
     * mTxtLength.
     */
    public static class EllipsisMeasureResult {

        /**
         * 省略后的字符串
         */
        public String ellipsisStr;
        /**
         * 字符串的长度
         */
        public int length;
    }
}
