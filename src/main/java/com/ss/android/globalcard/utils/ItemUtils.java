/*
 * Static helpers for feed items: a scale-in animation for a like icon, reading an image file's
 * pixel size without decoding its pixels, and building a SpannableString that puts a tappable
 * coloured label before some content. The three label builders follow one pattern: fall back to a
 * default when the content is empty, prepend the label name and a space, and attach a
 * TouchableSpan over the name only. colorConcat and Hex2Color turn a hex string and an alpha
 * fraction into the colour used by the staggered variant.
 */
package com.ss.android.globalcard.utils;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.support.v4.content.ContextCompat;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.StyleSpan;
import android.widget.ImageView;

import com.ss.android.globalcard.R;
import com.ss.android.globalcard.bean.AutoLabelBean;

import java.io.File;
import java.util.regex.Pattern;

public class ItemUtils {
    /**
     * Scales both axes from 0 to 1 together over 200 ms; a null view is ignored.
     */
    public static void startDiggAnimation(ImageView targetImageView) {
        if (targetImageView != null) {
            ObjectAnimator scaleXAnimator = ObjectAnimator.ofFloat(targetImageView, "scaleX", 0, 1);
            ObjectAnimator scaleYAnimator = ObjectAnimator.ofFloat(targetImageView, "scaleY", 0, 1);
            AnimatorSet animatorSet = new AnimatorSet();
            animatorSet.play(scaleXAnimator).with(scaleYAnimator);
            animatorSet.setDuration(200);
            animatorSet.start();
        }
    }

    /**
     * Writes the width into index 0 and the height into index 1. Nothing happens unless the array
     * has exactly two slots and the path is non-empty. imagePath may be a file URI or a plain
     * path, since only its path part is used.
     */
    public static void getPictureWH(int[] widthAndHeight, String imagePath) {
        if (widthAndHeight != null && widthAndHeight.length == 2 && !TextUtils.isEmpty(imagePath)) {
            Uri imgUri = Uri.parse(imagePath);
            BitmapFactory.Options option = new BitmapFactory.Options();

            // Bounds-only decoding fills outWidth and outHeight without allocating pixels, so the
            // returned bitmap is normally null.
            option.inJustDecodeBounds = true;
            Bitmap b = BitmapFactory.decodeFile(new File(imgUri.getPath()).getAbsolutePath(), option);

            widthAndHeight[0] = option.outWidth;
            widthAndHeight[1] = option.outHeight;
            if (b != null) {
                b.recycle();
            }
        }
    }

    /**
     * The label is added only when both its name and open_url are non-empty. Example: name "Tag"
     * and content "hello" give "Tag hello", with the span on indices 0 to 3.
     */
    public static SpannableString getFormatContent(Context context, String content, AutoLabelBean autoLabelBean, String defaultContent) {
        if (TextUtils.isEmpty(content)) {
            content = defaultContent;
        }
        SpannableString spannableContent;
        if (autoLabelBean != null && !TextUtils.isEmpty(autoLabelBean.name) && !TextUtils.isEmpty
                (autoLabelBean.open_url)) {
            spannableContent = SpannableString.valueOf(autoLabelBean.name + " " + content);
            TouchableSpan span = new TouchableSpan(autoLabelBean.open_url, new TouchableSpan
                    .ITouchableSpanClick() {
                @Override
                public void onSpanClick(String url) {
                }
            }, ContextCompat.getColor(context, R.color.color_406599), ContextCompat.getColor(context, R.color
                    .color_406599));
            // SPAN_INCLUSIVE_EXCLUSIVE makes text inserted at the start join the span, while text
            // after the name stays outside it.
            spannableContent.setSpan(span, 0, autoLabelBean.name.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        } else {
            spannableContent = SpannableString.valueOf("" + content);
        }
        return spannableContent;
    }

    /**
     * Same as the first builder, except that an empty content falls back to contentId and the
     * caller supplies the click handler.
     */
    public static SpannableString getFormatContent(Context context, String content, final String contentId,
                                                   AutoLabelBean autoLabelBean,
                                                   final TouchableSpan.ITouchableSpanClick onTouchableSpanClick) {
        if (TextUtils.isEmpty(content)) {
            content = contentId;
        }
        SpannableString spannableContent;
        if (autoLabelBean != null && !TextUtils.isEmpty(autoLabelBean.name) && !TextUtils.isEmpty
                (autoLabelBean.open_url)) {
            spannableContent = SpannableString.valueOf(autoLabelBean.name + " " + content);
            TouchableSpan span = new TouchableSpan(autoLabelBean.open_url, onTouchableSpanClick,
                    ContextCompat.getColor(context, R.color.color_406599), ContextCompat.getColor(context, R.color
                    .color_406599));
            spannableContent.setSpan(span, 0, autoLabelBean.name.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        } else {
            spannableContent = SpannableString.valueOf("" + content);
        }
        return spannableContent;
    }

    /**
     * Like the previous builder, but the label colour comes from a hex string and an alpha, and a
     * bold or normal StyleSpan is laid over the same name range.
     */
    public static SpannableString getStaggerDriversItemFormatContent(String content, String defaultContent, AutoLabelBean autoLabelBean, String autoTagDefaultColor, float autoTagDefaultAlpha, boolean autoTagBold, final TouchableSpan.ITouchableSpanClick onTouchableSpanClick) {
        if (TextUtils.isEmpty(content)) {
            content = defaultContent;
        }
        SpannableString spannableContent;
        if (autoLabelBean != null && !TextUtils.isEmpty(autoLabelBean.name) && !TextUtils.isEmpty
                (autoLabelBean.open_url)) {
            spannableContent = SpannableString.valueOf(autoLabelBean.name + " " + content);
            TouchableSpan span = new TouchableSpan(autoLabelBean.open_url, onTouchableSpanClick,
                    colorConcat(autoTagDefaultAlpha, autoTagDefaultColor), colorConcat(autoTagDefaultAlpha, autoTagDefaultColor));
            spannableContent.setSpan(span, 0, autoLabelBean.name.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

            if (autoTagBold) {
                spannableContent.setSpan(new StyleSpan(Typeface.BOLD), 0, autoLabelBean.name.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            } else {
                spannableContent.setSpan(new StyleSpan(Typeface.NORMAL), 0, autoLabelBean.name.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            }
        } else {
            spannableContent = SpannableString.valueOf("" + content);
        }
        return spannableContent;
    }

    /**
     * @param alpha 透明度
     * @param color 颜色
     * @return 颜色值
     */
    public static int colorConcat(float alpha, String color) {
        // Alpha outside 0 to 1 is treated as fully opaque. Example: alpha 0.5 and "#FF0000" give
        // alphaInt (int) 127.5 = 127, so the result is argb(127, 255, 0, 0). Only the red, green
        // and blue channels of the parsed colour are kept.
        int alphaInt = (int) (255 * ((alpha < 0 || alpha > 1) ? 1 : alpha));
        int colorHex = Hex2Color(color);
        int colorRed = Color.red(colorHex);
        int colorGreen = Color.green(colorHex);
        int colorBlue = Color.blue(colorHex);
        return Color.argb(alphaInt, colorRed, colorGreen, colorBlue);
    }

    /**
     * Accepts only # followed by exactly six hex digits. Anything else, an eight-digit ARGB string
     * included, parses as opaque black.
     */
    public static int Hex2Color(String s) {
        String reg = "#[a-f0-9A-F]{6}";
        return Color.parseColor(Pattern.matches(reg, s) ? s : "#000000");
    }
}
