/*
 * Shows the rows of a SimpleDataBuilder in a RecyclerView: headers first, then data items, then
 * footers, one SimpleItem per row. Holders are created by the builder's per-type prototype items,
 * while binding looks up the item at each position. Before each bind the adapter fills the item
 * with its context: first or last, the neighbours' view and blank types, the layout manager and
 * the quick-scroll flag. Once enableScrollFlingListener is called, a fling faster than
 * QUICK_SCROLL_SPEED sets mQuickScrolling. Positions bound while that flag is set are recorded and
 * re-notified with payload 0 when the scroll goes idle or the user drags again.
 */
package com.ss.android.basicapi.ui.simpleadapter.recycler;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ss.android.basicapi.ui.monitor.SimpleAdapterDebugMonitor;
import com.ss.android.basicapi.ui.pinnedsection.PinnedRecyclerView;

import java.util.Collections;
import java.util.List;

public class SimpleAdapter extends RecyclerView.Adapter implements PinnedRecyclerView.PinnedRecycleAdapter {

    public static final int TYPE_REFRESH_HEAVY_BOX = 0;
    private static final int SCROLL_UNKNOWN = -1;
    private static final int SCROLL_VERTICAL = 0;
    private static final int SCROLL_HORIZONTAL = 1;
    /**
     * Fling speed threshold, compared with the absolute velocity along the detected axis; for
     * example velocityY of -5000 on a vertical list gives 5000 > 4000, which counts as a quick
     * scroll.
     */
    private static final int QUICK_SCROLL_SPEED = 4000;
    public static boolean DEBUGABLE = false;
    /**
     * View type to prototype item, taken by reference from the builder in copyRef; used only to
     * create holders.
     */
    private SparseArray<SimpleItem> mTypeMap = new SparseArray<>();
    private LayoutInflater mLayoutInflater;
    /**
     * Set once, by the first onScrolled call with a nonzero delta, and never reset.
     */
    private int mOrientation = SCROLL_UNKNOWN;
    private SimpleDataBuilder mBuilder;
    private RecyclerView mRecyclerView;
    /**
     * The fling listener the RecyclerView had at construction; SimpleFlingListener forwards to it
     * after replacing it.
     */
    private RecyclerView.OnFlingListener mOnFlingListener;
    private OnBindViewHolderCallback mOnBindViewHolderCallback;
    private OnItemListener mOnItemListener;
    /**
     * Keys are positions bound during a quick scroll; the value is only a marker.
     */
    private SparseArray<Integer> mNotifyArray;
    /**
     * Delta of the latest onScrolled call along mOrientation; zero means no movement since the
     * last reset.
     */
    private int mMovedDi;
    private long mDebugStartT;
    private boolean mQuickScrolling;
    /**
     * True while the two-argument onBindViewHolder runs, so binds made through it are not recorded
     * in mNotifyArray.
     */
    private boolean mShadowMaking;

    public SimpleAdapter(RecyclerView recyclerView, SimpleDataBuilder builder) {
        this.mRecyclerView = recyclerView;
        this.mOnFlingListener = recyclerView.getOnFlingListener();
        if (builder != null) {
            // copyRef also creates mNotifyArray; with a null builder it stays null until copyRef
            // or notifyChanged supplies one.
            copyRef(builder);
        }
        mLayoutInflater = LayoutInflater.from(recyclerView.getContext());
        if (recyclerView.getLayoutManager() == null) {
            throw new IllegalArgumentException("Please set layout manager for recycle view");
        } else {
            mRecyclerView.setHasFixedSize(true);
            mRecyclerView.setItemViewCacheSize(16);
            mRecyclerView.setDrawingCacheEnabled(true);
            mRecyclerView.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
            // getItemId returns the position, so each stable id is the adapter position itself.
            setHasStableIds(true);

        }
    }

    /**
     * Replaces the RecyclerView's fling listener with one that still forwards to the listener
     * captured in the constructor; each call adds another scroll listener.
     */
    public void enableScrollFlingListener() {
        if (mRecyclerView != null) {
            mRecyclerView.addOnScrollListener(new SimpleScrollListener());
            mRecyclerView.setOnFlingListener(new SimpleFlingListener());
        }
    }

