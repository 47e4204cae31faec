/*
 * Wraps an adapter: header views fill positions 0 up to the header count, and every later position
 * is shifted down by that count before the wrapped adapter is asked. An observer registered on the
 * wrapped adapter forwards its change and invalidation notices, so lists bound to this wrapper
 * refresh along with it.
 */
package com.ss.android.mediachooser.adapter;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Wraps an adapter and puts the added header views before its items, in the order added. Changes
 * of the wrapped adapter are passed on.
 */
public class HeaderFooterAdapter extends BaseAdapter {

    private final ListAdapter mAdapter;
    private final List<View> mHeaders = new ArrayList<>();

    public HeaderFooterAdapter(ListAdapter adapter) {
        mAdapter = adapter;
        mAdapter.registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                notifyDataSetChanged();
            }

            @Override
            public void onInvalidated() {
                notifyDataSetInvalidated();
            }
        });
    }

    public void addHeader(View view) {
        mHeaders.add(view);
        notifyDataSetChanged();
    }

    public int getHeadersCount() {
        return mHeaders.size();
    }

    @Override
    public int getCount() {
        return mHeaders.size() + mAdapter.getCount();
    }

    @Override
    public Object getItem(int position) {
        // Header positions have no item and id -1; e.g. with 2 headers, position 5 asks the
        // wrapped adapter for item 3.
        return position < mHeaders.size() ? null : mAdapter.getItem(position - mHeaders.size());
    }

    @Override
    public long getItemId(int position) {
        return position < mHeaders.size() ? -1 : mAdapter.getItemId(position - mHeaders.size());
    }

    @Override
    public int getViewTypeCount() {
        // Headers use the ignore type, so they need no view type of their own and the count stays
        // that of the wrapped adapter.
        return mAdapter.getViewTypeCount();
    }

    @Override
    public int getItemViewType(int position) {
        // Header views are never recycled into item cells.
        return position < mHeaders.size() ? AdapterView.ITEM_VIEW_TYPE_IGNORE
                : mAdapter.getItemViewType(position - mHeaders.size());
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (position < mHeaders.size()) {
            // The stored header view is returned as is, and convertView is not reused for it.
            return mHeaders.get(position);
        }
        return mAdapter.getView(position - mHeaders.size(), convertView, parent);
    }
}
