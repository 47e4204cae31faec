/*
 * Creates threads for an executor. Unless the check is turned off, each thread is reset to
 * non-daemon and normal priority, because a new Thread inherits both from the thread that creates
 * it.
 */
package com.ss.android.mediachooser.concurrent;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 简单的线程工厂。线程被统一命名成threadName + "-" + seq.
 * 其中seq按创建时间顺序从1开始递增的整数。
 */
public class SimpleThreadFactory implements ThreadFactory {

    /**
     * The counter belongs to each instance, so two factories with the same name both start at 1.
     * incrementAndGet keeps numbers unique under concurrent calls.
     */
    private AtomicInteger threadSeq = new AtomicInteger();

    private String threadName;

    // 为true时不再检测线程状态 daemon=false， Priority = Thread.NORM_PRIORITY
    private boolean ignoreStatusCheck;

    public SimpleThreadFactory(String threadName, boolean ignoreStatusCheck) {
        super();
        this.threadName = threadName;
        this.ignoreStatusCheck = ignoreStatusCheck;
    }

    public SimpleThreadFactory(String threadName) {
        this(threadName, false); // 默认需要检测线程状态。
    }


    @Override
    public Thread newThread(Runnable r) {
        // The first call yields 1, so a factory named "album" makes "album-1".
        int seq = threadSeq.incrementAndGet();
        String name = threadName + "-" + seq;
        Thread t = new Thread(r, name);

        if (ignoreStatusCheck == false) {
            if (t.isDaemon()) {
                t.setDaemon(false);
            }

            if (t.getPriority() != Thread.NORM_PRIORITY) {
                t.setPriority(Thread.NORM_PRIORITY);
            }
        }

        return t;
    }
}
