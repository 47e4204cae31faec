/*
 * Reserves room in getItemOffsets and paints in onDrawOver, after the children, so the line lies
 * over item content. It has no margins: the line always spans the child's full height. The Builder
 * copies drawable, size and placement into final fields, and its Context is never stored.
 */
package com.ss.android.auto.drivers.ui.decortation;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Draws the drawable as a line of the given size along the right edge of each item, inside the
 * item or in space added beside it.
 */
public class VerticalDividerItemDecoration extends RecyclerView.ItemDecoration {

    private final Drawable mDrawable;
    private final int mSize;
    private final boolean mPositionInsideItem;

    private VerticalDividerItemDecoration(Builder builder) {
        mDrawable = builder.mDrawable;
        mSize = builder.mSize;
        mPositionInsideItem = builder.mPositionInsideItem;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Only the right offset is set: every item, the last one included, gets mSize beside it
        // unless the line is drawn inside.
        outRect.set(0, 0, mPositionInsideItem ? 0 : mSize, 0);
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        if (mDrawable == null) {
            return;
        }
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            // Example with size 1 and a child right edge of 300: drawn outside, the line covers
            // 300 to 301; drawn inside, 299 to 300. A null drawable draws nothing, but the gap
            // remains.
            int right = child.getRight() + (mPositionInsideItem ? 0 : mSize);
            mDrawable.setBounds(right - mSize, child.getTop(), right, child.getBottom());
            mDrawable.draw(c);
        }
    }

    public static class Builder {
        private Drawable mDrawable;
        private int mSize;
        private boolean mPositionInsideItem;

        public Builder(Context context) {
        }

        public Builder drawable(Drawable drawable) {
            mDrawable = drawable;
            return this;
        }

        public Builder size(int size) {
            mSize = size;
            return this;
        }

        public Builder positionInsideItem(boolean positionInsideItem) {
            mPositionInsideItem = positionInsideItem;
            return this;
        }

        public VerticalDividerItemDecoration build() {
            return new VerticalDividerItemDecoration(this);
        }
    }
}
