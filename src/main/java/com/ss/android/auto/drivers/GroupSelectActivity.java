/*
 * Shows a tabbed chooser whose tabs come from a comma-separated "tab_name" extra and returns the
 * picked series to the caller. initData reads the intent flags and tab names. initData and
 * initView hand off to the base tab-pager setup only when at least one tab name exists.
 * getFragmentList builds one fragment per name, in the same order as getTabNames, so pages and
 * tabs line up. Tab fragments report a choice through sendGroupSelectResult. The skip button sends
 * empty values through the same path.
 */
package com.ss.android.auto.drivers;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.qihoo360.replugin.RePlugin;
import com.ss.android.basicapi.framework.ViewPagerWithSlidingTabActivity;
import com.ss.android.basicapi.ui.view.PagerSlidingTabStrip;
import com.ss.android.basicapi.ui.view.SSViewPager;
import com.ss.android.proxy.event.EventClick;

import java.util.ArrayList;
import java.util.List;

public class GroupSelectActivity extends ViewPagerWithSlidingTabActivity implements View.OnClickListener {

    public static final int REQUEST_CODE_SERIES = 10001;
    public static final String FROM_UPLOAD = "from_upload";

    private String[] tabNames = null;
    /**
     * Set from "group_choose_ugc_is_edit"; together with mFromUgc it decides whether skipping is
     * offered and where the result is delivered.
     */
    private boolean mIsEditMode;
    private boolean mFromUgc;
    private int tabIndex = 0;
    private TextView mTvSkip;

    @Override
    protected void initData() {
        Intent intent = getIntent();
        if (intent != null) {
            mFromUgc = intent.getBooleanExtra("group_choose_from_ugc", false);
            mIsEditMode = intent.getBooleanExtra("group_choose_ugc_is_edit", false);
            if (intent.getStringExtra("tab_name") != null) {
                // When the split yields no names the activity finishes at once; when "tab_name" is
                // missing, no tabs and no base setup happen.
                tabNames = intent.getStringExtra("tab_name").split(",");
                if (tabNames.length <= 0) {
                    finish();
                } else {
                    tabIndex = intent.getIntExtra("tab_index", 0);
                    super.initData();
                }
            }
        }
    }

    @Override
    protected void initView() {
        // Mirrors the guard in initData, so the base view setup never runs without tab names.
        if (tabNames != null && tabNames.length > 0) {
            mTvSkip = (TextView) findViewById(R.id.tv_skip);
            setSkipView();
            super.initView();
        }
    }

    private void setSkipView() {
        // Skip is offered only in the UGC new-publish flow. In other flows the button stays
        // invisible, still takes its layout space, and has no listener.
        if (!mFromUgc || mIsEditMode) {
            mTvSkip.setVisibility(View.INVISIBLE);
            mTvSkip.setOnClickListener(null);
        } else {
            mTvSkip.setVisibility(View.VISIBLE);
            mTvSkip.setOnClickListener(this);
        }
    }

    @Override
    protected List<Fragment> getFragmentList() {
        List<Fragment> fragments = new ArrayList<>(tabNames.length);
        for (String name : tabNames) {
            Fragment fragment;
            // Only an exact match with the first tab label selects the garage-brand fragment; any
            // other name gets OtherGroupAddFragment.
            if ("车系圈子".equals(name)) {
                fragment = new GroupSelectGarageFragment();
            } else {
                fragment = new OtherGroupAddFragment();
            }
            Bundle args = new Bundle();
            args.putString("tab_name", name);
            args.putString("from_type", FROM_UPLOAD);
            fragment.setArguments(args);
            fragments.add(fragment);
        }
        return fragments;
    }

    @Override
    protected SSViewPager getSSViewPager() {
        return findViewById(R.id.view_pager);
    }

    @Override
    protected PagerSlidingTabStrip getPagerSlidingTabStrip() {
        return findViewById(R.id.sliding_tab_indicator);
    }

    @Override
    protected String[] getTabNames() {
        return tabNames;
    }

    @Override
    protected int getFirstTabIndex() {
        return tabIndex;
    }

    @Override
    protected View getBackBtn() {
        return findViewById(R.id.back);
    }

    @Override
    protected int getLayout() {
        return R.layout.activity_group_select;
    }

    @Override
    public void onClick(View v) {
        if (v == mTvSkip) {
            // Skipping sends empty strings as the series id, name and motor id, through the same
            // delivery path as a real choice.
            sendGroupSelectResult("", "", "");
            sendV3SkipEvent();
        }
    }

    private void sendV3SkipEvent() {
        new EventClick()
                .page_id(getPageId())
                .obj_id("ugc_series_list_skip")
                .demand_id("100697")
                .report();
    }

    public void sendGroupSelectResult(String seriesId, String seriesName, String motorId) {
        // UGC new-publish flow: the result goes straight to the publish screen inside the
        // "FenleRen" plugin, carrying the original video bundle along. Otherwise it is
        // returned to the caller with RESULT_OK.
        if (mFromUgc && !mIsEditMode) {
            Intent intent = new Intent();
            intent.setComponent(new ComponentName("FenleRen", "com.ss.android.mediaedit.VideoPublishEditActivity"));
            intent.putExtra("com.ss.android.ugc.extra.ALL_VIDEO_INFO", getIntent().getBundleExtra("com.ss.android.ugc.extra.ALL_VIDEO_INFO"));
            intent.putExtra("series_choose_series_id", seriesId);
            intent.putExtra("series_choose_series_name", seriesName);
            intent.putExtra("series_choose_series_motor_id", motorId);
            RePlugin.startActivity(this, intent);
            finish();
        } else {
            // Only id, name and motor id are returned; "series_choose_series_icon" is never set
            // here, so a caller reading it gets null.
            Intent intent = new Intent();
            intent.putExtra("series_choose_series_id", seriesId);
            intent.putExtra("series_choose_series_name", seriesName);
            intent.putExtra("series_choose_series_motor_id", motorId);
            setResult(RESULT_OK, intent);
            finish();
        }
    }
}
