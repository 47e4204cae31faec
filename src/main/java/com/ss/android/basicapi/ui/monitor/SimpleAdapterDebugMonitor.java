/*
 * Holds one static listener and forwards non-empty log messages to it, dropping them when no
 * listener is set; exceptions thrown by the listener are caught and printed, not propagated.
 */
package com.ss.android.basicapi.ui.monitor;

import android.text.TextUtils;

/**
 * 简单适配器调试信息上报器
 */
public class SimpleAdapterDebugMonitor {

    private static CustomEventUploadListener sLogListener;

    public interface CustomEventUploadListener{
        void uploadMsg(String msg);
    }

    public static void setCustomLogUploadListener(CustomEventUploadListener listener){
        sLogListener = listener;
    }

    public static void uploadLog(String msg){
        try{
            if(sLogListener != null && !TextUtils.isEmpty(msg)){
                sLogListener.uploadMsg(msg);
            }
        }catch (Exception ignore){
            ignore.printStackTrace();
        }
    }
}
