/*
 * Empty-state view that inflates a fixed layout and keeps its tip TextView. A refresh owner can
 * show or hide it, set the tip text and mode, and get a refresh request when the root is tapped.
 * Both the text and icon calls apply setMode first.
 */
package com.ss.android.basicapi.ui.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.ss.android.basicapi.R;
import com.ss.android.basicapi.ui.datarefresh.RefreshManager;
import com.ss.android.basicapi.ui.datarefresh.proxy.EmptyProxy;
import com.ss.android.basicapi.ui.datarefresh.proxy.OnRefreshCall;
import com.ss.android.basicapi.ui.emptyview.SimpleEmptyView;

public class CommonEmptyView extends SimpleEmptyView implements EmptyProxy {

    private TextView mTextViewTip;

    public CommonEmptyView(@NonNull Context context) {
        super(context);
    }

    public CommonEmptyView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public CommonEmptyView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.garage_person_subcribe_empty;
    }

    @Override
    protected void initView() {
        mTextViewTip = (TextView) mRootView.findViewById(R.id.text_tip);
    }

    @Override
    public void setOnRefreshListener(final OnRefreshCall callback) {
        // A tap anywhere on the inflated root asks the captured callback to refresh with
        // MODE_CIRCLE. A later call replaces this click listener.
        mRootView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                callback.onRefresh(RefreshManager.MODE_CIRCLE);
            }
        });
    }

    @Override
    public void setText(String text, int mode) {
        setMode(mode);

        // Null or empty text keeps whatever tip is already shown.
        if (mTextViewTip != null && !TextUtils.isEmpty(text)) {
            mTextViewTip.setText(text);
        }
    }

    @Override
    public void setIcon(Drawable drawable, int mode) {
        setMode(mode);

    }

    @Override
    public void show() {
        setVisibility(View.VISIBLE);
    }

    @Override
    public void hide() {
        setVisibility(View.GONE);
    }

    /**
     * Modes 1 and 2 both show the tip and make the root clickable. Any other value changes
     * nothing, so it does not undo an earlier mode.
     */
    public void setMode(int mode) {
        if (mode == 1) {
            mTextViewTip.setVisibility(View.VISIBLE);
            mRootView.setClickable(true);
        } else if (mode == 2) {
            mTextViewTip.setVisibility(View.VISIBLE);
            mRootView.setClickable(true);
        }
    }
}
