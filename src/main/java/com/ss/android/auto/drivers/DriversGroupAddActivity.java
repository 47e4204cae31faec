/*
 * Screen of swipeable tabs built from a comma-separated "tab_name" intent extra, with "tab_index"
 * choosing the first tab. Each name becomes a fragment: one specific tab name gets
 * DriversGroupGarageFragment, every other name gets OtherGroupAddFragment, and each fragment
 * receives its own name under "tab_name". The base ViewPagerWithSlidingTabActivity uses the
 * layout, pager, tab strip and back button supplied here. The search icon opens a search deep link
 * with fixed parameters.
 */
package com.ss.android.auto.drivers;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ImageView;

import com.bytedance.frameworks.baselib.network.http.util.UrlBuilder;
import com.ss.android.basicapi.framework.ViewPagerWithSlidingTabActivity;
import com.ss.android.basicapi.ui.view.PagerSlidingTabStrip;
import com.ss.android.basicapi.ui.view.SSViewPager;
import com.ss.android.proxy.AdsAppBaseActivityProxy;

import java.util.ArrayList;
import java.util.List;

public class DriversGroupAddActivity extends ViewPagerWithSlidingTabActivity implements View.OnClickListener {

    private int tabIndex = 0;
    private String tabNames[] = null;
    private ImageView mSearchView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initView() {
        mSearchView = (ImageView) findViewById(R.id.search_input);
        mSearchView.setOnClickListener(this);
        // The base tab setup runs only when initData parsed at least one tab name; otherwise only
        // the search button is wired.
        if (tabNames != null && tabNames.length > 0) {
            super.initView();
        }
    }

    @Override
    protected void initData() {
        // Without a "tab_name" extra this returns early, leaving tabNames null and skipping the
        // base data setup.
        Intent intent = this.getIntent();
        if (intent == null || intent.getStringExtra("tab_name") == null) {
            return;
        }
        // For example "A,B" yields two tabs, A and B.
        tabNames = intent.getStringExtra("tab_name").split(",");
        if (tabNames.length <= 0) {
            this.finish();
            return;
        }
        // Defaults to the first tab when "tab_index" is absent; getFirstTabIndex hands this value
        // to the base class.
        tabIndex = intent.getIntExtra("tab_index", 0);
        super.initData();
    }

    @Override
    public String[] getTabNames() {
        return tabNames;
    }

    @Override
    protected List<Fragment> getFragmentList() {
        // Expects tabNames to be non-null, which holds only after initData found a "tab_name"
        // extra.
        ArrayList<Fragment> fragments = new ArrayList(tabNames.length);
        Fragment fragment;
        Bundle args;
        for (String tabName : tabNames) {
            if ("车系圈子".equals(tabName)) {
                fragment = new DriversGroupGarageFragment();
            } else {
                fragment = new OtherGroupAddFragment();
            }
            args = new Bundle();
            // The tab's own name is passed down so the fragment can report it, as
            // DriversGroupGarageFragment does through getSubTab.
            args.putString("tab_name", tabName);
            fragment.setArguments(args);
            fragments.add(fragment);
        }
        return fragments;
    }

    @Override
    protected SSViewPager getSSViewPager() {
        return (SSViewPager) findViewById(R.id.view_pager);
    }

    @Override
    protected View getBackBtn() {
        return findViewById(R.id.back);
    }

    @Override
    protected int getLayout() {
        return R.layout.activity_group_add;
    }

    @Override
    protected int getFirstTabIndex() {
        return tabIndex;
    }

    @Override
    protected PagerSlidingTabStrip getPagerSlidingTabStrip() {
        return (PagerSlidingTabStrip) findViewById(R.id.sliding_tab_indicator);
    }

    @Override
    public void onClick(View v) {
        if (v == mSearchView) {
            UrlBuilder urlBuilder = new UrlBuilder("sslocal://search");
            urlBuilder.addParam("search_hint", "请输入你想要查找的车友圈");
            urlBuilder.addParam("cur_tab", "7");
            urlBuilder.addParam("search_source", "car_fans");
            urlBuilder.addParam("search_page_from", "from_page_cmg_found");
            AdsAppBaseActivityProxy.instance().startAdsAppActivity(urlBuilder.toString());
        }
    }
}
