// Stand-in for ByteDance's download progress listener.
package com.bytedance.frameworks.baselib.network.http.util;

public interface IDownloadPublisher<T> {
    void publishProgress(T key, long current, long total);
}
