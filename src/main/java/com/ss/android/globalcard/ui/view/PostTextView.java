/*
 * TextView that hides itself when given empty text. When the text would need more than mMaxLines
 * lines at screen width minus 30 dp, it shows only that many lines ending in an ellipsis suffix.
 * The last two characters of that suffix are made touchable, and a link movement method is set so
 * they respond. setMaxLines only stores the limit, which takes effect on the next setText.
 */
package com.ss.android.globalcard.ui.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.support.annotation.Nullable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.StaticLayout;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.bytedance.common.utility.UIUtils;
import com.ss.android.globalcard.R;
import com.ss.android.auto.drivers.utils.TextViewUtils;
import com.ss.android.globalcard.utils.TouchLinkMovementMehtod;
import com.ss.android.globalcard.utils.TouchableSpan;

public class PostTextView extends TextView {
    /**
     * Line limit used by setText. The override of setMaxLines does not call super, so TextView's
     * own line limit is left unchanged.
     */
    private int mMaxLines;

    public PostTextView(Context context) {
        super(context);
        init();
    }

    public PostTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public PostTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // Keeps any value already stored through setMaxLines during the superclass constructor;
        // otherwise the limit defaults to 3.
        if (mMaxLines == 0) {
            mMaxLines = 3;
        }
    }

    @Override
    public void setText(CharSequence content, BufferType type) {
        if (TextUtils.isEmpty(content)){
            setVisibility(View.GONE);
        }else {
            setVisibility(View.VISIBLE);
            // The text is measured against the screen width minus 30 dp, not the view's actual
            // width.
            int lineWidth = (int) (UIUtils.getScreenWidth(getContext()) - UIUtils.dip2Px(getContext(), 30));

            StaticLayout mLayout = TextViewUtils.getStaticLayout(content, this, lineWidth);
            int lineCount = mLayout.getLineCount();
            if (lineCount > mMaxLines) {
                if (mLayout != null) {

                    int endOfLastLine = mLayout.getLineEnd(mMaxLines-1);
                    int length = content.length();
                    // Truncation happens only if text remains past the last allowed line and that
                    // line ends after index 5; otherwise the full content is set below.
                    if (endOfLastLine < length && endOfLastLine - 5 > 0) {
                        CharSequence showAllText = getShowAllText(mLayout, content, mMaxLines - 1);
                        SpannableString s = SpannableString.valueOf(showAllText);
                        TouchableSpan allClickableSpan = new TouchableSpan("", null, Color.parseColor("#3b5191"), 0xff3b5191);
                        // The touchable span covers the last two characters of the suffixed text;
                        // for example, a result of length 80 gets a span from 78 to 80.
                        s.setSpan(allClickableSpan, showAllText.length()-2, showAllText.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                        super.setText(s, type);
                        // Without this movement method the touchable span would receive no touch
                        // events.
                        setMovementMethod(TouchLinkMovementMehtod.getInstance());
                        return;
                    }

                }
            }
            super.setText(content, type);
        }

    }

    @Override
    public void setMaxLines(int maxlines) {
        mMaxLines = maxlines;
    }

    @SuppressLint("StringFormatInvalid")
    private SpannableStringBuilder getShowAllText(StaticLayout layout, CharSequence charSequence, int line) {
        //需要显示的行数的起始位置
        int startOfLastLine = layout.getLineStart(line);
        //需要显示的最后一行的最后一个字符位置
        int endOfLastLine = layout.getLineEnd(line);
        String suffix = getContext().getString(R.string.u11_ellipsize_text) ;
        // 为放下suffix需要裁掉的长度
        int cutNum = TextViewUtils.cutLength(getPaint(), suffix, charSequence, startOfLastLine, endOfLastLine, layout.getWidth());
        // CharSequence重新构造
        CharSequence sequence = charSequence.subSequence(0, endOfLastLine - cutNum);
        // 使用SpannableStringBuilder重新构造字符串并追加suffix
        SpannableStringBuilder builder = new SpannableStringBuilder(sequence);
        builder.append(suffix);
        return builder;

    }
}
