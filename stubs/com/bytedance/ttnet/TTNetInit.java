// Stand-in for TTNet's init: holds the app's dependency that answers provider settings.
package com.bytedance.ttnet;

import android.content.Context;

public class TTNetInit {

    public interface ITTNetDepend {
        Context getContext();

        int getProviderInt(Context context, String key, int defaultValue);
    }

    private static ITTNetDepend sDepend;

    public static void setTTNetDepend(ITTNetDepend depend) {
        sDepend = depend;
    }

    public static ITTNetDepend getTTNetDepend() {
        return sDepend;
    }
}
