/*
 * Drop-down filter for a tab. The indicator shows the selected entry's show name, and tapping it
 * toggles a RecyclerView of entries. Picking an entry reselects the models, closes the list,
 * writes the position into the tab bean's filter_item_selected_pos, refreshes the indicator and
 * passes the entry's name to the listener. bindData builds the adapter. updateFilter only swaps
 * data in that adapter, so bindData must run first for the list to refresh. Both methods share the
 * current tab bean, which the click handler also changes.
 */
package com.ss.android.auto.drivers.view.post;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.ss.android.auto.drivers.R;
import com.ss.android.auto.drivers.bean.TabFilterListItemBean;
import com.ss.android.auto.drivers.bean.TabInfoItemBean;
import com.ss.android.auto.drivers.model.DriversFilterModel;
import com.ss.android.basicapi.ui.simpleadapter.recycler.SimpleAdapter;
import com.ss.android.basicapi.ui.simpleadapter.recycler.SimpleDataBuilder;
import com.ss.android.basicapi.ui.simpleadapter.recycler.SimpleItem;
import com.ss.android.basicapi.ui.simpleadapter.recycler.SimpleModel;

import java.util.ArrayList;
import java.util.List;

public class PostFilterView extends FrameLayout implements View.OnClickListener {
    /**
     * 筛选指示器
     */
    private TextView mTvIndicator;

    /**
     * 筛选列表控件
     */
    private RecyclerView mRvFilter;

    /**
     * tab信息
     */
    private TabInfoItemBean mTabInfoItemBean;

    public PostFilterView(@NonNull Context context) {
        this(context, null);
    }

