/*
 * All constructors chain to the three-argument one, which inflates with attachToRoot false and
 * adds the view itself, so mRootView is the layout's own root rather than this frame. getLayoutId
 * and initView run from the superclass constructor, before a subclass's field initialisers, so
 * they must not rely on fields set there.
 */
package com.ss.android.basicapi.ui.emptyview;

import android.content.Context;
import android.support.annotation.LayoutRes;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Base of the empty-state views: inflates getLayoutId() into itself as mRootView, then lets the
 * subclass find its views in initView().
 */
public abstract class SimpleEmptyView extends FrameLayout {
    protected View mRootView;

    public SimpleEmptyView(Context context) {
        this(context, null);
    }

    public SimpleEmptyView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SimpleEmptyView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mRootView = LayoutInflater.from(context).inflate(getLayoutId(), this, false);
        addView(mRootView);
        initView();
    }

    @LayoutRes
    protected abstract int getLayoutId();

    protected abstract void initView();
}
