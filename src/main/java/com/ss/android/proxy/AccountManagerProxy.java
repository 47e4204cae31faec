/*
 * Gives callers account operations through one instance, created when the class loads, which looks
 * up the host's account manager once by a fixed key. Each query is forwarded to that manager. If
 * the lookup gave null or an object of another type, every query returns a fixed default (false or
 * an empty string). Any Throwable from the host is printed and replaced by that default. The two
 * login methods skip the manager and launch activities by explicit component name.
 */
package com.ss.android.proxy;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.ss.android.auto.repluginprovidedjar.constant.AccountConstant;
import com.ss.android.auto.repluginprovidedjar.coordinator.HostCoordinatorSet;
import com.ss.android.auto.repluginprovidedjar.coordinator.hostaction.IHostAccountMgr;

public class AccountManagerProxy {
    private IHostAccountMgr mAccountMgr;
    private static AccountManagerProxy mIns=new AccountManagerProxy();
    public static AccountManagerProxy instance(){
        return mIns;
    }
    private AccountManagerProxy(){
        // The lookup runs only in this constructor, so a null result stays for the life of the
        // process.
        Object o= HostCoordinatorSet.getCoordinatorInterface("host_coordinator_account_mgr");
        if (o instanceof IHostAccountMgr) {
            mAccountMgr=(IHostAccountMgr)o;
        }
    }

    public boolean isLogin(){
        boolean ret=false;
        if (mAccountMgr == null) {
            return ret;
        }
        try {
            ret=mAccountMgr.isLogin();
        } catch (Throwable t) {
            t.printStackTrace();
        }
        return ret;
    }

    public void loginWithMobile(Context context, Bundle bundle, int requestCode){
        Intent intent = new Intent();
        // An explicit component sends the intent to this exact activity class. The bundle extras
        // are copied first, and then extra_account_type is set to the login action, replacing any
        // value for that key from the bundle.
        ComponentName componentName = new ComponentName("com.ss.android.auto", "com.ss.android.account.v2.view.AccountLoginActivity");
        intent.setComponent(componentName);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        intent.putExtra("extra_account_type", AccountConstant.AccountAction.LOGIN);
        // A result comes back only when the context is an Activity and the request code is
        // non-negative. Otherwise the intent is started without a result and needs
        // FLAG_ACTIVITY_NEW_TASK, which Android requires when a non-Activity context starts an
        // activity.
        if (requestCode >=0 && context instanceof Activity) {
            ((Activity)context).startActivityForResult(intent, requestCode);
        } else {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    public void loginWithPlatform(Context context, Bundle bundle, int requestCode){
        Intent intent = new Intent();
        ComponentName componentName = new ComponentName("com.ss.android.auto", "com.ss.android.account.activity.AuthorizeActivity");
        intent.setComponent(componentName);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        if (requestCode >=0 && context instanceof Activity) {
            ((Activity)context).startActivityForResult(intent, requestCode);
        } else {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    public void refreshUserInfo(){
        try {
            if (mAccountMgr != null){
                mAccountMgr.refreshUserInfo();
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    public String getUserId(){
        try {
            if (mAccountMgr != null) {
                return mAccountMgr.getUserId();
            }
        } catch ( Throwable t) {
            t.printStackTrace();
        }
        // Returns an empty string, not null, when there is no manager or the call throws.
        return "";
    }

    public boolean hasPlatformBinded(){
        try {
            if (mAccountMgr != null) {
                return mAccountMgr.hasPlatformBinded();
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }
        return false;
    }
    public boolean isPlatformBinded(String platformName){
        try {
            if (mAccountMgr != null) {
                return mAccountMgr.isPlatformBinded(platformName);
        }
        } catch (Throwable t) {
            t.printStackTrace();
        }
        return false;
    }
}
