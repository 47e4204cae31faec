/*
 * Tabbed activity base like ViewPagerActivity but titled from a String array: the adapter's
 * getPageTitle supplies the names, and a PagerSlidingTabStrip is attached to the pager. onCreate
 * runs initData, which builds the adapter from getFragmentList and getTabNames, then initView,
 * which binds the pager and then the strip.
 */
package com.ss.android.basicapi.framework;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import com.ss.android.basicapi.ui.view.PagerSlidingTabStrip;
import com.ss.android.basicapi.ui.view.SSViewPager;

import java.util.List;

public abstract class ViewPagerWithSlidingTabActivity extends BackActivity implements ViewPager.OnPageChangeListener {
    protected int tabIndex = 0;
    protected List<Fragment> mFragments;
    protected SSViewPager mViewPager;
    protected PagerSlidingTabStrip mPagerSlidingTabStrip;
    protected FragmentPagerAdapter mFragmentPagerAdapter;
    private String[] mTabNames;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initData();
        initView();
    }

    protected void initData() {
        tabIndex = getFirstTabIndex();
        mFragments = getFragmentList();
        mTabNames = getTabNames();
        mFragmentPagerAdapter = new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return mFragments.get(position);
            }

            @Override
            public int getCount() {
                return mFragments.size();
            }

            @Override
            public CharSequence getPageTitle(int position) {
                // Falls back to an empty title when the names are null or too short; with 3 names,
                // position 3 gets "".
                return mTabNames != null && mTabNames.length > position ? mTabNames[position] : "";
            }
        };
    }

    protected void initView() {
        mViewPager = getSSViewPager();
        mPagerSlidingTabStrip = getPagerSlidingTabStrip();
        initViewPager();
        initPagerSlidingTabStrip();
    }

    protected void initViewPager() {
        // Using the fragment count as the offscreen limit keeps every created page alive.
        mViewPager.setOffscreenPageLimit(mFragments.size());
        mViewPager.setAdapter(mFragmentPagerAdapter);
        // The activity listens for page changes, but its three callbacks are empty here;
        // subclasses can override them.
        mViewPager.addOnPageChangeListener(this);
        mViewPager.setCurrentItem(tabIndex);
    }

    protected void initPagerSlidingTabStrip() {
        // Runs after initViewPager so the pager already has its adapter when the strip is
        // attached.
        mPagerSlidingTabStrip.setViewPager(mViewPager);
    }

    protected int getFirstTabIndex(){
        return 0;
    }

    protected abstract List<Fragment> getFragmentList();

    protected abstract String[] getTabNames();

    protected abstract SSViewPager getSSViewPager();

    protected abstract PagerSlidingTabStrip getPagerSlidingTabStrip();

    @Override
    public void onPageScrolled(int i, float v, int i2) {

    }

    @Override
    public void onPageSelected(int i) {

    }

    @Override
    public void onPageScrollStateChanged(int i) {

    }
}
