/*
 * Base for list adapters. It holds the wrapped view of type T plus an optional footer model and
 * the item threshold for showing it, and declares the data, footer and notification operations
 * that subclasses implement on that view.
 */
package com.ss.android.basicapi.ui.datarefresh.proxy;

import android.content.Context;
import android.support.v7.widget.RecyclerView;

import com.ss.android.basicapi.ui.simpleadapter.recycler.SimpleAdapter;
import com.ss.android.basicapi.ui.simpleadapter.recycler.SimpleDataBuilder;
import com.ss.android.basicapi.ui.simpleadapter.recycler.SimpleModel;

import java.util.ArrayList;

public abstract class RecyclerProxy<T> {


    private static  final int MIN_COUNT_SHOW_FOOTER_DEF = 10; //最小的显示footer的item数量

    protected int mMinCountToShowFooter = MIN_COUNT_SHOW_FOOTER_DEF;

    protected T mRecycleView;

    protected SimpleModel mFooterModel;

    /**
     * A negative count keeps the current threshold, so passing -1 leaves the default of 10. In the
     * RecyclerView implementation the footer is seeded only by initAdapter, so this must come
     * first.
     */
    public void initFooter(SimpleModel model,int minCountToShowFooter) {
        this.mFooterModel = model;
        if (minCountToShowFooter >= 0) {
            this.mMinCountToShowFooter = minCountToShowFooter;
        }
    }

    public abstract void removeFooter(SimpleModel model);

    public abstract void addFooter(SimpleModel model,int minCount);

    public abstract void initAdapter(SimpleAdapter.OnItemListener listener);

    public abstract void addData(int index,ArrayList<?> newData);

    public abstract void setData(ArrayList<?> newData);

    public abstract ArrayList<?> getItems();

    public abstract Context getContext();

    public abstract SimpleDataBuilder getData();

    public abstract void notifyChanged(SimpleDataBuilder builder);

    public abstract RecyclerView.Adapter getAdapter();

    public abstract void notifyFooterViewChanged(int status);
}
