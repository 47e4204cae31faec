/*
 * Provides the brand-list tab of the series chooser on top of AutoGarageFragment. Tapping a brand
 * opens DriversJoinActivity for that brand under GroupSelectActivity.REQUEST_CODE_SERIES. When
 * that returns OK, the series id, name and motor id are relayed to the host's
 * sendGroupSelectResult, which finishes the chooser. The tab name from the arguments is reported
 * as the sub tab.
 */
package com.ss.android.auto.drivers;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.ss.android.auto.drivers.view.GarageLoadingView;
import com.ss.android.garagechoose.AutoGarageFragment;
import com.ss.android.garagechoose.interfaces.ILoadingProxy;
import com.ss.android.garagechoose.model.GarageModel;
import com.ss.android.proxy.event.EventClick;

import java.util.HashMap;
import java.util.Map;

public class GroupSelectGarageFragment extends AutoGarageFragment {

    private String mTabName;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Requires arguments; GroupSelectActivity always sets "tab_name" when creating this
        // fragment.
        mTabName = getArguments().getString("tab_name");
    }

    @Override
    public <T extends View & ILoadingProxy> T getLoadingProxy() {
        return (T) new GarageLoadingView(getContext());
    }

    @Override
    public void onClickGarageItem(int position, GarageModel data) {
        Intent intent = new Intent(getActivity(), DriversJoinActivity.class);
        intent.putExtra("brand_id", data.brand_id);
        intent.putExtra("brand_name", data.brand_name);
        intent.putExtra("from_type", GroupSelectActivity.FROM_UPLOAD);
        startActivityForResult(intent, GroupSelectActivity.REQUEST_CODE_SERIES);
        sendV3ClickEvent();
    }

    @Override
    public Map<String, String> getUrlParams() {
        HashMap<String, String> map = new HashMap<>();
        // Adds a fixed "no_sales" query parameter to the base fragment's brand-list request.
        map.put("no_sales", String.valueOf(2));
        return map;
    }

    @Override
    public String getSubTab() {
        return mTabName;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Relays only when the host is still alive and the series activity returned OK with data.
        // The result keys here are "series_id", "series_name" and "motor_id", not the
        // "series_choose_" keys used downstream.
        if (getActivity() != null && !getActivity().isFinishing() &&
                resultCode == Activity.RESULT_OK && requestCode == GroupSelectActivity.REQUEST_CODE_SERIES &&
                data != null) {
            String seriesId = data.getStringExtra("series_id");
            String seriesName = data.getStringExtra("series_name");
            String motorId = data.getStringExtra("motor_id");
            // Outside a GroupSelectActivity host the choice is dropped.
            if (getActivity() instanceof GroupSelectActivity) {
                ((GroupSelectActivity) getActivity()).sendGroupSelectResult(seriesId, seriesName, motorId);
            }
        }
    }

    private void sendV3ClickEvent() {
        new EventClick()
                .page_id(getPageId())
                .obj_id("ugc_series_list_item_clk")
                .sub_tab("车系圈子")
                .demand_id("100698")
                .report();
    }

}
