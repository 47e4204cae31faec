/*
 * Drives a dropdown filter attached to a tab indicator TextView. bindData receives the per-tab
 * dropdown lists, update(pos) picks the current tab and refreshes the indicator label and the
 * list, and tapping the indicator shows that list in a popup anchored below it. Choosing a row
 * marks it selected in the adapter models, stores its index back into the tab bean's
 * filter_item_selected_pos, relabels the indicator, closes the popup and forwards the chosen item
 * to the listener. bindData must run before update, because only bindData installs the adapter
 * that bindRecyclerView refills. mCurPos is the shared index into mTabList for all these steps.
 */
package com.ss.android.auto.drivers.animation;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ss.android.auto.drivers.R;
import com.ss.android.auto.drivers.bean.TabFilterListItemBean;
import com.ss.android.auto.drivers.bean.TabInfoItemBean;
import com.ss.android.auto.drivers.model.DriversFilterModel;
import com.ss.android.basicapi.ui.simpleadapter.recycler.SimpleAdapter;
import com.ss.android.basicapi.ui.simpleadapter.recycler.SimpleDataBuilder;
import com.ss.android.basicapi.ui.simpleadapter.recycler.SimpleItem;
import com.ss.android.basicapi.ui.simpleadapter.recycler.SimpleModel;
import com.ss.android.globalcard.ui.view.SSPopWindow;

import java.util.ArrayList;
import java.util.List;

public class DriversFilterManager implements View.OnClickListener {
    private Context mContext;
    private TextView mTvIndicator;
    private View mContentView;
    private RecyclerView mRvFilter;

    /**
     * Index into mTabList of the tab whose dropdown is shown; only update changes it, and only
     * when it is given a valid tab position.
     */
    private int mCurPos = 0;
    private List<TabInfoItemBean> mTabList;

    private SSPopWindow mPopWindow;

    private OnFilterItemClickListener mOnFilterItemClickListener;

    public DriversFilterManager(Context context, TextView indicator) {
        mContext = context;
        mTvIndicator = indicator;

        // The content view is inflated once with no parent and reused on every popup, so the
        // RecyclerView and its adapter persist across showings.
        mContentView = LayoutInflater.from(mContext).inflate(R.layout.layout_popup_window, null);
        mRvFilter = mContentView.findViewById(R.id.rv_filter);
    }

    public void bindData(List<TabInfoItemBean> list) {
        mTabList = list;

        // With a null or empty list the indicator is hidden, and neither the click listener nor
        // the adapter is installed.
        if (!isTabListAvailable()) {
            // 如果没有下拉数据，那么就隐藏掉
            mTvIndicator.setVisibility(View.GONE);
        } else {
            initIndicator();
            initRecyclerView();
        }
    }

    /**
     * An invalid pos or a tab without dropdown items hides the indicator and leaves mCurPos at its
     * previous value. For example, with 3 tabs, pos 3 hides it.
     */
    public void update(int pos) {
        if (!isTabListAvailable()) {
            // 如果没有下拉数据，那么就隐藏掉
            mTvIndicator.setVisibility(View.GONE);
        } else if (pos < 0 || pos >= mTabList.size()) {
            mTvIndicator.setVisibility(View.GONE);
        } else if (!isTabItemAvailable(pos)) {
            mTvIndicator.setVisibility(View.GONE);
        } else {
            mCurPos = pos;

            mTvIndicator.setVisibility(View.VISIBLE);
            bindIndicatorText();
            bindRecyclerView();
        }
    }

    public boolean isIndicatorAvailable() {
        return mTvIndicator != null
                && mTvIndicator.getVisibility() == View.VISIBLE;
    }

    private void bindIndicatorText() {
        TabInfoItemBean itemBean = mTabList.get(mCurPos);
        int pos = itemBean.filter_item_selected_pos;
        // An out-of-range stored selection falls back to the first entry for the label, so -1
        // shows item 0. The list is non-empty here because update checked isTabItemAvailable
        // first.
        if (pos < 0 || pos >= itemBean.dropdown_list.size()) {
            pos = 0;
        }
        TabFilterListItemBean item = itemBean.dropdown_list.get(pos);
        // A null item or an empty show name leaves the previous label text in place.
        if (item != null && !TextUtils.isEmpty(item.tab_filter_show_name)) {
            mTvIndicator.setText(item.tab_filter_show_name);
        }
    }

