/*
 * Stopwatch on SystemClock.elapsedRealtime, so time in deep sleep is counted and wall-clock
 * changes are not. pause and stop return only the current running stretch, not a total, leaving
 * the caller to add stretches together.
 */
package com.bytedance.article.common.impression;

import android.os.SystemClock;

class TimeCounter {

    private long mStartTime;

    private long mLastResumeTime;

    private boolean mIsResumed;

    /***
     * Start the stopwatch
     * {@link #reset()} is called automatically
     */
    public void start() {
        reset();

        mIsResumed = true;
        mStartTime = SystemClock.elapsedRealtime();
        mLastResumeTime = mStartTime;
    }

    /***
     * Resume the stopwatch
     */
    public void resume() {
        // Resuming while already running does nothing, so the running stretch keeps its original
        // start.
        if (!mIsResumed) {
            mIsResumed = true;
            mLastResumeTime = SystemClock.elapsedRealtime();
        }
    }

    /***
     * Pause the stopwatch
     *
     * @return the duration since the last resume, or 0 if not running
     */
    public long pause() {
        long durationBetweenResumeAndPause = 0;

        if (mIsResumed) {
            mIsResumed = false;
            // Resumed at 1,000 ms and paused at 1,750 ms, this returns 750; a second pause returns
            // 0.
            durationBetweenResumeAndPause = SystemClock.elapsedRealtime() - mLastResumeTime;
        }

        return durationBetweenResumeAndPause;
    }

    /**
     * Gives the same result and state change as pause.
     */
    public long stop() {
        long durationBetweenResumeAndStop = 0;

        if (mIsResumed) {
            mIsResumed = false;
            durationBetweenResumeAndStop = SystemClock.elapsedRealtime() - mLastResumeTime;
        }

        return durationBetweenResumeAndStop;
    }

    public boolean isResumed() {
        return mIsResumed;
    }

    private void reset() {
        mIsResumed = false;
        mStartTime = 0;
        mLastResumeTime = 0;
    }
}
