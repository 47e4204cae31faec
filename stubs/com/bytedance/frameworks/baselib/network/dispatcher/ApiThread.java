// Stand-in for ByteDance's dispatcher ApiThread: a cancellable request run on its own thread.
package com.bytedance.frameworks.baselib.network.dispatcher;

public class ApiThread implements Runnable, IRequest {
    private final String mName;
    private volatile boolean mCanceled;

    public ApiThread(String name, Priority priority) {
        mName = name != null ? name : getClass().getSimpleName();
    }

    public void start() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (!mCanceled) {
                    ApiThread.this.run();
                }
            }
        }, mName).start();
    }

    @Override
    public void run() {
    }

    public void cancel() {
        mCanceled = true;
    }

    public boolean isCanceled() {
        return mCanceled;
    }
}