    private void bindRecyclerView() {
        if (mRvFilter != null) {
            // The adapter exists only after bindData received a non-empty list; before that,
            // nothing is refreshed.
            SimpleAdapter adapter = (SimpleAdapter) mRvFilter.getAdapter();
            if (adapter != null) {
                SimpleDataBuilder sdb = adapter.getDataBuilder();
                if (sdb != null) {
                    // The old rows are cleared and then the full list for the current tab is
                    // appended, so rows from the previous tab never linger.
                    sdb.removeAll();
                    sdb.append(generateFilterData());
                    adapter.notifyDataSetChanged();
                }
            }
        }
    }

    public void showPopupWindow() {
        showPopupWindow(mTvIndicator);
    }

    private void showPopupWindow(View anchor) {
        SSPopWindow.PopupWindowBuilder builder = new SSPopWindow.PopupWindowBuilder(mContext)
                .size(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                .setView(mContentView)
                .enableBackgroundDark(true)
                .setBgDarkAlpha(0.5f);
        // A new popup is created on each show, and mPopWindow keeps the latest one so that a row
        // click can dismiss it.
        mPopWindow = builder.create().showAsDropDown(anchor);
    }

    private void initIndicator() {
        mTvIndicator.setOnClickListener(this);
    }

    private void initRecyclerView() {
        mRvFilter.setLayoutManager(new LinearLayoutManager(mContext));
        SimpleDataBuilder sdb = new SimpleDataBuilder();
        SimpleAdapter adapter = new SimpleAdapter(mRvFilter, sdb);
        adapter.setOnItemListener(new SimpleAdapter.OnItemListener() {
            @Override
            public void onClick(RecyclerView.ViewHolder vh, int pos, int l) {
                updateModel(pos);
                adapter.notifyDataSetChanged();
                mTabList.get(mCurPos).filter_item_selected_pos = pos;
                bindIndicatorText();
                if (mPopWindow != null) {
                    mPopWindow.dissmiss();
                }

                if (mOnFilterItemClickListener != null) {
                    mOnFilterItemClickListener.onFilterItemClick(mTabList.get(mCurPos).dropdown_list.get(pos));
                }
            }
        });

        mRvFilter.setAdapter(adapter);
    }

    /**
     * Sets is_selected to true on the item whose getPos equals selectPos and to false on every
     * other DriversFilterModel, so at most one row is marked.
     */
    private void updateModel(int selectPos) {
        SimpleAdapter adapter = (SimpleAdapter) mRvFilter.getAdapter();
        if (adapter != null) {
            SimpleDataBuilder sdb = adapter.getDataBuilder();
            if (sdb != null) {
                List<SimpleItem> list = sdb.getData();
                for (SimpleItem item : list) {
                    if (item != null) {
                        SimpleModel model = item.getModel();
                        if (model instanceof DriversFilterModel) {
                            ((DriversFilterModel) model).is_selected = item.getPos() == selectPos;
                        }
                    }
                }
            }
        }
    }

    /**
     * Builds one model per non-null dropdown entry and marks the entry whose index equals
     * filter_item_selected_pos. If that index is out of range, no row is marked, while the label
     * still falls back to item 0.
     */
    private List<SimpleModel> generateFilterData() {
        TabInfoItemBean itemBean = mTabList.get(mCurPos);
        List<SimpleModel> data = new ArrayList<>();
        for (int i = 0; i < itemBean.dropdown_list.size(); i++) {
            TabFilterListItemBean item = itemBean.dropdown_list.get(i);
            if (item != null) {
                DriversFilterModel model = new DriversFilterModel();
                model.tag_filter_select_name = item.tab_filter_select_name;
                model.is_selected = itemBean.filter_item_selected_pos == i;
                data.add(model);
            }
        }
        return data;
    }

    private boolean isTabListAvailable() {
        return mTabList != null && !mTabList.isEmpty();
    }

    /**
     * The caller must already have range-checked tabPos, because List.get throws for an index
     * outside the list.
     */
    private boolean isTabItemAvailable(int tabPos) {
        TabInfoItemBean itemBean = mTabList.get(tabPos);
        return itemBean != null && itemBean.dropdown_list != null && !itemBean.dropdown_list.isEmpty();
    }

    @Override
    public void onClick(View v) {
        // Only clicks on the indicator open the popup.
        if (v == mTvIndicator) {
            showPopupWindow(v);
        }
    }

    public void setOnFilterItemClickListener(OnFilterItemClickListener listener) {
        mOnFilterItemClickListener = listener;
    }

    public interface OnFilterItemClickListener {
        void onFilterItemClick(TabFilterListItemBean item);
    }
}
