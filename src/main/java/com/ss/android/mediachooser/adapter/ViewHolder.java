/*
 * Holds one row view and its view type for recycling.
 */
package com.ss.android.mediachooser.adapter;

import android.view.View;

public class ViewHolder {

    int mViewType;
    public final View mItemView;

    public ViewHolder(View view) {
        super();
        this.mItemView = view;
    }

}
