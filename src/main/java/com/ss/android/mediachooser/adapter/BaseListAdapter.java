/*
 * Provides a generic list adapter base that keeps items in an ArrayList and stores a ViewHolder as
 * a tag on each row view. getView reuses a recycled view's holder only when its recorded view type
 * matches the type for the position. Otherwise it asks the subclass for a fresh holder. In both
 * cases the subclass then binds the data through onBindViewHolder.
 */
package com.ss.android.mediachooser.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.ss.android.albumselect.R;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseListAdapter<T> extends BaseAdapter {

    /**
     * A resource id is used as the tag key so the holder doesn't collide with a plain setTag value
     * on the same view.
     */
    private final static int TAG_VIEW_HOLDER = R.id.tag_view_holder;

    protected ArrayList<T> mList;

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView != null) {
            holder = getViewHolder(convertView);

            final int type = getItemViewType(position);
            // A recycled view of another type can't be rebound, so a newly inflated view and
            // holder replace it and the old convertView is dropped.
            if (holder.mViewType != type) {
                holder = onCreateViewHolder(position, parent);
                holder.mViewType = type;
                setViewHolderTag(holder.mItemView, holder);
            }
        } else {
            holder = onCreateViewHolder(position, parent);
            holder.mViewType = getItemViewType(position);
            setViewHolderTag(holder.mItemView, holder);
        }
        onBindViewHolder(position, holder);
        return holder.mItemView;
    }

    /**
     * 描述：创建ViewHolder
     *
     * @param pos
     * @param root
     * @return ViewHolder
     */
    protected abstract ViewHolder onCreateViewHolder(int pos, ViewGroup root);

    /**
     * 描述：绑定数据并刷新视图
     *
     * @param pos
     * @param holder
     */
    protected abstract void onBindViewHolder(int pos, ViewHolder holder);

    /**
     * 描述：设置List数据
     *
     * @param list
     */
    public void setList(List<T> list) {
        // Copies the list, so later changes to the caller's list don't reach the adapter. A null
        // argument throws a NullPointerException here.
        mList = new ArrayList<T>(list);
        this.notifyDataSetChanged();
    }

    /**
     * 描述：获取List数据
     *
     * @return ArrayList<T>
     */
    public ArrayList<T> getList() {
        // Returns the internal list itself, not a copy. It is null until setList is called.
        return mList;
    }

    @Override
    public T getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Positions serve as ids, so an item's id changes whenever the data shifts.
        return position;
    }

    @Override
    public int getCount() {
        // Before setList the list is null, so the count is 0 and getItem is never reached.
        return mList == null ? 0 : mList.size();
    }

    public void clear() {
        // Empties the list in place, so it stays non-null after clearing.
        if (mList != null) {
            mList.clear();
        }
        this.notifyDataSetChanged();
    }

    private static void setViewHolderTag(View view, ViewHolder binder) {
        view.setTag(TAG_VIEW_HOLDER, binder);
    }

    protected static ViewHolder getViewHolder(View view) {
        return (ViewHolder) view.getTag(TAG_VIEW_HOLDER);
    }

}
