// Stand-in for ByteDance's common AbsApiThread: a request that runs on a thread of its own.
package com.ss.android.common;

public abstract class AbsApiThread extends Thread {

    public AbsApiThread() {
        super("AbsApiThread");
    }
}
