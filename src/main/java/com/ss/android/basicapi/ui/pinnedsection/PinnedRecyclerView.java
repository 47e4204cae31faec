/*
 * On every draw, after the rows, the nearest title row at or above the first visible row is bound
 * into a private holder and painted at the top with an optional shadow. The adapter marks title
 * rows through PinnedRecycleAdapter, and the effect works only with a LinearLayoutManager. The
 * holder is reused across frames and rebound only when the section position or the view type
 * changes; notifyItemChanged forces a rebind.
 */
package com.ss.android.basicapi.ui.pinnedsection;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.GradientDrawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

/**
 * A list that keeps the title row of the section on screen pinned at its top; the next title pushes
 * it up and out.
 */
public class PinnedRecyclerView extends RecyclerView {

    public interface PinnedRecycleAdapter {
        boolean isPinnedViewType(int position);
    }

    private ViewHolder mPinnedHolder;
    /**
     * The adapter position currently bound into mPinnedHolder; NO_POSITION forces a rebind on the
     * next draw.
     */
    private int mPinnedPosition = NO_POSITION;
    private GradientDrawable mShadow;
    private final int mShadowHeight;

    public PinnedRecyclerView(Context context) {
        this(context, null);
    }

    public PinnedRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PinnedRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Four density-independent pixels, truncated: a density of 1.5 gives 6 px.
        mShadowHeight = (int) (4 * getResources().getDisplayMetrics().density);
        initShadow(true);
    }

    public void initShadow(boolean visible) {
        // A top-to-bottom gradient that fades to transparent; passing false removes the shadow.
        mShadow = visible ? new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM,
                new int[]{0x33000000, 0x00000000}) : null;
    }

    /**
     * The data changed: the pinned row is bound again on the next draw.
     */
    public void notifyItemChanged() {
        mPinnedPosition = NO_POSITION;
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        Adapter adapter = getAdapter();
        if (!(adapter instanceof PinnedRecycleAdapter) || !(getLayoutManager() instanceof LinearLayoutManager)) {
            return;
        }
        // Walks back from the first visible row to the nearest title row: with titles at 0 and 5
        // and row 7 first on screen, the section is 5.
        int first = ((LinearLayoutManager) getLayoutManager()).findFirstVisibleItemPosition();
        int section = first;
        while (section >= 0 && !((PinnedRecycleAdapter) adapter).isPinnedViewType(section)) {
            section--;
        }
        // An empty list, or no title at or above the first visible row, draws nothing.
        if (first == NO_POSITION || section < 0) {
            return;
        }
        View pinned = bindPinned(adapter, section);
        int top = 0;
        // Starts at index 1 because the first child is the row under the pinned view. The next
        // title below pushes the pinned one up by their overlap: with a height of 40 and the next
        // title's top at 25, top becomes -15, while a title at 100 leaves top at 0.
        for (int i = 1; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int position = getChildAdapterPosition(child);
            if (position > section && ((PinnedRecycleAdapter) adapter).isPinnedViewType(position)) {
                top = Math.min(0, child.getTop() - pinned.getHeight());
                break;
            }
        }
        canvas.save();
        // Horizontal padding is honoured; vertical padding is not.
        canvas.translate(getPaddingLeft(), top);
        pinned.draw(canvas);
        if (mShadow != null) {
            // The shadow hangs just below the pinned view and is mShadowHeight tall.
            mShadow.setBounds(0, pinned.getHeight(), pinned.getWidth(), pinned.getHeight() + mShadowHeight);
            mShadow.draw(canvas);
        }
        canvas.restore();
    }

    @SuppressWarnings("unchecked")
    private View bindPinned(Adapter adapter, int position) {
        int type = adapter.getItemViewType(position);
        // One holder is reused while the view type stays the same; a new type gets a new holder
        // and forces a bind.
        if (mPinnedHolder == null || mPinnedHolder.getItemViewType() != type) {
            mPinnedHolder = adapter.createViewHolder(this, type);
            mPinnedPosition = NO_POSITION;
        }
        View view = mPinnedHolder.itemView;
        // Binding and measuring happen only when the position changes, so unchanged frames only
        // redraw.
        if (mPinnedPosition != position) {
            mPinnedPosition = position;
            adapter.bindViewHolder(mPinnedHolder, position);
            // The view gets the exact inner width and unlimited height, and is laid out at the
            // origin because it is only drawn, never attached.
            int width = getWidth() - getPaddingLeft() - getPaddingRight();
            view.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        }
        return view;
    }
}
