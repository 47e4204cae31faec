/*
 * Answers whether Cronet HTTP DNS and the Chromium stack are enabled by reading integer provider
 * settings through the TTNet dependency, with the global force flag overriding both to off.
 */
package com.bytedance.ttnet.config;

import com.bytedance.frameworks.baselib.network.http.cronet.impl.SsCronetHttpClient;
import com.bytedance.ttnet.HttpClient;
import com.bytedance.ttnet.TTNetInit;

/**
 * Reads the HttpClient and Cronet HTTP DNS switches from the TTNet provider settings.
 */
public class ProcessHttpClientConfig implements HttpClient.IHttpClientConfig,
        SsCronetHttpClient.ICronetHttpDnsConfig {

    @Override
    public boolean isCronetHttpDnsOpen() {
        // Checked first, so the provider is never queried while Cronet is forced off.
        if (AppConfig.sForceNotUseCronet) {
            return false;
        }
        // A missing setting falls back to 0, which means off; only a value above zero, such as 1,
        // turns HTTP DNS on.
        int openCronetHttpDns = TTNetInit.getTTNetDepend().getProviderInt(TTNetInit.getTTNetDepend().getContext(), "http_dns_enabled", 0);
        return openCronetHttpDns > 0;
    }

    @Override
    public boolean isChromiumOpen() {
        if (AppConfig.sForceNotUseCronet) {
            return false;
        }
        // Same rule as HTTP DNS: zero or negative means off.
        int openChromiumStatus = TTNetInit.getTTNetDepend().getProviderInt(TTNetInit.getTTNetDepend().getContext(), "chromium_open", 0);
        return openChromiumStatus > 0;
    }
}
