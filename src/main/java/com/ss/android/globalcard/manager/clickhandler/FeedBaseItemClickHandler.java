/*
 * Keeps a registry of IOnFeedActionCallback instances, keyed by page name, that concrete click
 * handlers consult. Lookup, registration and removal all ignore empty names, and registering a
 * null callback does nothing.
 */
package com.ss.android.globalcard.manager.clickhandler;

import android.text.TextUtils;

import com.ss.android.globalcard.manager.feedcallback.IOnFeedActionCallback;

import java.util.HashMap;
import java.util.Map;

public abstract class FeedBaseItemClickHandler implements IOnFeedItemClickListener {

    /**
     * Handlers look up this map with the model's page id, so registration must use the same
     * string. A second registration under one name replaces the first.
     */
    protected Map<String, IOnFeedActionCallback> mFeedActionCallbackMap = new HashMap<>();

    public IOnFeedActionCallback getFeedActionCallback(String pageName) {
        return mFeedActionCallbackMap != null && !TextUtils.isEmpty(pageName) ? mFeedActionCallbackMap
                .get(pageName) : null;

    }

    public void registerFeedActionCallback(String pageName, IOnFeedActionCallback callback) {
        if (!TextUtils.isEmpty(pageName) && callback != null) {
            if (mFeedActionCallbackMap == null) {
                mFeedActionCallbackMap = new HashMap<>();
            }
            mFeedActionCallbackMap.put(pageName, callback);
        }
    }

    public void unRegisterFeedCallback(String pageName) {
        if (!TextUtils.isEmpty(pageName) && mFeedActionCallbackMap != null) {
            mFeedActionCallbackMap.remove(pageName);
        }
    }
}
