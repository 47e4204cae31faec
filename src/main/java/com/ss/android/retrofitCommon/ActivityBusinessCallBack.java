/*
 * Passes each request result to the subclass's A-prefixed hooks only while the held Activity is
 * non-null and not finishing. After onDestory drops the Activity, later results are discarded.
 */
package com.ss.android.retrofitCommon;

import android.app.Activity;

public abstract class ActivityBusinessCallBack<T> implements BusinessCallBack<T> {
    private Activity activity;

    public ActivityBusinessCallBack(Activity activity) {
        this.activity = activity;
    }

    public void onDestory() {
        this.activity = null;
    }

    @Override
    public void businessSuccess(T model) {
        if (!isActivityFinish()) {
            AbusinessSuccess(model);
        }
    }

    @Override
    public void businessFail(String errMsg, int code) {
        if (!isActivityFinish()) {
            AbusinessFail(errMsg, code);
        }
    }

    @Override
    public void requestFail(Throwable t) {
        if (!isActivityFinish()) {
            ArequestFail(t);
        }
        // The stack trace is printed even when the activity is gone and the hook is skipped.
        if (t != null) {
            t.printStackTrace();
        }
    }


    protected boolean isActivityFinish() {
        return this.activity == null || this.activity.isFinishing();
    }

    public abstract void AbusinessSuccess(T model);

    public abstract void AbusinessFail(String errMsg, int code);

    public abstract void ArequestFail(Throwable t);


}
