/*
 * Empty-state view driven by the refresh framework through EmptyProxy. Tapping the root view asks
 * the registered callback to refresh in circle mode. setText and setIcon both apply a mode, and
 * setText also replaces the tip text. show and hide switch the whole view between visible and
 * gone. The tip TextView comes from the group_subscribe_empty layout in initView.
 */
package com.ss.android.auto.drivers.view.group;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.ss.android.auto.drivers.R;
import com.ss.android.basicapi.ui.datarefresh.RefreshManager;
import com.ss.android.basicapi.ui.datarefresh.proxy.EmptyProxy;
import com.ss.android.basicapi.ui.datarefresh.proxy.OnRefreshCall;
import com.ss.android.basicapi.ui.emptyview.SimpleEmptyView;

public class GroupSubscribeEmptyView extends SimpleEmptyView implements EmptyProxy {
    private TextView mTextViewTip;

    public GroupSubscribeEmptyView(@NonNull Context context) {
        super(context);
    }

    public GroupSubscribeEmptyView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public GroupSubscribeEmptyView(@NonNull Context context, @Nullable AttributeSet attrs,
                                   int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Replaces any earlier click listener on the root view; callback must not be null, because it
     * is called on every tap.
     */
    @Override
    public void setOnRefreshListener(final OnRefreshCall callback) {
        mRootView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                callback.onRefresh(RefreshManager.MODE_CIRCLE);
            }
        });
    }

    @Override
    public void setText(String text, int mode) {
        // The mode is applied even when the text is empty; empty text or a missing tip view leaves
        // the previous text in place.
        setMode(mode);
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

    @Override
    protected int getLayoutId() {
        return R.layout.group_subscribe_empty;
    }

    @Override
    protected void initView() {
        mTextViewTip = (TextView)mRootView.findViewById(R.id.text_tip);;
    }

    public void setMode(int mode) {
        // Modes 1 and 2 both show the tip and make the root clickable; any other mode changes
        // nothing, so the view keeps its previous state.
        if (mode == 1) {
            mTextViewTip.setVisibility(View.VISIBLE);
            mRootView.setClickable(true);
        } else if (mode == 2) {
            mTextViewTip.setVisibility(View.VISIBLE);
            mRootView.setClickable(true);
        }
    }
}
