/*
 * Carries the outcome of a follow or unfollow request: success, direction and series id, as posted
 * by FollowOperation.
 */
package com.ss.android.auto.drivers.operation;

/**
 * 车系关注事件
 */

public class FollowEvent {
    public FollowEvent(boolean isSuccess, boolean isFollow, String seriesId) {
        this.follow = isFollow;
        this.seriesId = seriesId;
        this.isSuccess = isSuccess;
    }

    public boolean follow;
    public String seriesId;
    public boolean isSuccess;

}
