/*
 * Supplies Fresco bitmap memory-cache limits, sized from the per-app memory class that
 * ActivityManager reports.
 */
package com.ss.android.fresco;

import android.app.ActivityManager;

import com.facebook.common.internal.Supplier;
import com.facebook.imagepipeline.cache.MemoryCacheParams;

public class FrescoMemoryCacheParamsSupplier implements Supplier<MemoryCacheParams> {

    private ActivityManager mActivityManager;

    public FrescoMemoryCacheParamsSupplier(ActivityManager activityManager) {
        super();
        mActivityManager = activityManager;
    }

    @Override
    public MemoryCacheParams get() {
        // Caps the cache at 64 entries and its eviction queue at one twelfth of the byte limit;
        // for example, a 53687091-byte limit gives about 4473924 bytes for the queue.
        int maxCacheSize = getMaxCacheSize();
        return new MemoryCacheParams(
                maxCacheSize,
                64,
                maxCacheSize / 12,
                Integer.MAX_VALUE,
                Integer.MAX_VALUE);
    }

    private int getMaxCacheSize() {
        final int MAX_HEAP_SIZE = mActivityManager.getMemoryClass() * 1024 * 1024;
        int maxSize = Math.min(MAX_HEAP_SIZE, Integer.MAX_VALUE);
        // Traced: memory class 256 gives 268435456 bytes, which is over 64 MB, so the limit is a
        // fifth, 53687091 bytes; classes below 32 get a flat 4 MB, and 32 to 63 get 6 MB.
        if (maxSize < 32 * 1024 * 1024) {
            maxSize = 4 * 1024 * 1024;
        } else if (maxSize < 64 * 1024 * 1024) {
            maxSize = 6 * 1024 * 1024;
        } else {
            maxSize = maxSize / 5;
        }

        return maxSize;
    }
}