    public static void setDebugEnable(boolean enable) {
        DEBUGABLE = enable;
    }

    /**
     * A null builder is ignored and nothing is notified.
     */
    public void notifyChanged(SimpleDataBuilder builder) {
        if (builder != null) {
            copyRef(builder);
            notifyDataSetChanged();
        }
    }

    public void copyRef(SimpleDataBuilder builder) {
        if (builder != null) {
            mTypeMap = builder.getTypeMap();
            mBuilder = builder;
            // Each new builder starts with an empty record of quick-scroll positions; the count is
            // only the initial capacity.
            this.mNotifyArray = new SparseArray<>(mBuilder.getTotalCount());
        }
    }

    /**
     * Needs a builder set beforehand, since mNotifyArray is created only in copyRef. Positions are
     * not removed here, so every call re-notifies all positions recorded since the last copyRef.
     */
    public void notifyScrollFinished() {
        for (int i = 0; i < mNotifyArray.size(); i++) {
            notifyItemChanged(mNotifyArray.keyAt(i), 0);
        }
        if (mRecyclerView instanceof PinnedRecyclerView) {
            ((PinnedRecyclerView) mRecyclerView).notifyItemChanged();
        }
    }

    public void notifyAllItems() {
        if (mRecyclerView.getChildCount() > 0) {
            // Because item ids equal positions, the first child's id is its adapter position; with
            // id 12 and 7 children, positions 12 to 18 are notified.
            long itemId = mRecyclerView.getChildItemId(mRecyclerView.getChildAt(0));
            if (itemId != RecyclerView.NO_ID) {
                notifyItemRangeChanged((int) itemId, mRecyclerView.getChildCount());
            }
        }
    }


    public SimpleDataBuilder getDataBuilder() {
        return mBuilder;
    }

    /**
     * Returns null outside 0..getTotalCount()-1 or when no builder is set.
     */
    public SimpleItem getItem(int pos) {
        return mBuilder != null && (pos >= 0 && pos < mBuilder.getTotalCount()) ? mBuilder.get(pos) : null;
    }

    @Override
    public int getItemCount() {
        return mBuilder != null ? mBuilder.getTotalCount() : 0;
    }

    @Override
    public long getItemId(int pos) {
        return pos;
    }

    @Override
    public int getItemViewType(int pos) {
        // Out-of-range positions return 0, which lets onBindViewHolder ask for position -1 and for
        // one past the end.
        if (mBuilder != null && (pos >= 0 && pos < mBuilder.getTotalCount())) {
            SimpleItem item = mBuilder.get(pos);
            if (item != null) {
                return item.getViewType();
            }
        }
        return 0;
    }

