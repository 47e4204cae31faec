/*
 * Draws a small rounded badge holding a short text, either a count from setNumber or a
 * three-character string from setDrawText, optionally with an outline. Each text change runs
 * updateTagSize to rebuild the badge width, height, rectangles and text position from preset dp
 * widths. It then calls requestLayout, so onMeasure reports those sizes, and tryRefreshTheme,
 * which reloads the colors for the current style and triggers onDraw. init must create both paints
 * before setTagType colors them, and must set the text size before updateTagSize reads the font
 * metrics.
 */
package com.ss.android.auto.drivers.ui;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.WindowManager;

import com.bytedance.common.utility.StringUtils;
import com.bytedance.common.utility.UIUtils;
import com.ss.android.auto.drivers.R;

/**
 * The view is sized entirely from its text, so layout parameters passed in by a parent are ignored
 * by onMeasure.
 */
public class TagView extends View {
    public static final int TYPE_BIAO_JI_3 = 3;
    public static final int TYPE_BIAO_JI_WHITE_STYLE = -1;
    public static final int TYPE_BIAO_JI_4 = 4;

    /**
     * Empty only before the first updateTagSize-driven setter, and onDraw skips drawing while it
     * is empty.
     */
    String drawText = "";//绘制标记中的文字
    Paint bgPaint;//背景画笔
    Paint fontPaint;//字体画笔

    public RectF bgRect; //背景区域
    /**
     * Used only by the white style, where it grows bgRect outward by strokeSize on every side to
     * form the outline.
     */
    RectF strokeRect = new RectF(); //描边区域
    int bgStrokeColor;

    public float fontSize;//字体大小
    /**
     * Always equal to tag_one_num_width after updateTagSize, so every badge has the same height
     * and the one-digit badge is square.
     */
    public float tag_height = 0;//标记高度
    public float tag_width = 0;//标记宽度
    public float tag_radius = 0;
    public float tag_one_num_width = 0;
    public float tag_two_num_width = 0;
    public float tag_three_num_width = 0;
    public float tag_three_letter_width = 0;
    public float draw_text_x = 0;
    public float draw_text_y = 0;
    public int number;
    int biaojiStyle;
    Context context;
    Resources res;

    int bgColorRes = R.color.tag_color;
    int fontColorRes = R.color.ssxinzi7;
    int fontColorResSelected = R.color.ssxinzi12;
    int bgStrokeColorRes = R.color.ssxinmian20;

    public int bgColor = 0;
    public int fontColor = 0;

    /**
     * Stays 0 until the white style is chosen, so the other styles get no inset and no outline.
     */
    int strokeSize;


