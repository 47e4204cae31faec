/*
 * Wraps an upload type and its payload in a new map under "upload_type" and "upload_info". It then
 * posts that map on the event bus proxy with the given event id.
 */
package com.ss.android.auto.drivers.utils;

import com.ss.android.proxy.SimpleEventBusProxy;

import java.util.HashMap;
import java.util.Map;

public class UploadHelper {


    /**
     * @param uploadType 上传类型
     * @param event 事件类型
     * @param uploadInfo 上传信息
     */
    public static void upload(String uploadType, int event, Object uploadInfo) {
        Map<String, Object> map = new HashMap<>();
        map.put("upload_type", uploadType);
        map.put("upload_info", uploadInfo);
        SimpleEventBusProxy.getInstance().postEvent(event, map);
    }
}
