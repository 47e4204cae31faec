/*
 * Default empty-state view for a refresh list: a vertical LinearLayout with a spacer, an icon and
 * a message stacked top to bottom. Tapping anywhere on it requests a pull-mode refresh through the
 * registered OnRefreshCall. show and hide switch between VISIBLE and GONE, so a hidden container
 * takes no space.
 */
package com.ss.android.basicapi.ui.datarefresh.defaultimpl;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Space;
import android.widget.TextView;

import com.ss.android.basicapi.ui.datarefresh.RefreshManager;
import com.ss.android.basicapi.ui.datarefresh.proxy.EmptyProxy;
import com.ss.android.basicapi.ui.datarefresh.proxy.OnRefreshCall;

public class EmptyContainer extends LinearLayout implements EmptyProxy {

    ImageView mImageView;
    TextView mTextView;
    public EmptyContainer(Context context) {
        super(context);
        initView(context);
    }

    public EmptyContainer(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public EmptyContainer(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context){
        setOrientation(VERTICAL);
        Space space = new Space(context);
        // Children get zero height and share the container height by weight 3:2:6; for example,
        // 1100 px gives 300 px of space, 200 px of icon and 600 px of text.
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, 0, 3f);
        space.setLayoutParams(layoutParams);
        addView(space);

        mImageView = new ImageView(context);
        LayoutParams layoutParams1 = new LayoutParams(LayoutParams.MATCH_PARENT, 0, 2f);
        // CENTER draws the icon at its own size, centered, without scaling.
        mImageView.setScaleType(ImageView.ScaleType.CENTER);
        addView(mImageView, layoutParams1);

        mTextView = new TextView(context);
        LayoutParams layoutParams2 = new LayoutParams(LayoutParams.MATCH_PARENT, 0, 6f);
        mTextView.setGravity(Gravity.CENTER_HORIZONTAL);
        mTextView.setTextColor(Color.GRAY);
        addView(mTextView, layoutParams2);
    }

    @Override
    public void setOnRefreshListener(OnRefreshCall callback) {
        // The click listener covers the whole container, so a tap on the icon, the text or blank
        // space triggers it.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                callback.onRefresh(RefreshManager.MODE_PULL);
            }
        });
    }

    /**
     * The type argument is not used; the same TextView shows every message, and setIcon likewise
     * ignores its type.
     */
    @Override
    public void setText(String text, int type) {
        mTextView.setText(text);
    }

    @Override
    public void setIcon(Drawable drawable, int type) {
        mImageView.setImageDrawable(drawable);
    }

    @Override
    public void show() {
        setVisibility(View.VISIBLE);
    }

    @Override
    public void hide() {
        setVisibility(View.GONE);
    }
}