    @Override
    public boolean isPinnedViewType(int position) {
        if (mBuilder != null && (position >= 0 && position < mBuilder.getTotalCount())) {
            SimpleItem item = mBuilder.get(position);
            if (item != null) {
                return item.isPinnedViewType();
            }
        }
        return false;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (DEBUGABLE) {
            mDebugStartT = System.nanoTime();
        }
        SimpleItem simpleItem;
        // An unknown view type is logged through the monitor and null is returned instead of a
        // holder.
        if (mTypeMap != null) {
            simpleItem = mTypeMap.get(viewType);
            if (simpleItem == null) {
                SimpleAdapterDebugMonitor.uploadLog("SimpleItem is null, viewType=" + viewType);
                return null;
            }
        } else {
            SimpleAdapterDebugMonitor.uploadLog("TypeMap is null");
            return null;
        }
        if (DEBUGABLE) {
            Log.d("show", "onCreateViewHolder spend: " + (System.nanoTime() - mDebugStartT));
        }
        return simpleItem.onCreateHolder(parent, mLayoutInflater);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Sets the flag around the delegation so this bind is not recorded as a quick-scroll bind.
        mShadowMaking = true;
        onBindViewHolder(holder, position, Collections.emptyList());
        mShadowMaking = false;
    }

    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        // The item id is cast back to the position the holder was bound at; the view type check
        // skips the call when that row now has another type.
        int position = (int) holder.getItemId();
        int viewType = holder.getItemViewType();
        if (mBuilder != null && (position >= 0 && position < mBuilder.getTotalCount())) {
            SimpleItem item = mBuilder.get(position);
            if (item != null && item.getViewType() == viewType) {
                item.attached(holder);
            }
        }
    }

    @Override
    public void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {
        int position = (int) holder.getItemId();
        int viewType = holder.getItemViewType();
        if (mBuilder != null && (position >= 0 && position < mBuilder.getTotalCount())) {
            SimpleItem item = mBuilder.get(position);
            // The row at the holder's old position may have been replaced by one of another view
            // type since it was bound. detached is only called when the types still match, as is
            // attached.
            if (item != null && item.getViewType() == viewType) {
                item.detached(holder);
            }
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List payloads) {
        if (DEBUGABLE) {
            mDebugStartT = System.nanoTime();
        }
        if (mBuilder != null && (position >= 0 && position < mBuilder.getTotalCount())) {
            SimpleItem item = mBuilder.get(position);
            if (item != null) {
                //set position
                item.mIsFirst = position == 0;
                // getItemCount includes shown footers, so mIsLast marks the last footer when
                // footers are shown.
                item.mIsLast = position == getItemCount() - 1;
                item.mPos = position;
                item.mDataCount = getItemCount();
                //set pre type
                item.mPreType = getItemViewType(position - 1);
                //set next type
                item.mNextType = getItemViewType(position + 1);
                //set click listener
                item.mSimpleClickListener.bind(mOnItemListener, holder, position);
                //set layoutmanager
                item.mLayoutManager = mRecyclerView.getLayoutManager();
                //set is in quickscrolling
                item.mQuickScrolling = this.mQuickScrolling;
                // is next item footer
                item.mIsNextItemFooter = isNextItemFooter(position);
                // is pre item header
                item.mIsPreItemHeader = isPreItemHeader(position);
                //set cur blank type
                item.mCurBlankType = getItemBlankType(position);
                //set pre blank type
                item.mPreBlankType = getItemBlankType(position - 1);
                //set next blank type
                item.mNextBlankType = getItemBlankType(position + 1);
                // Only binds made while a quick fling is active, and not through the two-argument
                // overload, are recorded for the later refresh.
                if (mQuickScrolling && !mShadowMaking) {
                    mNotifyArray.put(position, 1);
                }
                // The row's model is kept as the view's tag.
                holder.itemView.setTag(item.mModel);
                item.bindView(holder, position, payloads);
                // mFirstBind is cleared after bindView, so an item sees it true only during its
                // first bind.
                if (item.mFirstBind) {
                    item.mFirstBind = false;
                }
            }
        }
        // The callback runs even when the position is out of range or its item is null.
        if (mOnBindViewHolderCallback != null) {
            mOnBindViewHolderCallback.onBindViewHolder(holder, position, payloads);
        }
        if (DEBUGABLE) {
            Log.d("show", "onBindViewHolder spend: " + (System.nanoTime() - mDebugStartT));
        }
    }

    private boolean isPreItemHeader(int pos) {
        return isHeaderPos(pos - 1);
    }

    private boolean isNextItemFooter(int pos) {
        return isFooterPos(pos + 1);
    }

    /**
     * Returns 0 for a position with no item, such as -1 or one past the end.
     */
    private int getItemBlankType(int pos) {
        SimpleItem simpleItem = getItem(pos);
        return simpleItem == null ? 0 : simpleItem.getViewBlankType();
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        setGridHeaderFooter(recyclerView);
    }

    /**
     * On a GridLayoutManager, header, footer and full-span rows take the whole row and other rows
     * take one span; with spanCount 3 a header gets 3 and a data row 1. Other layout managers are
     * left unchanged.
     */
    private void setGridHeaderFooter(RecyclerView recyclerView) {
        final RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            final GridLayoutManager gridLayoutManager = (GridLayoutManager) layoutManager;
            gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    if (mBuilder != null) {
                        boolean isHeader = isHeaderPos(position);
                        boolean isFooter = isFooterPos(position);
                        boolean fullSpanPos = isFullSpanPos(position);
                        if (isHeader || isFooter || fullSpanPos) {
                            return gridLayoutManager.getSpanCount();
                        }
                    }
                    return 1;
                }
            });
        }
    }

    private boolean isHeaderPos(int pos) {
        return mBuilder != null && mBuilder.isHeaderPos(pos);
    }

    private boolean isFooterPos(int pos) {
        return mBuilder != null && mBuilder.isFooterPos(pos);
    }

    private boolean isFullSpanPos(int pos) {
        return mBuilder != null && mBuilder.isFullSpanPos(pos);
    }

    public SimpleAdapter setOnItemListener(OnItemListener listener) {
        mOnItemListener = listener;
        return this;
    }

    public void setOnBindViewHolderCallback(OnBindViewHolderCallback onBindViewHolderCallback) {
        mOnBindViewHolderCallback = onBindViewHolderCallback;
    }

    public interface OnBindViewHolderCallback {
        void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List payloads);
    }

    /**
     * Both callbacks do nothing by default, so a subclass overrides only the ones it needs.
     */
    public static class OnItemListener {
        public void onClick(RecyclerView.ViewHolder holder, int position, int id) {

        }

        public void onLongClick(RecyclerView.ViewHolder holder, int position, int id) {

        }
    }

    /**
     * Each SimpleItem gets its own instance from the builder, and bind replaces the holder and
     * position on every bind, so clicks report the last bound position.
     */
    public static class SimpleClickListener implements View.OnClickListener, View.OnLongClickListener {

        OnItemListener listener;
        RecyclerView.ViewHolder holder;
        int position;

        public void bind(OnItemListener listener, RecyclerView.ViewHolder holder, int position) {
            this.listener = listener;
            this.holder = holder;
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            if (listener != null) {
                listener.onClick(holder, position, v.getId());
            }
        }

        @Override
        public boolean onLongClick(View v) {
            if (listener != null) {
                listener.onLongClick(holder, position, v.getId());
            }
            // Returns true even without a listener, so the long click is always consumed.
            return true;
        }
    }

    private class SimpleFlingListener extends RecyclerView.OnFlingListener {
        @Override
        public boolean onFling(int velocityX, int velocityY) {
            // The forwarded listener's result is returned. Returning false lets RecyclerView run
            // its normal fling.
            boolean handled = false;
            if (mOnFlingListener != null) {
                handled = mOnFlingListener.onFling(velocityX, velocityY);
            }
            // While mOrientation is still unknown vc stays 0, so a fling before any onScrolled
            // movement never starts a quick scroll.
            int vc = 0;
            if (mOrientation == SCROLL_VERTICAL) {
                vc = velocityY;
            } else if (mOrientation == SCROLL_HORIZONTAL) {
                vc = velocityX;
            }
            if (Math.abs(vc) > QUICK_SCROLL_SPEED) {
                // Only set here; it is cleared by the scroll listener on idle or on a drag after a
                // quick fling.
                mQuickScrolling = true;
            }
            return handled;
        }
    }

    private class SimpleScrollListener extends RecyclerView.OnScrollListener {

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            // Vertical wins when both deltas are nonzero on the first movement.
            if (mOrientation == SCROLL_UNKNOWN) {
                if (Math.abs(dy) > 0) {
                    mOrientation = SCROLL_VERTICAL;
                } else if (Math.abs(dx) > 0) {
                    mOrientation = SCROLL_HORIZONTAL;
                }
            }
            if (mOrientation == SCROLL_VERTICAL) {
                mMovedDi = dy;
            } else if (mOrientation == SCROLL_HORIZONTAL) {
                mMovedDi = dx;
            }
        }

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            switch (newState) {
                case RecyclerView.SCROLL_STATE_IDLE:
                    // The refresh runs only if the list actually moved during a quick fling; both
                    // values are reset on every idle.
                    if (Math.abs(mMovedDi) > 0 && mQuickScrolling) {
                        notifyScrollFinished();
                    }
                    mMovedDi = 0;
                    mQuickScrolling = false;
                    break;
                case RecyclerView.SCROLL_STATE_DRAGGING:
                    // A drag during a quick fling ends quick-scroll mode at once, without waiting
                    // for idle.
                    if (Math.abs(mMovedDi) > 0 && mQuickScrolling) {
                        //自己剔除，且暂停，刷完一遍
                        mMovedDi = 0;
                        mQuickScrolling = false;
                        notifyScrollFinished();
                    }
                    break;
                case RecyclerView.SCROLL_STATE_SETTLING:
                    break;
            }
        }
    }

}
