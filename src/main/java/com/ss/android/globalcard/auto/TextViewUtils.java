/*
 * Measures text for TextView layout. getLineCount builds a StaticLayout through getStaticLayout at
 * a given width and reads its line count. calTextViewWidth decides whether a label fits in the
 * space left, shows or hides the view, and returns the width still free. cutLength finds how many
 * characters to drop from the end of a text so that appended text fits.
 */
package com.ss.android.globalcard.auto;

import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.annotation.NonNull;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class TextViewUtils {

    public static int getLineCount(CharSequence text, @NonNull TextView textView, int textViewWidth) {
        int lineCount = 0;
        // Null text gives 0 lines without building a layout.
        if (text == null) {
            return lineCount;
        }
        StaticLayout layout = getStaticLayout(text, textView, textViewWidth);
        lineCount = layout.getLineCount();
        return lineCount;
    }

    public static StaticLayout getStaticLayout(@NonNull CharSequence text, @NonNull TextView textView, int textViewWidth) {
        StaticLayout layout;
        // From API 16 the view's own line spacing multiplier and extra are used, so the count
        // matches what the view renders; older versions fall back to 1 and 0.
        if (Build.VERSION.SDK_INT >=16) {
            layout = new StaticLayout(text, textView.getPaint(), textViewWidth, Layout.Alignment.ALIGN_NORMAL,
                    textView.getLineSpacingMultiplier(), textView.getLineSpacingExtra(), true);
        } else {
            layout = new StaticLayout(text, textView.getPaint(), textViewWidth, Layout.Alignment.ALIGN_NORMAL, 1, 0, true);
        }
        return layout;
    }

    /**
     * @param textView  要显示文字的控件
     * @param strOrigin 要显示的文字
     * @param maxWidth  控件的最大宽度
     * @param drawable  控件的icon  资源id
     * @return 展示文字后剩余的宽度；未展示时返回原宽度
     */
    public static int calTextViewWidth(TextView textView, String strOrigin, final int maxWidth, final int drawable) {
        int dwidth = maxWidth;
        // An empty string or a non-positive width hides the view and returns maxWidth unchanged.
        if (TextUtils.isEmpty(strOrigin) || maxWidth <= 0) {
            textView.setVisibility(View.GONE);
        } else {
            // The layout params must be MarginLayoutParams, or the cast throws.
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) textView.getLayoutParams();
            int rightMargin = layoutParams.rightMargin;
            // The needed width counts the text, both horizontal paddings and the right margin
            // only. Example: text 120, padding 10 and 10, margin 8 gives 148.
            int textWidth = (int) textView.getPaint().measureText(strOrigin) + textView.getPaddingLeft() + textView.getPaddingRight() + rightMargin;
            // A positive value is treated as a drawable resource id; its intrinsic width plus the
            // compound drawable padding is added.
            if (drawable > 0) {
                Drawable d = textView.getContext().getResources().getDrawable(drawable);
                textWidth = textWidth + d.getIntrinsicWidth() + textView.getCompoundDrawablePadding();
            }
            //判断View剩余宽度是否还能展示
            if (maxWidth > textWidth) {
                textView.setText(strOrigin);
                textView.setVisibility(View.VISIBLE);
                dwidth = dwidth - textWidth;
            } else {
                // A hidden view consumes nothing, so the caller gets maxWidth back.
                textView.setVisibility(View.GONE);
            }
        }
        return dwidth;
    }

    /**
     * @param tp          画笔，为null直接返回追加文字的长度
     * @param appendStr   要追加的文字
     * @param originalStr 原来的文字
     * @param start       文字起始位置
     * @param end         文字结束位置
     * @param maxWidth    要放的最大宽度
     * @return 需要从原文字末尾截去的长度
     */
    public static int cutLength(TextPaint tp, CharSequence appendStr, CharSequence originalStr, int start, int end, int maxWidth) {
        // Without a paint nothing can be measured, so the whole length of appendStr is reported.
        if (tp == null) return appendStr.length();
        //appendStr width
        float nWidth = Layout.getDesiredWidth(appendStr, tp);
        //原文字 start 到 end 的宽度
        float width = Layout.getDesiredWidth(originalStr, start, end, tp);
        float maxW = 0;
        // maxW is the larger of maxWidth and the span's width. When the span already overflows,
        // the loop only makes room relative to the span's own width.
        if (maxWidth > width) {
            maxW = maxWidth;
        } else {
            maxW = width;
        }
        // cutNumber is the room left for appendStr. Example: maxWidth 100, span 90, append 20
        // gives 10. Dropping a 12-wide character raises it to 22, so the loop stops and 1 is
        // returned.
        float cutNumber = maxW - width;
        int i = end;
        while (cutNumber < nWidth) {
            --i;   //cutNumber为剩余可放置追加文字的宽度
            // Stops when i leaves the string's index range and returns end minus i as it stands.
            if (i < 0 || i >= originalStr.length()) {
                return end - i;   //不能再往前截取原文字了
            }
            float c = Layout.getDesiredWidth(originalStr, start, i, tp);
            cutNumber = maxW - c;
        }
        return end - i;
    }
}
