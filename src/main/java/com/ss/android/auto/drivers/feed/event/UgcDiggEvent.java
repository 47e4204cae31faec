/*
 * Carries a thread id and its like (digg) count to bus subscribers.
 */
package com.ss.android.auto.drivers.feed.event;

public class UgcDiggEvent {
    public String thread_id;
    public int digg_count;

    public UgcDiggEvent(String thread_id, int digg_count) {
        this.thread_id = thread_id;
        this.digg_count = digg_count;
    }
}
