/*
 * Rate limiter: checkDuration returns true, and restarts the window, only when at least the
 * duration (500 ms by default) has passed since the last true result.
 */
package com.ss.android.basicapi.ui.struct;

public class TimeChecker {
    private static final long CLICK_DURATION = 500l;
    private long mDuration = CLICK_DURATION;
    private long mLastTime;

    public TimeChecker(){

    }

    public TimeChecker(long duration){
        mDuration = duration;
    }

    public boolean checkDuration(){
        long cur = System.currentTimeMillis();
        if ((cur - mLastTime) >= mDuration){
            mLastTime = cur;
            return true;
        }
        return false;
    }

    /**
     * After reset the next check passes, as the last time goes back to 0.
     */
    public void reset(){
        mLastTime = 0;
    }

    public long getExpireDuration(){
        return (mLastTime + mDuration - System.currentTimeMillis());
    }
}
