/*
 * Brand-picker fragment shown as one tab of DriversGroupAddActivity. It reads its tab name from
 * the "tab_name" argument and reports it as the sub tab, adds the fixed "no_sales" parameter to
 * the garage request, shows GarageLoadingView while loading, and opens DriversJoinActivity with
 * the tapped brand's id and name.
 */
package com.ss.android.auto.drivers;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.ss.android.auto.drivers.view.GarageLoadingView;
import com.ss.android.garagechoose.AutoGarageFragment;
import com.ss.android.garagechoose.interfaces.ILoadingProxy;
import com.ss.android.garagechoose.model.GarageModel;

import java.util.HashMap;
import java.util.Map;

public class DriversGroupGarageFragment extends AutoGarageFragment {

    private String mTabName;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Requires the fragment to be created with arguments, as DriversGroupAddActivity does;
        // otherwise this throws.
        mTabName = getArguments().getString("tab_name");
    }

    @Override
    public <T extends View & ILoadingProxy> T getLoadingProxy() {
        return (T) new GarageLoadingView(getContext());
    }

    @Override
    public void onClickGarageItem(int position, GarageModel garageModel) {
        Intent intent = new Intent(getActivity(), DriversJoinActivity.class);
        intent.putExtra("brand_id", garageModel.brand_id);
        intent.putExtra("brand_name", garageModel.brand_name);
        // from_type tells DriversJoinActivity which entry path opened it.
        intent.putExtra("from_type", "drivers_join");
        startActivity(intent);
    }

    @Override
    public Map<String, String> getUrlParams() {
        Map<String, String> params = new HashMap<>();
        params.put("no_sales", "2");
        return params;
    }

    @Override
    public String getSubTab() {
        return mTabName;
    }
}
