/*
 * Holds the host's DialogImpl in a static field; init must run before getImpl, which otherwise
 * throws UnsupportedOperationException.
 */
package com.ss.android.auto.sharedialog;

public class DialogMgr {

    private static DialogImpl mImpl;

    public static void init(DialogImpl impl) {
        mImpl = impl;
    }

    public static DialogImpl getImpl() {
        if (mImpl == null) {
            throw new UnsupportedOperationException("Invoke DialogMgr#init() method first.");
        }
        return mImpl;
    }

}
