/*
 * Carries a thread id and its comment count as public fields for bus subscribers.
 */
package com.ss.android.auto.drivers.feed.event;

public class UgcCommentEvent {
    public String thread_id;
    public int comment_count;

    public UgcCommentEvent(String thread_id, int comment_count) {
        this.thread_id = thread_id;
        this.comment_count = comment_count;
    }
}
