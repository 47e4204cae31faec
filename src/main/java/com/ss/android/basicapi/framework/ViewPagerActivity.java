/*
 * Tabbed activity base that pairs a fragment list with a list of tab views on an SSViewPager and a
 * ViewPagerIndicator. onCreate runs after BackActivity has set the content view; initData then
 * collects the start index, fragments and tabs and builds the adapter, and initView binds the
 * pager and indicator from them, so the two must run in that order. Page-change events from the
 * pager are forwarded unchanged to the indicator.
 */
package com.ss.android.basicapi.framework;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ss.android.basicapi.R;
import com.ss.android.basicapi.ui.util.app.UIUtils;
import com.ss.android.basicapi.ui.view.SSViewPager;
import com.ss.android.basicapi.ui.view.ViewPagerIndicator;

import java.util.ArrayList;
import java.util.List;

public abstract class ViewPagerActivity extends BackActivity implements ViewPager.OnPageChangeListener {
    protected int tabIndex = 0;
    protected List<Fragment> mFragments;
    protected SSViewPager mViewPager;
    protected ViewPagerIndicator mTabIndicator;
    protected FragmentPagerAdapter mFragmentPagerAdapter;
    /**
     * Expected in the same order as mFragments: a tab click selects the page at that tab's own
     * position in this list.
     */
    private ArrayList<ViewPagerIndicator.ViewPagerTab> mTabs;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initData();
        initView();
    }

    protected int getFirstTabIndex(){
        return 0;
    }

    protected void initData() {
        tabIndex = getFirstTabIndex();
        mFragments = getFragmentList();
        mTabs = getTabList();
        // The adapter reads mFragments on each call, so it serves whatever list getFragmentList
        // returned.
        mFragmentPagerAdapter = new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return mFragments.get(position);
            }

            @Override
            public int getCount() {
                return mFragments.size();
            }
        };
    }

    public void initView() {
        mViewPager = getSSViewPager();
        mTabIndicator = getViewPagerIndicator();
        initViewPager();
        initViewPagerIndicator();
    }

    protected void initViewPager() {
        // Using the fragment count as the limit keeps every page attached once created; with 4
        // fragments, up to 4 pages on each side stay alive.
        mViewPager.setOffscreenPageLimit(mFragments.size());
        mViewPager.setAdapter(mFragmentPagerAdapter);
        for (final ViewPagerIndicator.ViewPagerTab tab : mTabs) {
            tab.tabView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mViewPager.setCurrentItem(mTabs.indexOf(tab));
                }
            });
        }
        mViewPager.addOnPageChangeListener(this);
        mViewPager.setCurrentItem(tabIndex);
    }

    protected void initViewPagerIndicator() {
        mTabIndicator.setTabs(mTabs);
        mTabIndicator.setLineColor(0xffffcb00);
        // Passes 40dp, converted to pixels for this screen, to adjustLineToTextWidth.
        mTabIndicator.adjustLineToTextWidth((int) UIUtils.dip2Px(this, 40));
        mTabIndicator.setGravity(Gravity.CENTER);
        mTabIndicator.setViewPager(mViewPager);
    }

    /**
     * Builds a wrap-content text tab with the shared text color list and size; hasMargin adds a
     * left margin of profile_tab_margin, and the size is applied as raw pixels so
     * getDimensionPixelSize's value is used unscaled.
     */
    protected ViewPagerIndicator.ViewPagerTab getDefaultTab(String tabTitle, boolean hasMargin){
        TextView textTab = new TextView(this);
        textTab.setText(tabTitle);
        textTab.setTextColor(this.getResources().getColorStateList(R.color.color_viewpager_tab_text));
        textTab.setTextSize(TypedValue.COMPLEX_UNIT_PX, this.getResources().getDimensionPixelSize(R.dimen.profile_tab_title_size));
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        if(hasMargin) {
            params.leftMargin = this.getResources().getDimensionPixelOffset(R.dimen.profile_tab_margin);
        }
        textTab.setLayoutParams(params);
        return new ViewPagerIndicator.ViewPagerTab(textTab);
    }

    protected abstract List<Fragment> getFragmentList();

    protected abstract ArrayList<ViewPagerIndicator.ViewPagerTab> getTabList();

    protected abstract SSViewPager getSSViewPager();

    protected abstract ViewPagerIndicator getViewPagerIndicator();

    /**
     * The three page-change callbacks pass their arguments unchanged to the indicator so its line
     * follows the pager.
     */
    @Override
    public void onPageScrolled(int i, float v, int i2) {
        mTabIndicator.onPageScrolled(i, v, i2);
    }

    @Override
    public void onPageSelected(int i) {
        mTabIndicator.onPageSelected(i);
    }

    @Override
    public void onPageScrollStateChanged(int i) {
        mTabIndicator.onPageScrollStateChanged(i);
    }
}