    public TagView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TagView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr);
    }


    /**
     * Only colors are updated here; bgRect and strokeRect keep the old strokeSize until the next
     * setNumber or setDrawText, so set the type before the text. Unknown types are ignored and
     * keep the previous style.
     */
    public void setTagType(int biaojiStyle) {
        if (!isValidType(biaojiStyle)) {
            return;
        }
        this.biaojiStyle = biaojiStyle;
        switch (biaojiStyle) {
            case TYPE_BIAO_JI_3:
                this.bgColor = res.getColor(bgColorRes);
                this.fontColor = res.getColor(fontColorRes);
                break;
            case TYPE_BIAO_JI_4:
                this.bgColor = res.getColor(R.color.ssxinmian4);
                this.fontColor = res.getColor(R.color.tag_color);
                break;
            case TYPE_BIAO_JI_WHITE_STYLE:
                this.bgColor = 0xFFFF5F00;
                this.fontColor = res.getColor(fontColorResSelected);
                this.bgStrokeColor = res.getColor(bgStrokeColorRes);
                strokeSize = (int) UIUtils.dip2Px(getContext(), 1);
                break;
        }
        bgPaint.setColor(this.bgColor);
        fontPaint.setColor(this.fontColor);
    }

    private boolean isValidType(int biaojiStyle) {
        return biaojiStyle == TYPE_BIAO_JI_3 ||
                biaojiStyle == TYPE_BIAO_JI_4 ||
                biaojiStyle == TYPE_BIAO_JI_WHITE_STYLE;
    }

    /**
     * Counts are clamped for display: -3 shows "0", 42 shows "42", and 150 shows "99+".
     */
    public void setNumber(int number) {
        this.number = number;
        if (number <= 0) {
            drawText = "0";
        } else if (number > 0 && number < 100) {
            drawText = number + "";
        } else {
            drawText = "99+";
        }
        updateTagSize();
        requestLayout();
        tryRefreshTheme();
    }

    public void setDrawText(String drawText) {
        if (drawText == null) {
            return;
        }

        // Only three-character strings are accepted; any other length is silently ignored, leaving
        // the previous text.
        if (drawText.length() != 3) {
            return;
        }

        this.drawText = drawText;
        updateTagSize();
        requestLayout();
        tryRefreshTheme();
    }


    /**
     * Width is chosen from the text: one digit gives 14dp, two digits 20dp, and three or more
     * 24dp, while "abc" (non-digit, length 3) gives 30dp. Only the first character decides digit
     * versus letter.
     */
    public void updateTagSize() {
        if (!TextUtils.isEmpty(drawText)) {
            boolean isNum = Character.isDigit(drawText.charAt(0));
            int num = drawText.length();
            if (isNum) {
                switch (num) {
                    case 1:
                        tag_width = tag_one_num_width;
                        break;
                    case 2:
                        tag_width = tag_two_num_width;
                        break;
                    default:
                        tag_width = tag_three_num_width;
                        break;
                }
            } else {
                if (num == 3) {
                    tag_width = tag_three_letter_width;
                } else {
                    tag_width = 0;
                }
            }
            tag_height = tag_one_num_width;

            // The extra pixel makes the radius slightly larger than half the height, so the short
            // ends render as full semicircles.
            tag_radius = (tag_height / 2) + 1;

            // The background is offset by strokeSize so the outline drawn around it still fits
            // inside the measured area.
            bgRect = new RectF(strokeSize, strokeSize, tag_width + strokeSize, tag_height + strokeSize);

            if (this.biaojiStyle == TYPE_BIAO_JI_WHITE_STYLE) {
                strokeRect.set(bgRect);
                strokeRect.inset(-strokeSize, -strokeSize);
            }

            Paint.FontMetrics fm = fontPaint.getFontMetrics();
            draw_text_x = (tag_width + strokeSize * 2) / 2;
            // Ascent is negative, so subtracting the average of ascent and descent moves the
            // baseline below the center and vertically centers the glyphs.
            draw_text_y = ((tag_height + strokeSize * 2) / 2) - (fm.ascent + fm.descent) / 2;


        }
    }

    public void init(Context context, AttributeSet attrs, int defStyleAttr) {
        this.context = context;
        res = context.getResources();
        DisplayMetrics dm = new DisplayMetrics();
        bgPaint = new Paint();
        fontPaint = new Paint();
        bgPaint.setAntiAlias(true);
        fontPaint.setAntiAlias(true);
        WindowManager wm = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);

        wm.getDefaultDisplay().getMetrics(dm);
        // Display metrics are used to convert the fixed 10sp text size and the dp badge widths
        // into pixels once, at construction.
        float fontSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 10f, dm);
        tag_one_num_width = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 14, dm);
        tag_two_num_width = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20, dm);
        tag_three_num_width = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24, dm);
        tag_three_letter_width = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 30, dm);
        setTagType(TYPE_BIAO_JI_3);
        this.fontSize = fontSize;
        fontPaint.setTextSize(fontSize);
        // Text align CENTER makes draw_text_x the horizontal middle of the text rather than its
        // left edge.
        fontPaint.setStrokeWidth(4);
        fontPaint.setTextAlign(Paint.Align.CENTER);
        updateTagSize();


    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Widths and heights set by updateTagSize are never negative, so this branch is taken. At
        // density 2 a one-digit badge measures 28 + 2 = 30 px square.
        if (tag_width >= 0 && tag_height >= 0) {
            setMeasuredDimension((int) tag_width + 2 + strokeSize * 2, (int) tag_height + 2 + strokeSize * 2);
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!StringUtils.isEmpty(drawText)) {
            if (this.biaojiStyle == TYPE_BIAO_JI_WHITE_STYLE) {
                bgPaint.setColor(bgStrokeColor);
                // The outline is drawn first with a radius larger by strokeSize so its corners
                // stay concentric with the fill. The shared paint is then switched back to bgColor
                // for the fill.
                canvas.drawRoundRect(strokeRect, tag_radius + strokeSize, tag_radius + strokeSize, bgPaint);
                bgPaint.setColor(bgColor);
                canvas.drawRoundRect(bgRect, tag_radius, tag_radius, bgPaint);
            } else {
                canvas.drawRoundRect(bgRect, tag_radius, tag_radius, bgPaint);
            }
            canvas.drawText(drawText, draw_text_x, draw_text_y, fontPaint);
        }
    }

    /**
     * Colors are re-read from resources on each text change. The white style here takes its
     * background from bgColorRes, and bgStrokeColor is reloaded for every style.
     */
    public void tryRefreshTheme() {
        switch (this.biaojiStyle) {
            case TYPE_BIAO_JI_3:
                this.bgColor = res.getColor(bgColorRes);
                this.fontColor = res.getColor(fontColorRes);
                break;
            case TYPE_BIAO_JI_4:
                this.bgColor = res.getColor(R.color.ssxinmian4);
                this.fontColor = res.getColor(R.color.tag_color);
                break;
            case TYPE_BIAO_JI_WHITE_STYLE:
                this.bgColor = res.getColor(bgColorRes);
                this.fontColor = res.getColor(fontColorResSelected);
                break;
        }
        this.bgStrokeColor = res.getColor(bgStrokeColorRes);
        bgPaint.setColor(this.bgColor);
        fontPaint.setColor(this.fontColor);
        invalidate();
    }

    public float getTagWidth() {
        // Includes the outline on both sides but not the 2 px that onMeasure adds.
        return tag_width + strokeSize * 2;
    }

    public float getTagHeight() {
        return tag_height + strokeSize * 2;
    }

    /**
     * Reflects only the last setNumber call; setDrawText does not change number.
     */
    public boolean haveNumber() {
        return number > 0;
    }
}
