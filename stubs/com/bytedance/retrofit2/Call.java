// Stand-in for ByteDance's retrofit Call: an asynchronous request delivering to a Callback.
package com.bytedance.retrofit2;

public interface Call<T> {
    void enqueue(Callback<T> callback);
}
