/*
 * Pairs a Tab with its fragment, given either as a class plus arguments to create later or as an
 * existing instance. Each constructor leaves the other form's fields null, so callers must check
 * which of getFragment or getFragmentClass is set.
 */
package com.bytedance.article.common.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;

public class TabFragmentDelegate {

    private Tab mTab;

    private Class<? extends Fragment> mFragmentClass;
    private Bundle mArgs;
    private Fragment mFragment;

    public TabFragmentDelegate(Tab tab, Class<? extends Fragment> fragmentClass, Bundle args) {
        mTab = tab;
        mFragmentClass = fragmentClass;
        mArgs = args;
    }

    public TabFragmentDelegate(Tab tab, Fragment fragment) {
        mTab = tab;
        mFragment = fragment;
    }

    public Tab getTab() {
        return mTab;
    }

    public Class<? extends Fragment> getFragmentClass() {
        return mFragmentClass;
    }

    public Bundle getArgs() {
        return mArgs;
    }

    /**
     * Replaces the arguments for a fragment not yet created from the class.
     */
    public void setArgs(Bundle args) {
        mArgs = args;
    }

    public Fragment getFragment() {
        return mFragment;
    }
}
