/*
 * Supplies ViewPager pages from a list of Fragment classes. Each Fragment is created by reflection
 * the first time its position is requested and cached until destroyItem clears the slot.
 * Per-position argument Bundles, titles and icon resource ids come from parallel lists set through
 * the chained setters, and lookups past a list's end fall back to defaults via safeGet. Because
 * getItemPosition reports every page as gone, notifyDataSetChanged rebuilds all pages.
 */
package com.ss.android.basicapi.ui.simpleadapter.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.util.Log;
import android.view.ViewGroup;

import com.ss.android.basicapi.ui.indicator.IconAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 一个Fragment适配器，可以和Indicator结合
 */
public class SimplePagerAdapter extends FragmentStatePagerAdapter implements IconAdapter {
    public final static String PAGER_COUNT = "pager_count";
    public final static String PAGER_POS = "pager_pos";
    /**
     * mClzs sets the page count, and fillEmptyList gives mTabs and mExtras one entry per class;
     * titles and icons are read through safeGet, so they may be shorter.
     */
    private List<Class<? extends Fragment>> mClzs = new ArrayList<>();
    private List<Fragment> mTabs = new ArrayList<>();
    private List<Bundle> mExtras = new ArrayList<>();
    private List<String> mTitles = new ArrayList<>();
    private List<Integer> mIcons = new ArrayList<>();

    public SimplePagerAdapter(Fragment f, List<Class<? extends Fragment>> fragmentClzs) {
        super(f.getChildFragmentManager());
        mClzs.addAll(fragmentClzs);
        // Each position starts with no Fragment and an empty Bundle, so getItem has a Bundle to
        // write the position and count into unless setArgs replaces the list.
        fillEmptyList(mTabs, mExtras, fragmentClzs.size());
    }

    public SimplePagerAdapter(FragmentActivity activity, List<Class<? extends Fragment>> fragmentClzs) {
        super(activity.getSupportFragmentManager());
        mClzs.addAll(fragmentClzs);
        fillEmptyList(mTabs, mExtras, fragmentClzs.size());
    }

    /**
     * 设置Fragment参数
     *
     * @param extras Fragment对象的参数列表
     */
    public SimplePagerAdapter setArgs(List<Bundle> extras) {
        // A null list leaves the current one unchanged; a shorter list leaves later positions
        // without arguments, since safeGet then returns null.
        if (null != extras) {
            mExtras.clear();
            mExtras.addAll(extras);
        }
        return this;
    }

    /**
     * 设置Tab的标题
     *
     * @param titles Tab的标题
     */
    public SimplePagerAdapter setTitles(List<String> titles) {
        if (null != titles) {
            mTitles.clear();
            mTitles.addAll(titles);
        }
        return this;
    }

    /**
     * 设置Tab的Icon
     *
     * @param icons icon列表
     */
    public SimplePagerAdapter setIcons(List<Integer> icons) {
        if (null != icons) {
            mIcons.clear();
            mIcons.addAll(icons);
        }
        return this;
    }

    /**
     * 设置Fragment
     *
     * @param cls Fragment的Class列表
     */
    public SimplePagerAdapter setClzs(List<Class<? extends Fragment>> cls) {
        if (null != cls) {
            mClzs.clear();
            mClzs.addAll(cls);
            fillEmptyList(mTabs, mExtras, cls.size());
        }
        return this;
    }


    @Override
    public Fragment getItem(int position) {
        Fragment fragment = mTabs.get(position);
        if (fragment == null) {
            // The Bundle from mExtras is changed in place: PAGER_POS and PAGER_COUNT are written
            // into it, so the Fragment can read its index and the total, such as 1 and 3 for the
            // second of three pages.
            Bundle extra = (Bundle) safeGet(mExtras, position, null);
            if (extra != null) {
                extra.putInt(PAGER_POS, position);
                extra.putInt(PAGER_COUNT, getCount());
            }
            Class clz = mClzs.get(position);
            if (clz != null) {
                fragment = instantiate(clz, extra);
                // Cached so that repeated getItem calls for this position return the same instance
                // until destroyItem nulls the slot.
                mTabs.set(position, fragment);
                Log.d("show", "create - " + position + " hash - " + fragment.hashCode());
            }
        }
        return fragment;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // 释放缓存的Fragment，下次getItem时重新创建
        mTabs.set(position, null);
        Fragment fragment = (Fragment) object;
        Log.e("show", "destroy - " + position + " hash - " + fragment.hashCode());
        // The superclass then removes the Fragment and saves its state.
        super.destroyItem(container, position, object);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return (CharSequence) SimplePagerAdapter.this.safeGet(mTitles, position, "");
    }

    @Override
    public int getIconResId(int position) {
        // The cast unboxes the Integer from mIcons, or the boxed default 0 when the list has no
        // entry at this position.
        return (int) SimplePagerAdapter.this.safeGet(mIcons, position, 0);
    }

    @Override
    public int getCount() {
        return mClzs.size();
    }

    @Override
    public int getItemPosition(Object object) {
        // 让Fragment每次刷新都会销毁重建
        return POSITION_NONE;
    }

    /**
     * @param clz A Fragment class.
     * @param args Arguments supplied when the fragment was instantiated,
     *            or null.
     * @return Fragment object.
     */
    private Fragment instantiate(@NonNull final Class<?> clz, @Nullable final Bundle args) {
        // Requires an accessible no-argument constructor, and throws when reflection fails.
        Fragment fragment = null;
        try {
            fragment = (Fragment) clz.newInstance();
            if (args != null) {
                // The Bundle's class loader is set to the fragment's loader so that Parcelable
                // values in it can be unmarshalled with the fragment's classes.
                args.setClassLoader(fragment.getClass().getClassLoader());
                fragment.setArguments(args);
            }
        } catch (java.lang.InstantiationException e) {
            // Both reflection failures are rethrown as the unchecked
            // Fragment.InstantiationException, so a successful return always carries a Fragment.
            throw new Fragment.InstantiationException("Unable to instantiate fragment " + clz.getName()
                    + ": make sure class name exists, is public, and has an empty constructor that is public", e);
        } catch (IllegalAccessException e) {
            throw new Fragment.InstantiationException("Unable to instantiate fragment " + clz.getName()
                    + ": make sure class name exists, is public, and has an empty constructor that is public", e);
        }
        return fragment;
    }

    /**
     * Fill list with (null: Fragment)s and bundlesList with empty Bundles.
     *
     * @param num The number of elements to fill the lists with.
     */
    public void fillEmptyList(List<Fragment> list, List<Bundle> bundlesList, int num) {
        // Counts num down to zero, appending a null Fragment slot and a new empty Bundle at each
        // step; a zero or negative num adds nothing.
        for (; num > 0; --num) {
            list.add(null);
            bundlesList.add(new Bundle());
        }
    }


    /**
     * Get the element of the list.
     *
     * @param position The index of list.
     * @param def The default value when index out of range.
     * @return Target object.
     */
    public Object safeGet(List<?> collection, int position, Object def) {
        // For a list of three titles, position 3 or -1 returns def, and position 2 returns the
        // element, which may itself be null.
        return position < 0 || position >= collection.size() ? def : collection.get(position);
    }
}
