/*
 * Builds a title that begins with the ic_wenda_tag icon, followed by the given text.
 */
package com.ss.android.globalcard.ui.helper;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.DynamicDrawableSpan;

import com.ss.android.basicapi.ui.util.app.DimenHelper;
import com.ss.android.basicapi.ui.view.CenterVerticalSSImageSpan;
import com.ss.android.globalcard.R;

public class TextViewHelper {
    /**
     * Placeholder characters that the image span fully covers, so only the icon is drawn in their
     * place.
     */
    private static final String TAG_WENDA = "[wendaTag]";

    /////////////////////////////////////////////////////
    // 获取格式化文案
    /////////////////////////////////////////////////////
    public static SpannableStringBuilder getFormattedWendaTitle(@NonNull Context context, @NonNull String content) {
        // Default icon size is 19 dp square.
        int imageWidth = DimenHelper.dp2px(19);
        int imageHeight = DimenHelper.dp2px(19);
        return getFormattedWendaTitle(context, content, imageWidth, imageHeight);
    }

    /////////////////////////////////////////////////////
    // 获取格式化文案
    /////////////////////////////////////////////////////
    public static SpannableStringBuilder getFormattedWendaTitle(@NonNull Context context, @NonNull String content, int imageWidth, int imageHeight) {
        String textPrefixTag = TAG_WENDA;
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
        spannableStringBuilder.append(textPrefixTag);
        Drawable image=ContextCompat.getDrawable(context, R.drawable.ic_wenda_tag);
        // The span draws the drawable within its bounds, so bounds must be set before the span is
        // built.
        image.setBounds(0,0,imageWidth,imageHeight);
        CenterVerticalSSImageSpan imageSpan = new CenterVerticalSSImageSpan(image,DynamicDrawableSpan.ALIGN_BASELINE);
        // Leaves a 4 dp gap between the icon and the title text.
        imageSpan.mMarginRight = DimenHelper.dp2px(4);
        // SPAN_EXCLUSIVE_EXCLUSIVE keeps the content appended next from being absorbed into the
        // icon span.
        spannableStringBuilder.setSpan(imageSpan,0,textPrefixTag.length(),Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableStringBuilder.append(content);
        return spannableStringBuilder;
    }

}
