/*
 * Tracks whether one content item counts as seen and how long it stayed on screen, holding the
 * thresholds and listeners ImpressionHelper reads directly from the package-private fields.
 * Instances come only from Builder, since the constructor is private. start, pause, resume and
 * stop drive an internal TimeCounter. Each span returned by pause or stop that passes the minimum
 * valid duration is appended to a lazily created Recorder, which keeps a running max and total.
 * The Recorder is dropped on the next first start, so callers must read getRecorder() before then.
 */
package com.bytedance.article.common.impression;

import android.os.SystemClock;

import java.util.ArrayList;
import java.util.List;

class Impression {
    /**
     * Compared by ImpressionHelper with the smaller of the visible width and height fractions;
     * zero or less turns that check off.
     */
    float mMinViewablityPercentage;
    /**
     * Zero fires the listener at once; any other value is a delay in milliseconds posted on the
     * helper's Handler.
     */
    long mMinViewablityDuration; //min duration to invoke listener

    /**
     * Holds each recorded span plus their max and sum; time is the elapsed-realtime stamp taken
     * when the first valid span after a reset arrived.
     */
    static class Recorder {
        List<Long> allDurations = new ArrayList<>();
        long maxDuration;
        long totalDuration;
        long time;
    }

    private TimeCounter mTimeCounter;
    private Recorder mRecorder;

    private boolean mInitiativePaused; //initiative paused by user
    private boolean mIsImpressionEnabled; //for listener invoked
    private boolean mIsStarted;
    private long mMinValidDuration; //min valid duration to record
    private boolean mRecordDuration;

    OnImpressionListener mOnImpressionListener;
    OnVisibilityChangedListener mOnVisibilityChangedListener;
    /**
     * Lives on the Impression, not the view, so the first-impression flag survives rebinding to
     * another view.
     */
    boolean mHasFirstImpressionInvoked = false;

    private Impression() {
        mInitiativePaused = false;
        mIsImpressionEnabled = true;
        mRecordDuration = false;
        mTimeCounter = new TimeCounter();
    }

    /**
     * Only the first start after construction or stop resets the Recorder; later calls just
     * resume, so spans keep adding up across pauses.
     */
    public void start() {
        if (mIsStarted) {
            resume();
        } else {
            reset();
            mTimeCounter.start();
            mIsStarted = true;
        }
    }

    /**
     * Clears mIsStarted so the next start() drops this Recorder, which means the recorded data
     * must be read in between.
     */
    public void stop() {
        mIsStarted = false;
        long perDuration = mTimeCounter.stop();
        if (isValidDuration(perDuration)) {
            ensureRecorder();
            mRecorder.allDurations.add(perDuration);
            mRecorder.maxDuration = Math.max(perDuration, mRecorder.maxDuration);
            mRecorder.totalDuration += perDuration;
        }
    }

    public void resume() {
        mTimeCounter.resume();
    }

    /**
     * Records a span exactly as stop() does but keeps mIsStarted, so the next start() resumes
     * instead of resetting.
     */
    public void pause() {
        long perDuration = mTimeCounter.pause();
        if (isValidDuration(perDuration)) {
            ensureRecorder();
            mRecorder.allDurations.add(perDuration);
            mRecorder.maxDuration = Math.max(perDuration, mRecorder.maxDuration);
            mRecorder.totalDuration += perDuration;
        }
    }

    public void reset() {
        mRecorder = null;
    }

    public boolean isRecording() {
        return mTimeCounter.isResumed();
    }

    /**
     * Negative minimums act as 0, so zero-length spans are never kept; with a minimum of 500, a
     * span of 500 is rejected and 501 is kept.
     */
    private boolean isValidDuration(long duration) {
        return duration > Math.max(0, mMinValidDuration);
    }

    //initiative pause by user
    public void setInitiativePaused(boolean pause) {
        mInitiativePaused = pause;
    }

    public void setMinValidDuration(long minValidDuration) {
        this.mMinValidDuration = minValidDuration;
    }

    public void setMinViewabilityDuration(long minViewablityDuration) {
        this.mMinViewablityDuration = minViewablityDuration;
    }

    public void setMinViewablityPercentage(float minViewablityPercentage) {
        this.mMinViewablityPercentage = minViewablityPercentage;
    }

    public void setRecordDuration(boolean recordDuration) {
        this.mRecordDuration = recordDuration;
    }

    public void setOnImpressionListener(OnImpressionListener onImpressionListener) {
        this.mOnImpressionListener = onImpressionListener;
    }

    public void setOnVisibilityChangedListerer(OnVisibilityChangedListener onVisibilityChangedListerer) {
        this.mOnVisibilityChangedListener = onVisibilityChangedListerer;
    }

    public Recorder getRecorder() {
        return mRecorder;
    }

    public void setImpressionEnabled(boolean enabled) {
        this.mIsImpressionEnabled = enabled;
    }

    /**
     * True only when not switched off by the helper and not paused through pauseImpression.
     */
    public boolean isImpressionEnabled() {
        return mIsImpressionEnabled && !mInitiativePaused;
    }

    public boolean needRecordDuration() {
        return mRecordDuration;
    }

    /**
     * Creating the Recorder lazily means time marks the first valid span, not the call to start().
     */
    private void ensureRecorder() {
        if (mRecorder == null) {
            mRecorder = new Recorder();
            mRecorder.time = SystemClock.elapsedRealtime();
        }
    }

    /**
     * Unset values default to 0, null and false; build() copies them through the setters into a
     * new Impression each call.
     */
    public static class Builder {
        private long mMinValidDuration;
        private float mMinViewablityPercentage;
        private long mMinViewablityDuration;
        private OnImpressionListener mOnImpressionListener;
        private OnVisibilityChangedListener mOnVisibilityChangedListerer;
        private boolean mRecordDuration;

        public Builder setMinValidDuration(long minValidDuration) {
            this.mMinValidDuration = minValidDuration;
            return this;
        }

        public Builder setMinViewabilityDuration(long minViewabilityDuration) {
            this.mMinViewablityDuration = minViewabilityDuration;
            return this;
        }

        public Builder setMinViewablityPercentage(float minViewablityPercentage) {
            this.mMinViewablityPercentage = minViewablityPercentage;
            return this;
        }

        public Builder setRecordDuration(boolean recordDuration) {
            this.mRecordDuration = recordDuration;
            return this;
        }

        public Builder setOnImpressionListener(OnImpressionListener onImpressionListener) {
            this.mOnImpressionListener = onImpressionListener;
            return this;
        }


        public Builder setOnVisibilityChangedListener(
                OnVisibilityChangedListener onVisibilityChangedListerer) {
            this.mOnVisibilityChangedListerer = onVisibilityChangedListerer;
            return this;
        }


        public Impression build() {
            Impression i = new Impression();
            i.setMinValidDuration(mMinValidDuration);
            i.setMinViewabilityDuration(mMinViewablityDuration);
            i.setMinViewablityPercentage(mMinViewablityPercentage);
            i.setRecordDuration(mRecordDuration);
            i.setOnImpressionListener(mOnImpressionListener);
            i.setOnVisibilityChangedListerer(mOnVisibilityChangedListerer);
            return i;
        }
    }
}
