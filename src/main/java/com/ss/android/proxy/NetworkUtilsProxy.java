/*
 * Forwards HTTP GET, POST, combined GET/POST and file-upload calls to a host-side network object.
 * That object is looked up once, by key, when the holder-based singleton is first created. Each
 * public call converts its arguments from the legacy HTTP types into what the host expects: header
 * lists, header groups and name-value pairs become plain maps, and abort holders become host
 * holder wrappers. It then returns the host's answer. If the lookup found nothing, or the host
 * call throws, the call returns an empty string or an empty byte array instead of failing. The
 * static helper turns a map back into a pair list.
 */
package com.ss.android.proxy;

import com.ss.android.auto.repluginprovidedjar.coordinator.HostCoordinatorSet;
import com.ss.android.auto.repluginprovidedjar.coordinator.hostaction.IHostNetworkUtils;
import com.ss.android.auto.repluginprovidedjar.coordinator.hostcallback.IHostRequestHolder;
import com.ss.android.auto.repluginprovidedjar.coordinator.hostdata.HostRequestContextAdapter;
import com.ss.android.http.legacy.Header;
import com.ss.android.http.legacy.message.BasicNameValuePair;
import com.ss.android.http.legacy.message.HeaderGroup;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NetworkUtilsProxy {
    /**
     * Holder idiom: the JVM initializes this class only on the first getInstance call and does so
     * once, so the host lookup runs a single time without explicit locking.
     */
    private static class SingletonHolder {
        private static final NetworkUtilsProxy INSTANCE = new NetworkUtilsProxy();
    }

    public static NetworkUtilsProxy getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * Stays null if the lookup returned nothing or an object of another type. Every request method
     * checks it first and returns an empty result when it is null.
     */
    private IHostNetworkUtils mNetWorkUtils;

    private NetworkUtilsProxy()
    {
        Object obj = HostCoordinatorSet.getCoordinatorInterface("host_coordinator_network_utils");
        if(obj != null && (obj instanceof IHostNetworkUtils))
        {
            mNetWorkUtils = (IHostNetworkUtils) obj;
        }
    }



    /**
     * Caller-side abort handle. Arrays of these are wrapped one-for-one into host holders, so when
     * the host aborts the wrapper at index i, abort runs on the caller's holder at the same index.
     */
    public interface IRequestHolder {
        void abort();
    }

    /**
     * Shortest GET form: retry and cache both default to true.
     */
    public String executeGet(int timeOut, String url) {
        return executeGet(timeOut, url, true, true);
    }

    public String executeGet(int timeOut, String url, boolean isRetry) {
        return executeGet(timeOut, url, isRetry, true);
    }

    public String executeGet(int timeOut, String url, boolean isRetry, boolean enableCache) {
        // Fills in no headers, no header group, cookie manager on, and no request context.
        return executeGet(timeOut, url, isRetry, enableCache, null, null, true, null);
    }

    public String executeGet(int timeOut, String url, boolean isRetry, boolean enableCache, List<Header> headers,
                             HeaderGroup hgroup, boolean useCookieManager, HostRequestContextAdapter hostRequestContextAdapter) {
        // Without a host object no request is made, and the caller gets "" exactly as it would for
        // an empty response body.
        if (mNetWorkUtils == null) {
            return "";
        }
        // A null list or group becomes a null map. Duplicate header names collapse to the last
        // value, so two "Cookie" headers a then b send only b.
        Map adapterHeaders=adapterHeader(headers);
        Map adapterHgroups=adapterHgroup(hgroup);
        try {
            return mNetWorkUtils.executeGet(timeOut, url, isRetry, enableCache, adapterHeaders,
                        adapterHgroups, useCookieManager, hostRequestContextAdapter);
        }
        catch(Throwable e)
        {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * POST without abort holders or request context.
     */
    public String executePost(int timeOut, String baseUrl, List<BasicNameValuePair> parameters) {
        return executePost(timeOut, baseUrl, parameters, null, null);
    }

    public String executePost(int timeOut, String baseUrl, List<BasicNameValuePair> parameters, IRequestHolder[] holder) {
        return executePost(timeOut, baseUrl, parameters, holder, null);
    }

    /**
     * Although it declares throws Throwable, the body catches everything from the host call and
     * returns an empty byte array instead.
     */
    public byte[] executeRequestForGetPost(String url, List<BasicNameValuePair> parameters, Map<String, String> headers, Map<String, String> postHeaders,
                                           final IRequestHolder[] holder) throws Throwable {
        if (mNetWorkUtils == null) {
            return new byte[0];
        }
        Map adapterParam = getBasicNameValuePairListAdapter(parameters);
        IHostRequestHolder[] adapterUtil = null;
        // A null holder array passes null to the host. Otherwise each wrapper looks up
        // holder[finalI] only when abort is called, so it uses whatever object sits in that slot
        // at that moment.
        if (holder != null) {
            adapterUtil = new IHostRequestHolder[holder.length];
            for (int i = 0; i < adapterUtil.length; i++) {
                // The anonymous class can capture only an effectively final local, so the loop
                // index is copied each pass.
                final int finalI = i;
                adapterUtil[i] = new IHostRequestHolder() {
                    public void abort() {
                        holder[finalI].abort();
                    }
                };
            }
        }
        try {
            return mNetWorkUtils.executeRequestForGetPost(url, adapterParam, headers, postHeaders,
                    adapterUtil);
        }
        catch(Throwable e)
        {
            e.printStackTrace();
            return new byte[0];
        }
    }

    /**
     * Full POST: parameters become a name-to-value map, holders are wrapped, and the request
     * context is passed through unchanged.
     */
    public String executePost(int timeOut, String baseUrl, List<BasicNameValuePair> parameters, IRequestHolder[] holder, HostRequestContextAdapter hostRequestContextAdapter) {
        if (mNetWorkUtils == null) {
            return "";
        }
        // Repeated parameter names keep only the last value. For example, pairs
        // ("id","1"),("id","2") send id=2.
        Map adapterParam = getBasicNameValuePairListAdapter(parameters);
        IHostRequestHolder[] adapterUtil = null;
        if (holder != null) {
            adapterUtil = new IHostRequestHolder[holder.length];
            for (int i = 0; i < adapterUtil.length; i++) {
                final int finalI = i;
                adapterUtil[i] = new IHostRequestHolder() {
                    public void abort() {
                        holder[finalI].abort();
                    }
                };
            }
        }
        try {
            return mNetWorkUtils.executePost(timeOut, baseUrl, adapterParam, adapterUtil, hostRequestContextAdapter);
        }
        catch(Throwable e)
        {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Unlike the other requests, extraParams is already a map and reaches the host unchanged. Only
     * the holders are adapted.
     */
    public String postFile(int timeOut, String url, String ssParam, String filePath,
                           Map<String, String> extraParams, IRequestHolder[] holder) throws Exception {
        if (mNetWorkUtils == null) {
            return "";
        }
        IHostRequestHolder[] adapterUtil = null;
        if (holder != null) {
            adapterUtil = new IHostRequestHolder[holder.length];
            for (int i = 0; i < adapterUtil.length; i++) {
                final int finalI = i;
                adapterUtil[i] = new IHostRequestHolder() {
                    public void abort() {
                        holder[finalI].abort();
                    }
                };
            }
        }
        try {
            return mNetWorkUtils.postFile(timeOut, url, ssParam,
                    filePath, extraParams, adapterUtil);
        }
        catch(Throwable e)
        {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Returns null for a null list and an empty map for an empty one. HashMap does not keep the
     * list's order.
     */
    private Map getBasicNameValuePairListAdapter(List<BasicNameValuePair> baseBasicNameValuePair) {
        if (baseBasicNameValuePair == null) {
            return null;
        }
        HashMap<String, String> adapterData = new HashMap<String, String>();
        for (BasicNameValuePair basicNameValuePair : baseBasicNameValuePair) {
            adapterData.put(basicNameValuePair.getName(), basicNameValuePair.getValue());
        }
        return adapterData;
    }

    /**
     * Yields null when the group is null or reports a null header array; an empty array gives an
     * empty map.
     */
    private Map adapterHgroup(HeaderGroup hgroup) {
        HashMap<String, String> adapterData = null;
        if (hgroup != null) {
            Header[] hostHgroup = hgroup.getAllHeaders();
            if (hostHgroup != null) {
                adapterData = new HashMap<String, String>();
                for (Header header : hostHgroup) {
                    adapterData.put(header.getName(), header.getValue());
                }
            }
        }
        return adapterData;
    }

    private Map adapterHeader(List<Header> headers) {
        if (headers == null) {
            return null;
        }
        HashMap<String, String> adapterData = new HashMap<String, String>();
        for (Header header : headers) {
            adapterData.put(header.getName(), header.getValue());
        }
        return adapterData;
    }

    /**
     * Inverse of the pair-to-map conversion, for callers holding a host map. Every key and value
     * is cast to String, so a non-String entry throws ClassCastException. Pair order follows the
     * map's key set.
     */
    public static List<BasicNameValuePair> getBasicNameValuePairList(Map adapterParam) {
        if(adapterParam == null)
        {
            return null;
        }
        List<BasicNameValuePair> basicNameValuePairs = new ArrayList<BasicNameValuePair>();
        for (Object key : adapterParam.keySet()) {
            BasicNameValuePair basicNameValuePair = new BasicNameValuePair((String) key, (String) adapterParam.get(key));
            basicNameValuePairs.add(basicNameValuePair);
        }
        return basicNameValuePairs;
    }
}
