/*
 * Map whose values are held through weak references: each entry stores a WeakValue carrying its
 * key, and collected values are queued so that poll, run by every public method, can drop their
 * entries. A lookup can still return null for a key whose value was collected but not yet queued.
 */
package com.bytedance.article.common.impression;

import java.lang.ref.ReferenceQueue;
import java.lang.ref.WeakReference;
import java.util.HashMap;

public class WeakValueMap<K,V> {

    private final HashMap<K, WeakValue<K,V>> mMap;
    private final ReferenceQueue<V> mReferenceQueue;

    public WeakValueMap() {
        mMap = new HashMap<K, WeakValue<K,V>>();
        mReferenceQueue = new ReferenceQueue<V>();
    }

    /**
     * Clean data which is collected by GC
     */
    private void poll() {
        WeakValue<K,V> c;
        while ((c = (WeakValue<K,V>) mReferenceQueue.poll()) != null) {
            // The identity check keeps a newer value stored under the same key when an older
            // reference for that key is dequeued later.
            if (!mMap.isEmpty() && mMap.get(c.mKey) == c) {
                mMap.remove(c.mKey);
            }
        }
    }

    public V get(K key) {
        poll();
        if (null != key) {
            WeakValue<K,V> ref = mMap.get(key);
            if (ref != null)
                return ref.get();
        }

        return null;
    }

    public void put(K key, V value) {
        if (key == null || value == null) {
            return;
        }

        // The old reference is removed first, so when it is later dequeued it matches no entry.
        mMap.remove(key);
        poll();
        WeakValue<K, V> ref = new WeakValue<K, V>(key, value, mReferenceQueue);
        mMap.put(key, ref);
    }

    public void remove(K key) {
        poll();
        if (null != key) {
            mMap.remove(key);
        }
    }

    public void clear() {
        // Draining the queue after clearing discards pending references that no longer have
        // entries.
        mMap.clear();
        poll();
    }

    public boolean isEmpty() {
        poll();
        return mMap.isEmpty();
    }

    public int size() {
        poll();
        return mMap.size();
    }

    static final class WeakValue<K, V> extends WeakReference<V> {

        /**
         * Kept so poll can find the entry to remove after the value is gone.
         */
        final K mKey;

        public WeakValue(K key, V value, ReferenceQueue<V> q) {
            super(value, q);
            this.mKey = key;
        }
    }
}
