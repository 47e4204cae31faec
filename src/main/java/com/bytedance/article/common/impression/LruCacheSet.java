/*
 * An LruCache used as a bounded set: every key maps to one shared value, so maxSize counts keys
 * and the least recently used are evicted first.
 */
package com.bytedance.article.common.impression;

import android.annotation.TargetApi;
import android.os.Build;
import android.util.LruCache;

@TargetApi(Build.VERSION_CODES.HONEYCOMB_MR1)
public class LruCacheSet<K> extends LruCache<K, Object> {

    private static final Object sValue = new Object();

    public LruCacheSet(int maxSize) {
        super(maxSize);
    }

    public void add(K key) {
        super.put(key, sValue);
    }
}
