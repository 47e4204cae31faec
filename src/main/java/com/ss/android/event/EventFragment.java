/*
 * Fragment base that sends a page-enter event when it becomes visible to the user and a
 * stay-duration event when it stops being visible. Lifecycle and visible-hint calls are forwarded
 * to FragmentVisibilityMgr, which calls back onVisibleToUserChanged. The fragment is its own
 * IStatisticBehavior: page and demand ids are looked up by its class's canonical name, and
 * subclasses can override the sub tab and extra params.
 */
package com.ss.android.event;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;

import java.util.HashMap;

public class EventFragment extends Fragment implements FragmentVisibilityMgr.VisibilityCallback, IStatisticBehavior {

    private FragmentVisibilityMgr mUserVisibilityMgr = new FragmentVisibilityMgr(this, this);

    /**
     * Each fragment has its own helper, separate from its activity's, so the fragment's stay is
     * timed on its own.
     */
    protected BasicEventHelper mEventHelper = new BasicEventHelper();

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (mUserVisibilityMgr != null) {
            mUserVisibilityMgr.activityCreated();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mUserVisibilityMgr != null) {
            mUserVisibilityMgr.resume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mUserVisibilityMgr != null) {
            mUserVisibilityMgr.pause();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (mUserVisibilityMgr != null) {
            mUserVisibilityMgr.setUserVisibleHint(isVisibleToUser);
        }
    }

    @Override
    public void setWaitingShowToUser(boolean waitingShowToUser) {
        if (mUserVisibilityMgr != null) {
            mUserVisibilityMgr.setWaitingShowToUser(waitingShowToUser);
        }
    }

    @Override
    public boolean isWaitingShowToUser() {
        return mUserVisibilityMgr != null && mUserVisibilityMgr.isWaitingShowToUser();
    }

    @Override
    public boolean isVisibleToUser() {
        return mUserVisibilityMgr != null && mUserVisibilityMgr.isVisibleToUser();
    }

    /**
     * Calls Fragment's setter directly, skipping the override above that forwards to the manager.
     */
    @Override
    public void callSuperSetUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    /**
     * Becoming visible opens a stay with an enter report; becoming hidden closes it with a
     * duration report that also reads the host activity's intent fields.
     */
    @Override
    public void onVisibleToUserChanged(boolean isVisibleToUser, boolean invokeInResumeOrPause) {
        if (isVisibleToUser) {
            if (mEventHelper != null) {
                mEventHelper.tryReportPV(this, getActivity());
            }
        } else {
            if (mEventHelper != null) {
                mEventHelper.tryReportDuration(this, getActivity());
            }
        }
    }

    @Override
    public String getPageId() {
        return PageMapping.getPageId(getClass().getCanonicalName());
    }

    @Override
    public String getSubTab() {
        return null;
    }

    @Override
    public HashMap<String, String> generateExtraParams() {
        return null;
    }

    @Override
    public String getDemandId() {
        return DemandIdMapping.getDemandId(getClass().getCanonicalName());
    }
}
