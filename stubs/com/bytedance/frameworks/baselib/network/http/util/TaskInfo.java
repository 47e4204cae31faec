// Stand-in for ByteDance's download task state: cancellation.
package com.bytedance.frameworks.baselib.network.http.util;

public class TaskInfo {
    private volatile boolean mCanceled;

    public void cancel() {
        mCanceled = true;
    }

    public boolean isCanceled() {
        return mCanceled;
    }
}
