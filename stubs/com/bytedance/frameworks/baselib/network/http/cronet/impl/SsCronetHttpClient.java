// Stand-in for ByteDance's Cronet client: only the HTTP DNS switch the app's config answers.
package com.bytedance.frameworks.baselib.network.http.cronet.impl;

public class SsCronetHttpClient {

    public interface ICronetHttpDnsConfig {
        boolean isCronetHttpDnsOpen();
    }
}
