/*
 * Static helpers for view state and display text, with no stored state. Most of the count
 * formatters take or parse a number and pass it through getDisplayCount or
 * getDisplayCountWithThousand. Those two abbreviate values of 10000 and up with the 万 unit, and
 * the callers then append a fixed label or return a fixed label for zero. The other helpers change
 * a view's background alpha, highlight keyword matches, stop animations, find a view's Activity,
 * test whether a scroll container's child overflows it, and build a comment line with inline icon
 * spans.
 */
package com.ss.android.globalcard.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.annotation.DrawableRes;
import android.support.v4.content.ContextCompat;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.DynamicDrawableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ScrollView;

import com.bytedance.common.utility.Logger;
import com.ss.android.basicapi.ui.util.app.DimenHelper;
import com.ss.android.globalcard.R;
import com.ss.android.globalcard.ui.ImageTextCenterVerticalSSImageSpan;

import java.util.Locale;

public final class ViewUtils {

    public static final int VIEW_POLL_TYPE_IMAGEVIEW = 0x01;
    public static final int VIEW_POOL_TYPE_TEXTVIEW = 0x00;

    public static void setBackgroundAlpha(View v, int alpha){
        // Does nothing when the view or its background is null. The alpha is set on the background
        // drawable the view already holds.
        if(v != null){
            Drawable d = v.getBackground();
            if(d != null){
                d.setAlpha(alpha);
            }
        }
    }

    public static boolean isTextLastLineWithExtraSpace(){
        // True only for API level 19 and below.
        return Build.VERSION.SDK_INT <= 19;
    }

    public final static String getDisplayCount(int count){
        // Values from 10000 up are divided by 10000 and rounded to one decimal, and a trailing
        // ".0" is cut off. For example 12345 gives "1.2万", 20000 gives "2.0" and then "2万", and
        // 99960 rounds to "10万". Smaller and negative values come back as plain digits. The format
        // uses the default locale.
        String result;
        if(count >= 10000){
            String displayCount = String.format("%.1f", 1.0*count/10000);
            result = '0' == displayCount.charAt(displayCount.length()-1)? displayCount.substring(0, displayCount.length()-2) + "万":displayCount + "万";
        }else{
            result = String.valueOf(count);
        }
        return result;
    }

    public final static String getDisplayCountWithThousand(int count){
        // Works like getDisplayCount, except that 1000 to 9999 gets a comma after the first digit.
        // For example 4321 gives "4,321".
        String result;
        if(count >= 10000){
            String displayCount = String.format("%.1f", 1.0*count/10000);
            result = '0' == displayCount.charAt(displayCount.length()-1)? displayCount.substring(0, displayCount.length()-2) + "万":displayCount + "万";
        }else if(count>=1000&&count<10000){
            result = String.valueOf(count);
            result = result.substring(0,1) + "," + result.substring(1, result.length());
        } else{
            result = String.valueOf(count);
        }
        return result;
    }

    public final static int getDisplayCommentCount(int count){
        // Caps the count at 99999, so 123456 gives 99999. Smaller and negative values pass through
        // unchanged.
        return count > 99999 ? 99999 : count > 99999 ? 99999 : count;
    }

    public final static String getDisplaySubscribeCount(Context context, int count){
        // The abbreviated count is passed as the format argument of a string resource, so context
        // must be non-null.
        String displayCount = getDisplayCount(count);
        return context.getString(R.string.subscribe_count_info, displayCount);
    }

