// Stands in for the host program's API handed to this plug-in.
package com.ss.android.auto.repluginprovidedjar.coordinator.hostaction;

import com.ss.android.auto.repluginprovidedjar.coordinator.hostcallback.IHostRequestHolder;
import com.ss.android.auto.repluginprovidedjar.coordinator.hostdata.HostRequestContextAdapter;

import java.util.Map;

public interface IHostNetworkUtils {
    String executeGet(int timeOut, String url, boolean isRetry, boolean enableCache, Map<String, String> headers, Map<String, String> headerGroup, boolean useCookieManager, HostRequestContextAdapter context) throws Exception;
    String executePost(int timeOut, String url, Map<String, String> params, IHostRequestHolder[] holder, HostRequestContextAdapter context) throws Exception;
    byte[] executeRequestForGetPost(String url, Map<String, String> params, Map<String, String> headers, Map<String, String> postHeaders, IHostRequestHolder[] holder) throws Exception;
    String postFile(int timeOut, String url, String fileParam, String filePath, Map<String, String> extraParams, IHostRequestHolder[] holder) throws Exception;
}
