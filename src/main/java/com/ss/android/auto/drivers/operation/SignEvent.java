/*
 * Carries the outcome of a series sign-in: whether it succeeded, whether it was a sign action, and
 * the series id.
 */
package com.ss.android.auto.drivers.operation;

/**
 * 车系签到事件
 */
public class SignEvent {

    public boolean sign;
    public String seriesId;
    public boolean isSuccess;

    public SignEvent(boolean isSuccess, boolean isSign, String seriesId) {
        this.sign = isSign;
        this.seriesId = seriesId;
        this.isSuccess = isSuccess;
    }

}
