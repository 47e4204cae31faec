/*
 * Measures and formats text for TextViews. Line counting builds a StaticLayout that copies a
 * TextView's paint and line spacing. cutLength works out how many trailing characters to drop so
 * an ellipsis fits. The count helpers turn numbers into short strings with a 万 unit and a fixed
 * suffix or label. The spannable builders produce a comment line with a bold name and inline
 * icons, or content with a clickable label prefix. Every method is static and they share no state;
 * the comment, digg and read helpers delegate to the two display-count methods.
 */
package com.ss.android.auto.drivers.utils;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.text.Layout;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.DynamicDrawableSpan;
import android.text.style.StyleSpan;
import android.widget.TextView;

import com.ss.android.auto.drivers.R;
import com.ss.android.auto.drivers.model.AutoLabelModel;
import com.ss.android.basicapi.ui.util.app.DimenHelper;
import com.ss.android.basicapi.ui.view.CenterVerticalSSImageSpan;
import com.ss.android.globalcard.utils.TouchableSpan;

public class TextViewUtils {

    /**
     * @param text      text
     * @param textView  textview
     * @param textWidth measured textview width without padding
     * @return line count
     */
    public static int getLineCount(CharSequence text, @NonNull TextView textView, int textWidth) {
        int textLineCount = 0;
        // A null text yields 0 lines without building a layout.
        if (text == null) {
            return textLineCount;
        }

        // The line count comes from wrapping the text at textWidth exactly as the TextView would,
        // so textWidth must already exclude padding.
        StaticLayout staticLayout = getStaticLayout(text, textView, textWidth);
        textLineCount = staticLayout.getLineCount();
        return textLineCount;
    }

    /**
     * @param text      content
     * @param textView  textView
     * @param textWidth measured textview width without padding
     */
    public static StaticLayout getStaticLayout(@NonNull CharSequence text, @NonNull TextView textView, int textWidth) {
        // TextView exposes its line-spacing getters only from API 16. Older devices fall back to
        // multiplier 1 and extra 0, which can count lines differently from what is actually drawn.
        if (Build.VERSION.SDK_INT >= 16) {
            return new StaticLayout(text, textView.getPaint(), textWidth,
                    Layout.Alignment.ALIGN_NORMAL, textView.getLineSpacingMultiplier(), textView.getLineSpacingExtra(),
                    true);
        } else {
            return new StaticLayout(text, textView.getPaint(), textWidth,
                    Layout.Alignment.ALIGN_NORMAL, 1, 0,
                    true);
        }
    }


    /***
     * return the length which decrease from srctext's tail and can put the ellipsis into TextView.
     * textPaint: the paint of TextView which draws the src text.
     * src: the whole text which will be drawed in TextView.
     * start: the begin of the text which will draw later, it`s often to start at 0, but will be different with TextView`s scroll.
     * len: the length of the text which will draw later, it`s often to start at src length, but will be different with TextView`s scroll.
     * availableLength: the length in TextView`s width.
     */
    public static int cutLength(TextPaint textPaint, CharSequence ellipsis, CharSequence src, int start, int len,
                                int availableLength) {
        // Without a paint nothing can be measured, so the whole ellipsis length is returned as the
        // cut.
        if (textPaint == null) {
            return ellipsis.length();
        }

        float ellipsisWidth = Layout.getDesiredWidth(ellipsis, textPaint);
        // len is used as the end index of the measured range, and lastIndex walks that end
        // backwards one character per loop.
        int lastIndex = len;
        float length = Layout.getDesiredWidth(src, start, len, textPaint);
        // allWidth is the larger of the room and the text width. When the text already overflows,
        // only the width freed from the text itself counts toward fitting the ellipsis.
        float allWidth = availableLength > length ? availableLength : length;
        float availableWidth = allWidth - length;
        // Example: room 200, text 180, ellipsis 30 leaves a gap of 20, so characters are dropped
        // until the prefix measures at most 170. The loop also stops once lastIndex drops below 0.
        while (availableWidth < ellipsisWidth && --lastIndex >= 0 && lastIndex < src.length()) {
            length = Layout.getDesiredWidth(src, start, lastIndex, textPaint);
            availableWidth = allWidth - length;
        }

        return len - lastIndex;
    }


    public final static String getDisplayCount(int count) {
        // Example: 12345 formats as "1.2" and becomes "1.2万". 10000 formats as "1.0", and the
        // trailing '0' drops ".0" to give "1万". 99999 rounds to "10.0" and becomes "10万". Counts
        // below 10000, including negatives, are printed as is.
        if (count >= 10000) {
            String temp = String.format("%.1f", 1.0 * (double) count / 10000.0);
            if ('0' == temp.charAt(temp.length() - 1)) {
                return temp.substring(0, temp.length() - 2) + "万";
            }
            return temp + "万";
        } else {
            return String.valueOf(count);
        }
    }

