/*
 * Declares the one callback that feed click handlers implement, receiving the tapped view id, its
 * row, the bound item and its adapter.
 */
package com.ss.android.globalcard.manager.clickhandler;

import android.content.Context;
import android.support.v7.widget.RecyclerView;

import com.ss.android.basicapi.ui.simpleadapter.recycler.SimpleAdapter;
import com.ss.android.basicapi.ui.simpleadapter.recycler.SimpleItem;

public interface IOnFeedItemClickListener {

    void handleItemClick(Context context, RecyclerView.ViewHolder viewHolder, int itemTypeId, int id, SimpleItem item, SimpleAdapter mAdapter);
}
