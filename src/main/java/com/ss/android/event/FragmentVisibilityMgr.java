/*
 * Each fragment owns one instance and forwards activityCreated, resume, pause and
 * setUserVisibleHint to it. The instance reports through the callback, whose
 * onVisibleToUserChanged fires only when the stored visibility actually flips. A request to show
 * while the parent is hidden is recorded as waiting, and the fragment's own hint is forced to
 * false through callSuperSetUserVisibleHint. When the parent's hint changes later, it walks its
 * child fragments that implement the callback: it shows those that were waiting, and it hides and
 * marks as waiting those that were shown.
 */
package com.ss.android.event;

import android.support.v4.app.Fragment;

/**
 * Tells a fragment when it really becomes visible to the user: resumed, its user visible hint set,
 * and its parent fragment visible. A child whose parent is hidden waits and is shown with it.
 */
public class FragmentVisibilityMgr {

    public interface VisibilityCallback {
        void setWaitingShowToUser(boolean waitingShowToUser);

        boolean isWaitingShowToUser();

        boolean isVisibleToUser();

        void callSuperSetUserVisibleHint(boolean isVisibleToUser);

        void onVisibleToUserChanged(boolean isVisibleToUser, boolean invokeInResumeOrPause);
    }

    private final Fragment mFragment;
    private final VisibilityCallback mCallback;
    private boolean mWaitingShowToUser;
    private boolean mVisibleToUser;

    public FragmentVisibilityMgr(Fragment fragment, VisibilityCallback callback) {
        mFragment = fragment;
        mCallback = callback;
    }

    public void activityCreated() {
        // A fragment created with a visible hint under a hidden parent starts out waiting, with
        // its hint cleared.
        if (mFragment.getUserVisibleHint() && isParentHidden()) {
            mWaitingShowToUser = true;
            mCallback.callSuperSetUserVisibleHint(false);
        }
    }

    /**
     * Resume and pause count only when the hint says visible, and they are reported with the
     * in-resume-or-pause flag set to true.
     */
    public void resume() {
        if (mFragment.getUserVisibleHint()) {
            changeVisibility(true, true);
        }
    }

    public void pause() {
        if (mFragment.getUserVisibleHint()) {
            changeVisibility(false, true);
        }
    }

    public void setUserVisibleHint(boolean isVisibleToUser) {
        // Showing under a hidden parent is deferred: the fragment is marked waiting, its hint is
        // pushed back to false, and the method returns before any children are touched.
        if (isVisibleToUser && isParentHidden()) {
            mWaitingShowToUser = true;
            mCallback.callSuperSetUserVisibleHint(false);
            return;
        }
        // When not resumed, a hint change only updates the children, and resume() reports the
        // visibility later.
        if (mFragment.isResumed()) {
            changeVisibility(isVisibleToUser, false);
        }
        // Children are visited only while the fragment is added; a null fragment list means there
        // are none.
        if (!mFragment.isAdded() || mFragment.getChildFragmentManager().getFragments() == null) {
            return;
        }
        for (Fragment child : mFragment.getChildFragmentManager().getFragments()) {
            if (!(child instanceof VisibilityCallback)) {
                continue;
            }
            VisibilityCallback callback = (VisibilityCallback) child;
            // A parent being shown turns a waiting child visible. A parent being hidden hides a
            // visible child and marks it waiting, so the child comes back with the parent.
            if (isVisibleToUser && callback.isWaitingShowToUser()) {
                callback.setWaitingShowToUser(false);
                child.setUserVisibleHint(true);
            } else if (!isVisibleToUser && child.getUserVisibleHint()) {
                child.setUserVisibleHint(false);
                callback.setWaitingShowToUser(true);
            }
        }
    }

    public void setWaitingShowToUser(boolean waitingShowToUser) {
        mWaitingShowToUser = waitingShowToUser;
    }

    public boolean isWaitingShowToUser() {
        return mWaitingShowToUser;
    }

    public boolean isVisibleToUser() {
        return mVisibleToUser;
    }

    private boolean isParentHidden() {
        Fragment parent = mFragment.getParentFragment();
        return parent != null && !parent.getUserVisibleHint();
    }

    private void changeVisibility(boolean visible, boolean invokeInResumeOrPause) {
        // Reports only real flips, so repeated calls with the same value stay silent.
        if (mVisibleToUser != visible) {
            mVisibleToUser = visible;
            mCallback.onVisibleToUserChanged(visible, invokeInResumeOrPause);
        }
    }
}
