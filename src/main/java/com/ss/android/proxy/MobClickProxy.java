/*
 * Forwards analytics calls from plugin code to the host's event reporter. It resolves the reporter
 * once when the lazily created singleton is built and looks it up under the mobclick key. There
 * are lifecycle hooks for resume and pause, and four onEvent overloads that each call the host
 * method with the same parameter list. Every call is silently dropped when no reporter was
 * registered, and any Throwable from the host is printed instead of reaching the caller.
 */
package com.ss.android.proxy;

import android.content.Context;

import com.ss.android.auto.repluginprovidedjar.coordinator.HostCoordinatorSet;
import com.ss.android.auto.repluginprovidedjar.coordinator.hostaction.IHostMobClick;

import org.json.JSONObject;

public class MobClickProxy {

    private static MobClickProxy mInstance;
    private IHostMobClick hostMobClick;
    public static final String TAG = "MobClickProxy";


    public static MobClickProxy getInstance() {
        if (mInstance == null) {
            synchronized (MobClickProxy.class) {
                if (mInstance == null) {
                    mInstance = new MobClickProxy();
                }
            }
        }
        return mInstance;
    }

    private MobClickProxy() {
        Object hostObj = HostCoordinatorSet.getCoordinatorInterface("host_coordinator_mobclick");
        if (hostObj instanceof IHostMobClick) {
            hostMobClick = (IHostMobClick) hostObj;
        }
    }

    /**
     * This call and onPause are forwarded separately, so a pause is reported only if the caller
     * also calls onPause.
     */
    public void onResume(Context context) {
        if (hostMobClick != null) {
            try {
                hostMobClick.onResume(context);
            } catch (Throwable throwable) {
                throwable.printStackTrace();
            }
        }

    }

    public void onPause(Context context) {
        if (hostMobClick != null) {
            try {
                hostMobClick.onPause(context);
            } catch (Throwable throwable) {
                throwable.printStackTrace();
            }
        }

    }

    /**
     * The shortest overload sends only the event and tag. The longer ones add numeric values, a
     * JSON message, and finally a category.
     */
    public void onEvent(Context context, String event, String tag) {
        if (hostMobClick != null) {
            try {
                hostMobClick.onEvent(context, event, tag);
            } catch (Throwable throwable) {
                throwable.printStackTrace();
            }
        }

    }

    public void onEvent(Context context, String event, String tag, long value, long ext_value) {
        if (hostMobClick != null) {
            try {
                hostMobClick.onEvent(context, event, tag, value, ext_value);
            } catch (Throwable throwable) {
                throwable.printStackTrace();
            }
        }
    }

    public void onEvent(Context context, String event, String tag, long value, long ext_value,
                        JSONObject message) {
        if (hostMobClick != null) {
            try {
                hostMobClick.onEvent(context, event, tag, value, ext_value, message);
            } catch (Throwable throwable) {
                throwable.printStackTrace();
            }
        }
    }

    /**
     * The category comes before the event name here, and both are passed to the host in this
     * order.
     */
    public void onEvent(Context context, String category, String event_name, String tag, long value, long ext_value, JSONObject extra) {
        if (hostMobClick != null) {
            try {
                hostMobClick.onEvent(context, category, event_name, tag, value, ext_value, extra);
            } catch (Throwable throwable) {
                throwable.printStackTrace();
            }
        }
    }
}
