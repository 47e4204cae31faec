// Stand-in for TTNet's HttpClient: only the config switch the app answers.
package com.bytedance.ttnet;

public class HttpClient {

    public interface IHttpClientConfig {
        boolean isChromiumOpen();
    }
}
