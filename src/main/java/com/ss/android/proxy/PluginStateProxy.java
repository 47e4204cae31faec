/*
 * Tells the host that a named plugin is ready, through a host object looked up once, by key, when
 * the lazily built singleton is created. If no such object exists the call does nothing.
 */
package com.ss.android.proxy;

import com.ss.android.auto.repluginprovidedjar.coordinator.HostCoordinatorSet;
import com.ss.android.auto.repluginprovidedjar.coordinator.hostaction.IHostPluginState;

public class PluginStateProxy {
    private static PluginStateProxy mInstance;
    private IHostPluginState mPluginState;

    public static PluginStateProxy getInstance() {
        if (mInstance == null) {
            synchronized (AppLogProxy.class) {
                if (mInstance == null) {
                  mInstance = new PluginStateProxy();
                }
            }
        }
        return mInstance;
    }
    /**
     * The field stays null unless the registered object implements the plugin-state interface.
     */
    private PluginStateProxy() {
        Object obj = HostCoordinatorSet.getCoordinatorInterface("host_coordinator_plugin_state");
        if(obj != null && (obj instanceof IHostPluginState)) {
            mPluginState = (IHostPluginState) obj;
        }
    }

    /**
     * Any Throwable from the host is printed and swallowed.
     */
    public void onPluginReady(String pluginName) {
        if (mPluginState != null) {
            try {
                mPluginState.onPluginReady(pluginName);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

}