    /**
     * 将搜索结果子串高亮并返回
     *
     * @param content 全部内容
     * @param keywords 关键字
     * @return
     */
    @SuppressLint("DefaultLocale")
    public static CharSequence highlightText(String content, String keywords) {
        if (!TextUtils.isEmpty(keywords)) {
            // The search ignores case because both strings are lowercased. Each next search starts
            // after the end of the last match, so matches never overlap: in "aaa", the keyword
            // "aa" highlights only the first two characters. An empty keyword or no match returns
            // content with no spans, and content must be non-null.
            int start = content.toLowerCase(Locale.getDefault()).indexOf(keywords.toLowerCase());
            if (start >= 0) {
                SpannableString ss = new SpannableString(content);
                while (start >= 0) {
                    ForegroundColorSpan span = new ForegroundColorSpan(0xFFCF5445);
                    ss.setSpan(span, start, start + keywords.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    start = content.toLowerCase(Locale.getDefault()).indexOf(keywords.toLowerCase(), start + keywords.length());
                }
                return ss;
            }
        }
        return content;
    }


    /**
     * 去掉AnimationListener监听时，当补间动画结束后，设置透明度为最后一帧动画透明度
     * 设置方式为：
     * Animation animation = new AlphaAnimation(1.0f, 0.0f);
     * animation.setFillAfter(true);
     * animation.setFillEnabled(true);
     * animation.setDuration(200);
     * view.startAnimation(animation);
     * 停止并清除动画
     * 正常：调用 view.clearAnimation()方法后，view的显示会回到动画开始之前
     * 特殊：当setFillEnabled(true)的情况下调用 view.clearAnimation()方法后，view的显示会回到动画结束的效果
     *
     * @param view 要停止并清除动画的view
     */
    public static void stopAndClearAnimation(View view) {
        if (view == null || view.getAnimation() == null) return;
        Animation animation = view.getAnimation();
        // For fill-enabled animations cancel is skipped, so clearAnimation leaves the view at the
        // final frame, as the method doc describes.
        if (!animation.isFillEnabled())
            animation.cancel();
        view.clearAnimation();
    }

    public static Activity getActivity(View v) {
        // Unwraps ContextWrapper base contexts until it reaches an Activity. It returns null for a
        // null view, a null base context, or a context that is neither an Activity nor a wrapper;
        // that last case also logs a warning.
        Context context = null;
        if (v != null) {
            context = v.getContext();
        }
        for (; context != null; ) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            if (context instanceof ContextWrapper) {
                context = ((ContextWrapper) context).getBaseContext();
            } else {
                Logger.w("ViewUtils", "find non-ContextWrapper in view: " + context);
                context = null;
                break;
            }

        }
        return (Activity) context;
    }