    public static String getFeedAnswerCount(String answerCount) {
        // Empty input gives a zero count. A value that fails to parse leaves result as the empty
        // string.
        if (TextUtils.isEmpty(answerCount)) return "0回答";
        String result = "";
        try {
            int count = Integer.parseInt(answerCount);
            result = getDisplayCount(count) + "回答";
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    public final static String getDisplayCountWithThousand(int count) { // 处理千位分隔符
        if (count >= 10000) {
            String temp = String.format("%.1f", 1.0 * (double) count / 10000.0);
            if ('0' == temp.charAt(temp.length() - 1)) {
                return temp.substring(0, temp.length() - 2) + "万";
            }
            return temp + "万";
        } else if (count >= 1000 && count < 10000) {
            String temp = String.valueOf(count);
            return temp.substring(0, 1) + "," + temp.substring(1, temp.length());
        } else {
            return String.valueOf(count);
        }
    }

    public final static String getCommentCount(int count) {
        // A zero count shows a fixed label instead of the digit.
        if (count == 0) {
            return "评论";
        } else {
            return getDisplayCount(count);
        }
    }

    public final static String getDiggCount(int count) {
        // As with comment counts, zero is replaced by a fixed label.
        if (count == 0) {
            return "点赞";
        } else {
            return getDisplayCount(count);
        }
    }

    public final static String getReadCount(int count) {
        // The thousands variant is used here, so 1500 reads "1,500" plus the suffix.
        return getDisplayCountWithThousand(count) + "阅读";
    }


    public static SpannableStringBuilder getFormattedComments(Context context, String username, String content, boolean isVerified, boolean isAuthor) {
        SpannableStringBuilder ssb = new SpannableStringBuilder();
        ssb.append(username);
        // INCLUSIVE_EXCLUSIVE does not grow at its end, so the placeholders and ": " appended
        // later are not bold.
        ssb.setSpan(new StyleSpan(Typeface.BOLD), 0, ssb.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        if (isVerified) {
            String placeHoder1 = "[verified]";
            // Start and end are taken before appending, so the image span covers exactly the
            // placeholder text and hides it behind a 14dp square icon.
            int verifyStart = ssb.length();
            int verifyEnd = ssb.length() + placeHoder1.length();
            ssb.append(placeHoder1);
            Drawable drawable1 = ContextCompat.getDrawable(context, R.drawable.all_newv);
            drawable1.setBounds(0, 0, DimenHelper.dp2px(14), DimenHelper.dp2px(14));
            CenterVerticalSSImageSpan span1 = new CenterVerticalSSImageSpan(drawable1, DynamicDrawableSpan.ALIGN_BASELINE);
            span1.mMarginLeft = DimenHelper.dp2px(4);
            span1.mMarginRight = DimenHelper.dp2px(4);
            if (ssb.toString().length() >= verifyEnd) {
                ssb.setSpan(span1, verifyStart, verifyEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        if (isAuthor) {
            String placeHoder2 = "[author]";
            // The author badge follows the verified icon when both flags are set, and is drawn at
            // 26 by 14 dp.
            int authStart = ssb.length();
            int authEnd = ssb.length() + placeHoder2.length();
            ssb.append(placeHoder2);
            Drawable drawable2 = ContextCompat.getDrawable(context, R.drawable.author_details_all);
            drawable2.setBounds(0, 0, DimenHelper.dp2px(26), DimenHelper.dp2px(14));
            CenterVerticalSSImageSpan span2 = new CenterVerticalSSImageSpan(drawable2, DynamicDrawableSpan.ALIGN_BASELINE);
            span2.mMarginLeft = DimenHelper.dp2px(2);
            span2.mMarginRight = DimenHelper.dp2px(2);
            if (ssb.toString().length() >= authEnd) {
                ssb.setSpan(span2, authStart, authEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        // The separator and content are appended after all icons, so the spans stay tied to the
        // name and placeholder positions.
        ssb.append(": ");
        ssb.append(content);
        return ssb;
    }


    public static SpannableString getFormatContent(Context context, String content, AutoLabelModel labelBean, String defaultStr, TouchableSpan.ITouchableSpanClick spanClick) {
        SpannableString spannableString;
        // An empty content is replaced by defaultStr before the label decision.
        if (TextUtils.isEmpty(content)) {
            content = defaultStr;
        }
        // The label prefix is added only when the label has both a name and a URL; otherwise the
        // content is returned unstyled.
        if (labelBean == null || TextUtils.isEmpty(labelBean.name) || TextUtils.isEmpty(labelBean.open_url)) {
            spannableString = SpannableString.valueOf("" + content);
        } else {
            spannableString = SpannableString.valueOf(labelBean.name + " " + content);
            // The same color resource is passed for both the normal and the pressed state.
            TouchableSpan span = new TouchableSpan(labelBean.open_url, spanClick,
                    ContextCompat.getColor(context, R.color.color_406599),
                    ContextCompat.getColor(context, R.color.color_406599));
            // The span covers the label name only, not the space that separates it from the
            // content.
            spannableString.setSpan(span, 0, labelBean.name.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        }
        return spannableString;
    }


}
