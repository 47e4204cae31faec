/*
 * Question-and-answer list that reuses DriversPostListFragment and supplies its own request,
 * parsing, paging offset and click handling. Pages are requested by motor id, ten at a time, and
 * each entry becomes a text, single-image or multi-image row model.
 */
package com.ss.android.auto.drivers;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;

import com.ss.android.auto.drivers.model.DriversWenDaMultiImgModel;
import com.ss.android.auto.drivers.model.DriversWenDaSingleImgModel;
import com.ss.android.auto.drivers.model.DriversWenDaTextModel;
import com.ss.android.auto.repluginprovidedjar.constant.UrlHostConstant;
import com.ss.android.auto.repluginprovidedjar.constant.adapter.GlobalTypeConstant;
import com.ss.android.basicapi.ui.datarefresh.HttpUserInterceptor;
import com.ss.android.basicapi.ui.datarefresh.RefreshManager;
import com.ss.android.basicapi.ui.datarefresh.proxy.HttpProxy;
import com.ss.android.proxy.AdsAppBaseActivityProxy;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WenDaListFragment extends DriversPostListFragment {

    /**
     * Packs the list type, the car id as "series_id" and the motor id into the arguments.
     */
    public static DriversPostListFragment newInstance(int type, String carId, String motorId) {
        DriversPostListFragment fragment = new WenDaListFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        bundle.putString("series_id", carId);
        bundle.putString("motor_id", motorId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void newDoParseForNetWork(String response, ArrayList dest, HttpUserInterceptor.Result result, int type) {
        try {
            JSONObject resJO = new JSONObject(response);
            String status = resJO.optString("message");
            if ("success".equals(status)) {
                JSONObject data = resJO.optJSONObject("data");
                JSONArray jsonArray = data.optJSONArray("list");
                JSONObject pagingJO = data.optJSONObject("paging");
                // A missing "paging" object counts as no more data.
                if (pagingJO != null) {
                    boolean hasMore = pagingJO.optBoolean("has_more");
                    mRefreshManager.setDataHasMore(hasMore);
                } else {
                    mRefreshManager.setDataHasMore(false);
                }

                // The offset advances by the page size of 10. A load-more adds 10 only when the
                // page had items, a circle refresh clears dest and adds 10, and a pull resets it
                // to 10 and clears mCachedIds. For example, a pull gives 10, two non-empty
                // load-mores give 30, and an empty load-more leaves it at 30.
                if (type == RefreshManager.MODE_MORE) {
                    if (jsonArray != null && jsonArray.length() > 0) {
                        offset += 10;
                    }
                } else if (type == RefreshManager.MODE_CIRCLE) {
                    dest.clear();
                    offset += 10;
                } else if (type == RefreshManager.MODE_PULL) {//下拉刷新
                    mCachedIds.clear();
                    offset = 10;
                }
                // The next request's offset travels as the max time, while min time stays at "0".
                mRefreshManager.setMaxTime(String.valueOf(offset));
                mRefreshManager.setMinTime("0");
                // "2020" is parsed as text, "2021" and "2023" as single image, and "2022" as multi
                // image. Other types, and entries that fail to parse, are skipped.
                for (int i = 0; jsonArray != null && i < jsonArray.length(); i++) {
                    JSONObject cell = jsonArray.optJSONObject(i);
                    if (cell != null) {
                        String type1 = cell.optString("type");
                        String info = cell.optString("info");
                        if ("2020".equals(type1)) {
                            DriversWenDaTextModel driversWenDaTextModel = mRefreshManager.getJSONProxy().fromJson(info, DriversWenDaTextModel.class);
                            if (driversWenDaTextModel != null) {
                                dest.add(driversWenDaTextModel);
                            }
                        } else if ("2021".equals(type1) || "2023".equals(type1)) {
                            DriversWenDaSingleImgModel driversWenDaSingleImgModel = mRefreshManager.getJSONProxy().fromJson(info, DriversWenDaSingleImgModel.class);
                            if (driversWenDaSingleImgModel != null) {
                                dest.add(driversWenDaSingleImgModel);
                            }
                        } else if ("2022".equals(type1)) {
                            DriversWenDaMultiImgModel driversWenDaMultiImgModel = mRefreshManager.getJSONProxy().fromJson(info, DriversWenDaMultiImgModel.class);
                            if (driversWenDaMultiImgModel != null) {
                                dest.add(driversWenDaMultiImgModel);
                            }
                        }
                    }
                }
                result.success = true;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected boolean isUseNewNetworkPagingData() {
        return true;
    }

    @Override
    protected String getParams() {
        return "offset";
    }

    @Override
    protected void refreshManagerCreateHttp(HttpProxy proxy) {
        // The request uses mMotorId and a count of 10, which matches the step used for the offset.
        String motorId = mMotorId;
        proxy.url(UrlHostConstant.auto("/motor/discuss_ugc/wenda/infolist/v1/"), "get")
                .param("motor_id", motorId)
                .param("count", String.valueOf(10));
    }

    @Override
    protected void handleItemClick(int mViewType, RecyclerView.ViewHolder holder, int position, int id) {
        // All three question row types read their tag as DriversWenDaMultiImgModel and open its
        // open_url.
        if (mViewType == GlobalTypeConstant.PLUGIN_DRIVERS_WENDA_ITEM_TEXT ||
                mViewType == GlobalTypeConstant.PLUGIN_DRIVERS_WENDA_ITEM_SINGLE_IMAGE ||
                mViewType == GlobalTypeConstant.PLUGIN_DRIVERS_WENDA_ITEM_MULT_IMAGE){
            DriversWenDaMultiImgModel textModel = (DriversWenDaMultiImgModel) holder.itemView.getTag();
            AdsAppBaseActivityProxy.instance().startAdsAppActivity(textModel.open_url);
        }
    }

    @Override
    public String getSubTab() {
        // Fixed sub tab name for this list.
        return "qa";
    }
}