    /**
     * 获取Drawable
     *
     * @param resources resource
     * @param drawableRes drawableRes
     * @return Drawable
     */
    public static Drawable getDrawable(Resources resources,
                                       @DrawableRes int drawableRes) {
        if (resources != null){
            // From API 21 it uses the overload that takes a theme, passing no theme. A null
            // Resources gives null.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                return resources.getDrawable(drawableRes, null);
            } else {
                return resources.getDrawable(drawableRes);
            }
        } else {
            return null;
        }
    }

    /**
     * 获取点赞的显示字段
     * @param digg 点赞数
     */
    public static final String getDiggText(int digg){
        String diggText;
        // A zero or negative count gives the fixed label instead of a number.
        if(digg > 0){
            diggText = getDisplayCount(digg);
        }else{
            diggText = "赞";
        }
        return diggText;
    }

    private ViewUtils(){}

    public static boolean canScroll(View v) {
        // Both container types extend FrameLayout, which makes the cast valid. Any other view
        // counts as not scrollable.
        if (v instanceof ScrollView || v instanceof HorizontalScrollView) {

            FrameLayout f = (FrameLayout) v;

            return canScroll(f);

        }
        return false;
    }

    private static boolean canScroll(FrameLayout f) {
        // Only the first child's width is checked, for vertical containers too. For example, with
        // a width of 300, padding of 10 on each side and a child 290 wide, 300 < 310 means it can
        // scroll. A container with no child returns false.
        View view = f.getChildAt(0);
        if (view != null) {
            int childWidth = view.getWidth();
            if ((f.getWidth() < childWidth + f.getPaddingLeft() + f.getPaddingRight())) {
                return true;
            }
        }
        return false;
    }

    public static String getReadCount(int repinCount) {
        return getDisplayCountWithThousand(repinCount) + "阅读";
    }

    public static String getCommentCount(int commentCount) {
        // Only zero gives the label. Negative counts fall through to getDisplayCount as plain
        // digits.
        return commentCount == 0 ? "评论" : getDisplayCount(commentCount);
    }

    public static String getWenDaAnswerCount(int answerCount) {
        return answerCount <= 0 ? "暂无回答" : getDisplayCount(answerCount) + "回答";
    }

    public static String getFeedCommentCount(String commentCount) {
        String result = "";
        // The string "0" gives an empty result. A null or non-numeric string makes parseInt throw;
        // the exception is caught and logged, and the result stays empty.
        if(!"0".equals(commentCount)) {
            try {
                int comment_count = Integer.parseInt(commentCount);
                result = getDisplayCount(comment_count) + "评论";
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    public static String getFeedStaggerCommentCount(String commentCount) {
        String result = "";
        if(!"0".equals(commentCount)) {
            try {
                int commentCountInt = Integer.parseInt(commentCount);
                result = getDisplayCount(commentCountInt);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    public static String getFeedAnswerCount(String answerCount) {
        String result = "";
        // A null or empty input gives a zero count with the label, not an empty string.
        // Unparseable text still gives an empty result.
        if(TextUtils.isEmpty(answerCount)){
            result = "0回答";
        }else {
            try {
                result = getDisplayCount(Integer.parseInt(answerCount)) + "回答";
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    public static String getAtlasCount(String atlasCount) {
        String result = "";
        // Follows the same pattern as getFeedCommentCount: "0" or unparseable text gives an empty
        // string, otherwise the abbreviated count plus the picture label.
        if(!"0".equals(atlasCount)) {
            try {
                int atlasCountInt = Integer.parseInt(atlasCount);
                result = getDisplayCount(atlasCountInt) + "图";
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    public static String getDiggCount(int digCount) {
        return digCount == 0 ? "点赞" : getDisplayCount(digCount);
    }

    public static String getStaggerDiggCount(int digCount) {
        // Zero gives an empty string. Other values get thousands formatting, for example 1500
        // becomes "1,500".
        return digCount == 0 ? "" : getDisplayCountWithThousand(digCount);
    }


    /**
     * 展示 作者（verified）：评论内容
     * 作者为纯文字，verified图片设置到verified入参位置即可
     *
     * @param context
     * @param username
     * @param content
     * @param verifiedIcon
     * @return
     */
    public static SpannableStringBuilder getFormattedComments(Context context, String username, String content, boolean verifiedIcon, boolean isAuthor) {
        SpannableStringBuilder sb = new SpannableStringBuilder();
        sb.append(username);
        // INCLUSIVE_EXCLUSIVE keeps the bold from spreading onto text appended after the name, so
        // the icons, the separator and the content stay in normal weight.
        sb.setSpan(new StyleSpan(Typeface.BOLD), 0, sb.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        if (verifiedIcon) {
            // 认证标识
            String s = "[verified]";
            // The placeholder text is appended first so the image span can cover exactly its
            // characters, and the 14×14 dp icon with 4 dp side margins then draws in place of that
            // text.
            int start = sb.length();
            int end = start + s.length();
            sb.append(s);

            Drawable d = ContextCompat
                    .getDrawable(context, R.drawable.all_newv);
            d.setBounds(0, 0, DimenHelper.dp2px(14), DimenHelper.dp2px(14));
            ImageTextCenterVerticalSSImageSpan span = new ImageTextCenterVerticalSSImageSpan(d,
                    DynamicDrawableSpan.ALIGN_BASELINE);
            span.mMarginLeft = DimenHelper.dp2px(4);
            span.mMarginRight = DimenHelper.dp2px(4);
            if (sb.toString().length() >= end) {
                sb.setSpan(span, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        if (isAuthor) {
            // 作者标识
            String s = "[author]";
            // Uses the same placeholder technique as the verified icon, with a wider 26×14 dp
            // drawable and 2 dp margins. It comes after the verified icon when both flags are set.
            int start = sb.length();
            int end = start + s.length();
            sb.append(s);

            Drawable d = ContextCompat
                    .getDrawable(context, R.drawable.author_details_all);
            d.setBounds(0, 0, DimenHelper.dp2px(26), DimenHelper.dp2px(14));
            ImageTextCenterVerticalSSImageSpan span = new ImageTextCenterVerticalSSImageSpan(d,
                    DynamicDrawableSpan.ALIGN_BASELINE);
            span.mMarginLeft = DimenHelper.dp2px(2);
            span.mMarginRight = DimenHelper.dp2px(2);
            if (sb.toString().length() >= end) {
                sb.setSpan(span, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        // The separator and content are appended last and carry no spans.
        sb.append(": ").append(content);
        return sb;
    }


}
