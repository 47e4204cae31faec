/*
 * Text view for post bodies that hides itself when the text is empty. The text is measured at the
 * screen width minus 30dp. If it runs past mMaxLines lines, it is cut inside the last allowed line
 * and an ellipsize string resource is appended. A TouchableSpan covers the last two characters of
 * the result, and a link movement method lets that span receive touches. setMaxLines only stores
 * the limit that this truncation uses.
 */
package com.ss.android.auto.drivers.view.post;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatTextView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.StaticLayout;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.bytedance.common.utility.UIUtils;
import com.ss.android.auto.drivers.R;
import com.ss.android.auto.drivers.utils.TextViewUtils;
import com.ss.android.auto.drivers.utils.TouchLinkMovementMehtod;
import com.ss.android.auto.drivers.utils.TouchableSpan;

public class PostTextView extends AppCompatTextView {
    private int mMaxLines = 3;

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
        mMaxLines = 3;
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        // Empty or null text hides the view instead of being set.
        if (TextUtils.isEmpty(text)) {
            setVisibility(GONE);
        } else {
            setVisibility(VISIBLE);

            // Lines are measured at the screen width minus 30dp, not at the view's own width.
            int width = (int)(UIUtils.getScreenWidth(getContext()) - UIUtils.dip2Px(getContext(), 30));
            StaticLayout mLayout = TextViewUtils.getStaticLayout(text, this, width);
            int lineCount = mLayout.getLineCount();

            if (lineCount > mMaxLines) {
                if (mLayout != null) {
                    // Truncates only when the last allowed line ends before the text does and more
                    // than 5 characters in; for example, with 3 lines, a line end of 120 in 300
                    // characters qualifies.
                    int endOfLastLine = mLayout.getLineEnd(mMaxLines - 1);
                    int length = text.length();
                    if (endOfLastLine < length) {
                        if (endOfLastLine - 5 > 0) {
                            CharSequence showAllText = getShowAllText(mLayout, text, mMaxLines - 1);
                            SpannableString s = SpannableString.valueOf(showAllText);
                            TouchableSpan allClickableSpan = new TouchableSpan("", null, -0xc4ae6f, -0xc4ae6f);
                            // The span covers the final two characters, and the movement method is
                            // set so touches on it reach the span.
                            s.setSpan(allClickableSpan, showAllText.length() - 2, showAllText.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                            super.setText(s, type);
                            setMovementMethod(TouchLinkMovementMehtod.getInstance());
                            return;
                        }
                    }
                }
            }
            super.setText(text, type);
        }
    }

    @Override
    public void setMaxLines(int maxlines) {
        // Stores the limit used by setText without passing it to TextView, so only later setText
        // calls apply it; text already shown is not redone.
        this.mMaxLines = maxlines;
    }



    /**
     * 获取文字
     *
     * @param layout
     * @param text
     * @param lineNum
     * @return
     */
    private SpannableStringBuilder getShowAllText(StaticLayout layout, CharSequence text, int lineNum) {
        // Keeps the text up to the end of the last shown line, minus cutNum characters chosen by
        // TextViewUtils.cutLength from the paint, the appended string, that line's bounds and the
        // layout width. It then appends the ellipsize string; for example, a line end of 120 and a
        // cutNum of 4 keep characters 0 to 115.
        int startOfLastLine = layout.getLineStart(lineNum);
        int endOfLastLine = layout.getLineEnd(lineNum);

        String textToAppend = getContext().getString(R.string.u11_ellipsize_text);

        int cutNum = TextViewUtils.cutLength(getPaint(), textToAppend, text, startOfLastLine, endOfLastLine, layout.getWidth());
        CharSequence sequence = text.subSequence(0, endOfLastLine - cutNum);
        SpannableStringBuilder builder = new SpannableStringBuilder(sequence);

        builder.append(textToAppend);

        return builder;
    }
}