    public PostFilterView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PostFilterView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        // Inflates into this view itself, so the indicator and the list become its children.
        View view = LayoutInflater.from(context).inflate(R.layout.layout_post_filter_view, this, true);
        mTvIndicator = view.findViewById(R.id.tv_indicator);
        mRvFilter = view.findViewById(R.id.rv_filter);
    }

    /**
     * 绑定数据
     */
    public void bindData(TabInfoItemBean tabInfoItemBean) {
        // A null tab or an empty dropdown list hides the view and keeps the previously stored tab
        // bean.
        if (tabInfoItemBean == null || tabInfoItemBean.dropdown_list == null || tabInfoItemBean.dropdown_list.isEmpty()) {
            setVisibility(GONE);
            return;
        }

        mTabInfoItemBean = tabInfoItemBean;
        setVisibility(VISIBLE);
        bindIndicatorText();

        // Each call builds a new layout manager, data builder and adapter; updateFilter reuses the
        // adapter made here instead of creating one.
        mTvIndicator.setOnClickListener(this);

        mRvFilter.setLayoutManager(new LinearLayoutManager(getContext()));
        final SimpleDataBuilder sdb = new SimpleDataBuilder();
        List<SimpleModel> list = generateFilterData();
        sdb.append(list);
        final SimpleAdapter adapter = new SimpleAdapter(mRvFilter, sdb);
        adapter.setOnItemListener(new SimpleAdapter.OnItemListener() {
            @Override
            public void onClick(RecyclerView.ViewHolder holder, int position, int type) {
                // Order matters: the models are reselected and redrawn, the list closes, and the
                // position is stored so that bindIndicatorText shows that entry. Only then is the
                // listener told the entry's name. The listener is read at click time, so it may be
                // set after bindData.
                updateModel(position);
                adapter.notifyDataSetChanged();
                mRvFilter.setVisibility(GONE);
                mTabInfoItemBean.filter_item_selected_pos = position;
                bindIndicatorText();
                if (mOnFilterItemClickListener != null) {
                    mOnFilterItemClickListener.onFilterItemClick(mTabInfoItemBean.dropdown_list.get(position).name);
                }
            }
        });
        mRvFilter.setAdapter(adapter);
    }

    /**
     * 收起下拉列表
     */
    public void collapse() {
        if (mRvFilter != null && mRvFilter.getVisibility() == VISIBLE) {
            mRvFilter.setVisibility(GONE);
        }
    }

    /**
     * 更新筛选框
     *
     * @param tabInfoItemBean
     */
    public void updateFilter(TabInfoItemBean tabInfoItemBean) {
        // Unlike bindData, this keeps the click handling and adapter as they are and only swaps
        // the data, so the selection comes from the new bean's filter_item_selected_pos.
        if (tabInfoItemBean == null || tabInfoItemBean.dropdown_list == null || tabInfoItemBean.dropdown_list.isEmpty()) {
            setVisibility(GONE);
            return;
        }
        setVisibility(VISIBLE);
        mTabInfoItemBean = tabInfoItemBean;
        bindIndicatorText();
        // If bindData has not run yet there is no adapter, and only the indicator text is
        // refreshed.
        if (mRvFilter != null && mRvFilter.getAdapter() != null) {
            SimpleAdapter adapter = (SimpleAdapter) mRvFilter.getAdapter();
            SimpleDataBuilder sdb = adapter.getDataBuilder();
            if (sdb != null) {
                sdb.removeAll();
                sdb.append(generateFilterData());
                adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * 绑定指示器文字内容
     */
    private void bindIndicatorText() {
        int pos = mTabInfoItemBean.filter_item_selected_pos;
        // An out-of-range selection falls back to the first entry for display only; for example,
        // pos 5 with three entries shows entry 0 but leaves filter_item_selected_pos at 5. Callers
        // have already checked that dropdown_list is not empty, so get(0) exists.
        if (pos < 0 || pos >= mTabInfoItemBean.dropdown_list.size()) {
            pos = 0;
        }
        TabFilterListItemBean tabFilterListItemBean = mTabInfoItemBean.dropdown_list.get(pos);
        // A null entry or an empty show name keeps the indicator's current text.
        if (tabFilterListItemBean != null && !TextUtils.isEmpty(tabFilterListItemBean.tab_filter_show_name)) {
            mTvIndicator.setText(tabFilterListItemBean.tab_filter_show_name);
        }
    }

    /**
     * 更新数据
     *
     * @param selectPos
     */
    private void updateModel(int selectPos) {
        SimpleAdapter adapter = (SimpleAdapter) mRvFilter.getAdapter();
        if (adapter != null) {
            SimpleDataBuilder sdb = adapter.getDataBuilder();
            if (sdb != null) {
                // Each filter model is marked selected only if its item's position equals
                // selectPos, which clears the previous choice.
                for (SimpleItem simpleItem : sdb.getData()) {
                    if (simpleItem != null) {
                        SimpleModel simpleModel = simpleItem.getModel();
                        if (simpleModel instanceof DriversFilterModel) {
                            DriversFilterModel filterModel = (DriversFilterModel) simpleModel;
                            filterModel.is_selected = simpleItem.getPos() == selectPos;
                        }
                    }
                }
            }
        }
    }

    /**
     * 生成过滤器数据
     *
     * @return
     */
    private List<SimpleModel> generateFilterData() {
        List<SimpleModel> data = new ArrayList<>();
        // Builds one model for each non-null entry, carrying its select name; a model is marked
        // selected when its index i in dropdown_list equals the stored selection.
        for (int i = 0; i < mTabInfoItemBean.dropdown_list.size(); i++) {
            TabFilterListItemBean tabFilterListItemBean = mTabInfoItemBean.dropdown_list.get(i);
            if (tabFilterListItemBean == null) {
                continue;
            }
            DriversFilterModel driversFilterModel = new DriversFilterModel();
            driversFilterModel.tag_filter_select_name = tabFilterListItemBean.tab_filter_select_name;
            driversFilterModel.is_selected = mTabInfoItemBean.filter_item_selected_pos == i;
            data.add(driversFilterModel);
        }
        return data;
    }

    @Override
    public void onClick(View v) {
        if (v == mTvIndicator) {
            // Tapping the indicator toggles the list between shown and gone.
            mRvFilter.setVisibility(mRvFilter.getVisibility() == GONE ? VISIBLE : GONE);
        }
    }

    private OnFilterItemClickListener mOnFilterItemClickListener;

    public void setOnFilterItemClickListener(OnFilterItemClickListener listener) {
        mOnFilterItemClickListener = listener;
    }

    /**
     * 筛选项点击监听器
     */
    public interface OnFilterItemClickListener {
        /**
         * Receives the name field of the chosen dropdown entry.
         */
        void onFilterItemClick(String key);
    }
}
