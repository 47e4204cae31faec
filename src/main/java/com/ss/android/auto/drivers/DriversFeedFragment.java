/*
 * Feed fragment whose paging scheme depends on the current filter: when mType is "1" it uses the
 * stream feed URL with behot-time paging, otherwise the discussion list URL with cursor paging. A
 * filter click from DriversFilterManager replaces mType and mCategoryName, empties the list,
 * rebinds the paging parameter names and reloads. For cursor paging, the JSON proxy installed here
 * copies each item's "cursor" field into its SimpleModel, and updateRefreshManagerMinAndMaxValue
 * later reads the last item's cursor back as the next max value.
 */
package com.ss.android.auto.drivers;

import android.text.TextUtils;

import com.ss.android.auto.drivers.animation.DriversFilterManager;
import com.ss.android.auto.drivers.bean.TabFilterListItemBean;
import com.ss.android.auto.drivers.feed.SimpleFeedFragment;
import com.ss.android.auto.repluginprovidedjar.constant.UrlHostConstant;
import com.ss.android.basicapi.ui.datarefresh.RefreshManager;
import com.ss.android.basicapi.ui.datarefresh.proxy.SingleJSONProxy;
import com.ss.android.basicapi.ui.simpleadapter.recycler.ServerData;
import com.ss.android.basicapi.ui.simpleadapter.recycler.SimpleDataBuilder;
import com.ss.android.basicapi.ui.simpleadapter.recycler.SimpleModel;

import java.util.ArrayList;

import org.json.JSONObject;

public class DriversFeedFragment extends SimpleFeedFragment implements DriversFilterManager.OnFilterItemClickListener {

    /**
     * Ignores a null bean or one with an empty type or name, so the current filter stays. mType
     * must be set before the parameter names are rebuilt, because
     * initRefreshManagerMinAndMaxParamName branches on isFeedType.
     */
    @Override
    public void onFilterItemClick(TabFilterListItemBean itemBean) {
        if (itemBean == null || TextUtils.isEmpty(itemBean.type) || TextUtils.isEmpty(itemBean.name)) {
            return;
        }
        mType = itemBean.type;
        mCategoryName = itemBean.name;
        clearData();
        initRefreshManagerMinAndMaxParamName();
        handleRefresh(RefreshManager.MODE_CIRCLE, true);
    }

    /**
     * Only the non-feed (cursor) mode opts into the newer paging path.
     */
    @Override
    protected boolean isUseNewNetworkPagingData() {
        return !isFeedType();
    }

    @Override
    public String getFeedRequestUrl() {
        return isFeedType()
                ? UrlHostConstant.auto("/motor/stream/api/news/feed/motor/v47/")
                : UrlHostConstant.auto("/motor/discuss_ugc/cheyou_feed_list_v3/v1/");
    }

    /**
     * Chooses the paging bookkeeping by the same isFeedType test used for the URL and parameter
     * names, so all three stay consistent after a filter switch.
     */
    @Override
    protected void updateRefreshManagerMinAndMaxValue(ArrayList items, int action) {
        if (isFeedType()) {
            updateRefreshManagerMinAndMaxValueWithBehotTime(items, action);
        } else {
            updateRefreshManagerMinAndMaxValueWithSortCursor(items, action);
        }
    }

    /**
     * An empty page leaves the stored min and max untouched. The cursor comes from the last item,
     * which the JSON proxy filled from the item's "cursor" field.
     */
    private void updateRefreshManagerMinAndMaxValueWithSortCursor(ArrayList items, int action) {
        if (mRefreshManager == null || items == null || items.isEmpty()) {
            return;
        }
        SimpleModel lastData = (SimpleModel) items.get(items.size() - 1);
        // A full reload resets the lower bound to "0" and sets the upper bound to the last item's
        // cursor, so the next MODE_MORE request continues after it.
        if (action == RefreshManager.MODE_CIRCLE) {
            mRefreshManager.setMinTime("0");
            mRefreshManager.setMaxTime(lastData.getSortCursor());
        } else if (action == RefreshManager.MODE_PULL) {
            mRefreshManager.setMinTime("0");
        } else if (action == RefreshManager.MODE_MORE) {
            mRefreshManager.setMaxTime(lastData.getSortCursor());
        }
    }

    private void updateRefreshManagerMinAndMaxValueWithBehotTime(ArrayList items, int action) {
        if (mRefreshManager != null) {
            mRefreshManager.updateHotTime(action, items);
        }
    }

    /**
     * Each parsed item's raw JSON is re-read to pull out "cursor", which the sort-cursor paging
     * depends on.
     */
    @Override
    protected void initRefreshManagerSingleJSONProxy() {
        if (mRefreshManager != null) {
            mRefreshManager.setSingleJSONProxy(new SingleJSONProxy() {
                @Override
                public Object fromJson(String jsonString, ServerData serverData) {
                    if (jsonString != null && serverData != null) {
                        try {
                            JSONObject jsonObject = new JSONObject(jsonString);
                            // Non-SimpleModel data is returned without a cursor. On a JSON parse
                            // error the trace is printed and the item is still returned, just
                            // without its cursor.
                            if (serverData instanceof SimpleModel) {
                                ((SimpleModel) serverData).setSortCursor(jsonObject.optString("cursor"));
                            }
                            return serverData;
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    return serverData;
                }
            });
        }
    }

    /**
     * Only the exact string "1" selects feed mode; null or any other value selects cursor mode.
     */
    private boolean isFeedType() {
        return "1".equals(mType);
    }

    /**
     * The request parameter names must match the paging mode, e.g. "min_cursor"/"max_cursor" carry
     * the values set in updateRefreshManagerMinAndMaxValueWithSortCursor.
     */
    @Override
    protected void initRefreshManagerMinAndMaxParamName() {
        if (mRefreshManager != null) {
            if (isFeedType()) {
                mRefreshManager.minTimeParam("min_behot_time");
                mRefreshManager.maxTimeParam("max_behot_time");
            } else {
                mRefreshManager.minTimeParam("min_cursor");
                mRefreshManager.maxTimeParam("max_cursor");
            }
        }
    }

    //清除数据
    private void clearData() {
        if (mRefreshManager != null) {
            SimpleDataBuilder sdb = mRefreshManager.getData();
            if (sdb != null) {
                sdb.removeAll();
                mRefreshManager.notifyChanged(sdb);
            }
        }
    }
}
