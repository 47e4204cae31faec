/*
 * Wraps a RecyclerView and drives it through a SimpleAdapter backed by a SimpleDataBuilder.
 * initAdapter creates that adapter, and every later data or footer change goes through the
 * adapter's builder. The data methods then hand the builder back to the adapter's notifyChanged.
 * Most operations quietly do nothing until initAdapter has set an adapter. The footer model and
 * threshold set by the base class's initFooter are read only in initAdapter, so they must be set
 * before it runs. notifyFooterViewChanged rebinds the trailing footer row when its status changes.
 */
package com.ss.android.basicapi.ui.datarefresh.defaultimpl;

import android.content.Context;
import android.support.v7.widget.RecyclerView;

import com.ss.android.basicapi.ui.datarefresh.proxy.RecyclerProxy;
import com.ss.android.basicapi.ui.simpleadapter.recycler.SimpleAdapter;
import com.ss.android.basicapi.ui.simpleadapter.recycler.SimpleDataBuilder;
import com.ss.android.basicapi.ui.simpleadapter.recycler.SimpleItem;
import com.ss.android.basicapi.ui.simpleadapter.recycler.SimpleModel;

import java.util.ArrayList;

public class RecyclerDefaultImpl extends RecyclerProxy<RecyclerView> {

    public RecyclerDefaultImpl(RecyclerView recycleView) {
        this.mRecycleView = recycleView;
    }

    @Override
    public void removeFooter(SimpleModel model) {
        // A null model is ignored. Otherwise removal is left to the builder, and nothing happens
        // when no adapter is set.
        if (model == null) {
            return;
        }
        SimpleAdapter adapter = (SimpleAdapter) mRecycleView.getAdapter();
        if (adapter != null) {
            adapter.getDataBuilder().removeFooter(model);
        }
    }

    /**
     * Scans the builder's footer list from last to first and compares each item's model with
     * equals. For footers [A, B] and model B, it matches on the first step at index 1. It returns
     * false when there is no adapter or the list is null.
     */
    private boolean isFooterAdd(SimpleModel model) {
        SimpleAdapter adapter = (SimpleAdapter) mRecycleView.getAdapter();
        if (adapter == null) {
            return false;
        }
        ArrayList<SimpleItem> items = adapter.getDataBuilder().getFooterList();
        if (items == null) {
            return false;
        }
        boolean isAdd = false;
        int count = items.size();
        SimpleItem tmp;
        for (int i = count - 1; i >= 0; i--) {
            tmp = items.get(i);
            if (tmp.getModel().equals(model)) {
                isAdd = true;
                break;
            }
        }
        return isAdd;
    }

    public void addFooter(SimpleModel model, int minCount) {
        // The presence check stops the same footer model from being appended twice, for example
        // when addFooter is called again after a refresh.
        if (model == null || isFooterAdd(model)) {
            return;
        }
        SimpleAdapter adapter = (SimpleAdapter) mRecycleView.getAdapter();
        if (adapter != null) {
            adapter.getDataBuilder().appendFooter(model, minCount);
        }
    }

    /**
     * Builds a fresh builder and replaces any existing adapter, so items held by a previous
     * adapter are no longer shown. The footer is added only if initFooter supplied a model.
     */
    public void initAdapter(SimpleAdapter.OnItemListener listener) {
        SimpleDataBuilder sdb = new SimpleDataBuilder();
        if (mFooterModel != null) {
            sdb.appendFooter(mFooterModel, mMinCountToShowFooter);
        }
        mRecycleView.setAdapter(new SimpleAdapter(mRecycleView, sdb).setOnItemListener(listener));
    }

    @Override
    public void addData(int index, ArrayList newData) {
        SimpleAdapter adapter = (SimpleAdapter) mRecycleView.getAdapter();
        if (adapter != null) {
            // append returns the builder, which is passed straight to notifyChanged so the adapter
            // refreshes from its updated contents.
            notifyChanged(adapter.getDataBuilder().append(index, newData));
        }
    }

    public void setData(ArrayList newData) {
        SimpleAdapter adapter = (SimpleAdapter) mRecycleView.getAdapter();
        if (adapter != null) {
            // removeAll followed by append replaces the whole list. The chain relies on each
            // builder call returning the builder.
            notifyChanged(adapter.getDataBuilder().removeAll().append(newData));
        }
    }

    public ArrayList<SimpleItem> getItems() {
        // Without an adapter this returns a new empty list, so callers can iterate without a null
        // check.
        return mRecycleView.getAdapter() == null ? new ArrayList<SimpleItem>() : ((SimpleAdapter) mRecycleView.getAdapter()).getDataBuilder()
                .getData();
    }

    public Context getContext() {
        return mRecycleView.getContext();
    }

    /**
     * Expects initAdapter to have run. Unlike getItems, it has no fallback when the adapter is
     * missing.
     */
    public SimpleDataBuilder getData() {
        return ((SimpleAdapter) mRecycleView.getAdapter()).getDataBuilder();
    }

    public void notifyChanged(SimpleDataBuilder builder) {
        ((SimpleAdapter) mRecycleView.getAdapter()).notifyChanged(builder);
    }

    public RecyclerView.Adapter getAdapter() {
        return mRecycleView != null ? mRecycleView.getAdapter() : null;
    }

    public void notifyFooterViewChanged(final int status) {
        if (mRecycleView != null && mRecycleView.getAdapter() != null) {
            final SimpleAdapter adapter = (SimpleAdapter) mRecycleView.getAdapter();
            // Below the builder's minimum count the footer row is treated as not shown, so nothing
            // is rebound. With a minimum of 10 and 7 items, the method returns here.
            int minCountToShow = adapter.getDataBuilder().getMinCountToShow();
            if (adapter.getItemCount() < minCountToShow) {
                return;
            }
            int itemType = adapter.getItemViewType(adapter.getItemCount() - 1);
            SimpleItem lastItem = adapter.getItem(adapter.getItemCount() - 1);
            // Acts only when the last row's model is a FooterModel. Any other trailing row leaves
            // the status untouched.
            if (!(lastItem.getModel() instanceof FooterModel)) {
                return;
            }
            final FooterModel footer = (FooterModel) lastItem.getModel();
            // view type 1 is the footer; status 1 refreshes at once, others after a delay
            if (itemType == 1 && footer.refreshStatus != status) {
                footer.refreshStatus = status;
                if (footer.refreshStatus != 1) {
                    mRecycleView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // The position is computed again when the task runs, 500 ms later. If
                            // the list changed in the meantime, the then-last row is the one
                            // rebound.
                            adapter.notifyItemChanged(adapter.getItemCount() - 1);

                        }
                    }, 500L);
                } else {
                    adapter.notifyItemChanged(adapter.getItemCount() - 1);
                }
            }
        }

    }
}
