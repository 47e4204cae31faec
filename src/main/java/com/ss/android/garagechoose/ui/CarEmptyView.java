/*
 * Empty-state view built on the library's simple empty view. It supplies the public empty layout,
 * grabs its text view in initView, and lets callers replace the message afterwards.
 */
package com.ss.android.garagechoose.ui;

import android.content.Context;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.TextView;

import com.ss.android.auto.garagechoose.R;
import com.ss.android.basicapi.ui.emptyview.SimpleEmptyView;

public class CarEmptyView extends SimpleEmptyView {

    private TextView mTextView;

    public CarEmptyView(@NonNull Context context) {
        super(context);
    }

    public CarEmptyView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public CarEmptyView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.public_empty;
    }

    @Override
    protected void initView() {
        // mTextView stays null until this runs against the inflated root.
        mTextView = (TextView) mRootView.findViewById(R.id.text);
    }

    /**
     * Null messages, and calls made before initView has found the text view, are ignored and keep
     * the current text.
     */
    public void setText(String msg) {
        if (mTextView != null && msg != null) {
            mTextView.setText(msg);
        }
    }
}
