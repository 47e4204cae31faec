/*
 * Wraps the host's logging and network-reporting service behind calls that check for a missing
 * host and catch exceptions. getInstance creates the instance lazily, and the constructor looks up
 * the host implementation once by a fixed key. If that lookup fails, every method does nothing or
 * returns a fixed fallback. Each host call sits in a try block that prints and swallows any
 * Throwable, so a host failure never reaches callers.
 */
package com.ss.android.proxy;

import android.content.Context;
import android.text.TextUtils;

import com.ss.android.auto.repluginprovidedjar.coordinator.HostCoordinatorSet;
import com.ss.android.auto.repluginprovidedjar.coordinator.hostaction.IHostAppLog;

import org.json.JSONObject;

public class AppLogProxy {
    private IHostAppLog mAppLog;
    private static AppLogProxy mInstance = null;


    /**
     * The outer null check skips locking once the instance exists. The inner check stops two
     * threads that both passed the outer check from each building an instance.
     */
    public static AppLogProxy getInstance() {
        if (mInstance == null) {
            synchronized (AppLogProxy.class) {
                if (mInstance == null) {
                    mInstance = new AppLogProxy();
                }
            }
        }
        return mInstance;
    }

    private AppLogProxy() {
        Object o = HostCoordinatorSet.getCoordinatorInterface("host_coordinator_applog");
        if (o instanceof IHostAppLog) {
            mAppLog = (IHostAppLog)o;
        }
    }

    /**
     * Returns the input url unchanged whenever there is no usable host result: an empty or null
     * url, no host, a thrown error, or an empty returned string. For example, if the host returns
     * an empty string, the caller still gets the original url rather than an empty one.
     */
    public String addCommonParams(String url, boolean bool) {
        String result = url;
        if (TextUtils.isEmpty(url)) {
            return result;
        }
        if (mAppLog == null) {
            return result;
        }
        String str = "";
        try {
            str = mAppLog.addCommonParams(url, bool);
        } catch (Throwable t) {
            t.printStackTrace();
        }
        if (!TextUtils.isEmpty(str)) {
            result = str;
        }
        return result;
    }

    public void onEventV3(String tag, JSONObject param) {
        if (mAppLog == null) return ;
        try {
            mAppLog.onEventV3(tag, param);
        } catch(Throwable t) {
            t.printStackTrace();
        }
    }

    public void sendANRLog(String type) {
        if (mAppLog == null) return;
        try {
            mAppLog.sendANRLog(type);
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    public void onImageSample(String url, int networkType, int status) {
        if (mAppLog == null) return ;
        try {
            mAppLog.onImageSample(url, networkType, status);
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    public void onImageSample(String url, long time, long size, int statusCode, String strIp, Throwable throwable) {
        if (mAppLog == null) return;
        try {
            mAppLog.onImageSample(url, time, size, statusCode, strIp, throwable);
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    public void onImageSuccess() {
        if (mAppLog == null) {
            return ;
        }
        try {
            mAppLog.onImageSuccess();
        } catch(Throwable t) {
            t.printStackTrace();
        }
    }

    public void onImageFailure() {
        if (mAppLog == null) return ;
        try {
            mAppLog.onImageFailure();
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    public void onImageFailure(String url, int networkType, int status) {
        if (mAppLog == null) return ;
        try {
            mAppLog.onImageFailure(url, networkType, status);
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    /**
     * Returns 1 when there is no host or the host call throws; otherwise returns whatever code the
     * host gives. remoteIp is passed through as the same array, so anything the host writes into
     * it is visible to the caller.
     */
    public int checkHttpRequestException(Throwable t, String[] remoteIp) {
        int val = 1;
        if (mAppLog == null) return val;
        try {
            val =  mAppLog.checkHttpRequestException(t, remoteIp);
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
        return val;
    }

    /**
     * Falls back to false when no host is set or the call throws.
     */
    public boolean getDebugNetError() {
        boolean val = false;
        if (mAppLog == null) return val;
        try {
            val = mAppLog.getDebugNetError();
        } catch (Throwable t) {
            t.printStackTrace();
        }
        return val;
    }

    public void reportNetError(Throwable throwable, String url, String path) {
        if (mAppLog == null) return ;
        try {
            mAppLog.reportNetError(throwable, url, path);
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    /**
     * The fallback here and in the next two getters is an empty string, but a null returned by the
     * host itself passes through unchanged.
     */
    public String getCustomVersion() {
        String version = "";
        if (mAppLog == null) return  version;
        try {
            version =  mAppLog.getCustomVersion();
        } catch (Throwable t) {
            t.printStackTrace();
        }
        return version;
    }

    public String getServerDeviceId() {
        String serverId = "";
        if (mAppLog == null) return serverId;
        try {
            serverId = mAppLog.getServerDeviceId();
        } catch (Throwable t) {
            t.printStackTrace();
        }
        return serverId;
    }

    /**
     * The context argument is not forwarded, because the host call takes no parameters.
     */
    public String getSigHash(Context context) {
        String sigHash = "";
        if (mAppLog == null) return sigHash;
        try {
            sigHash = mAppLog.getSigHash();
        } catch (Throwable t) {
            t.printStackTrace();
        }
        return sigHash;
    }

    public void recordMiscLog(String logType, JSONObject jObject) {
        if (mAppLog == null) return ;
        try {
            mAppLog.recordMiscLog(logType, jObject);
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }
}
