/*
 * Acts as one shared registry that Fresco's caches register with; the app calls trimMemory on it
 * to pass a trim level to every registered cache.
 */
package com.ss.android.fresco;

import com.facebook.common.memory.MemoryTrimType;
import com.facebook.common.memory.MemoryTrimmable;
import com.facebook.common.memory.MemoryTrimmableRegistry;

import java.util.concurrent.CopyOnWriteArraySet;

/**
 * Keeps Fresco's trimmable caches so that the app can trim them when the system runs low on memory.
 */
public class FrescoMemoryTrimmableRegistry implements MemoryTrimmableRegistry {
    private static final FrescoMemoryTrimmableRegistry sInstance = new FrescoMemoryTrimmableRegistry();

    /**
     * A copy-on-write set drops duplicates and lets trimMemory iterate over a snapshot while
     * caches register or unregister from other threads.
     */
    private final CopyOnWriteArraySet<MemoryTrimmable> mTrimmables = new CopyOnWriteArraySet<>();

    public static FrescoMemoryTrimmableRegistry getInstance() {
        return sInstance;
    }

    @Override
    public void registerMemoryTrimmable(MemoryTrimmable trimmable) {
        if (trimmable != null) {
            mTrimmables.add(trimmable);
        }
    }

    @Override
    public void unregisterMemoryTrimmable(MemoryTrimmable trimmable) {
        mTrimmables.remove(trimmable);
    }

    /**
     * Calls trim on each registered cache in turn; with none registered it does nothing.
     */
    public void trimMemory(MemoryTrimType trimType) {
        for (MemoryTrimmable trimmable : mTrimmables) {
            trimmable.trim(trimType);
        }
    }
}
