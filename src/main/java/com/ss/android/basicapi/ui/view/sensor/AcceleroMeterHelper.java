/*
 * Derives a coarse screen orientation from the accelerometer and magnetic field sensors and
 * reports it to one listener. All state is static. register drops any earlier registration, looks
 * up both sensors and attaches one shared listener at game rate. Each sensor event stores the
 * latest vector; once both vectors exist, it builds a rotation matrix, takes pitch and roll in
 * whole degrees and classifies them with hysteresis. A changed result passes a 200 ms throttle and
 * is then posted after 250 ms, with any pending post cancelled. unregister detaches the listener
 * and clears the sensors and callback.
 */
package com.ss.android.basicapi.ui.view.sensor;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Handler;
import android.view.OrientationEventListener;

public class AcceleroMeterHelper {

    private static final boolean DEBUG = true;
    /**
     * Delay between an accepted orientation change and the listener call; a newer change inside
     * this window replaces the pending one.
     */
    private static final long DO_JOB_DELAY = 250; //重力感应变化最终动作的延迟

    private static SensorManager mSensorManager;
    private static Sensor mAMSensor;
    private static Sensor mMagneticSensor;

    /**
     * Created with the no-argument constructor during class initialization, so it binds to that
     * thread's Looper. The class must first be used on a thread that has a Looper, and the
     * listener runs on that thread.
     */
    private static Handler mHandler = new Handler();
    private static OnOrientationChangedListener mOnOrientationChangedListener;

    /**
     * Sensors are looked up only when no SensorManager is held. Because register calls unregister
     * first, every registration looks them up afresh, and the listener is replaced each time.
     */
    private static void init(Context context, OnOrientationChangedListener listener){
        if(mSensorManager==null){
            mSensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
            mAMSensor = mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
            mMagneticSensor = mSensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD);
        }
        mOnOrientationChangedListener = listener;
    }

    private static void unInit(){
        mSensorManager = null;
        mAMSensor = null;
        mMagneticSensor = null;
        mOnOrientationChangedListener = null;
    }

    public static void register(Context context, OnOrientationChangedListener listener){
        unregister();
        init(context, listener);
        // Both sensors are needed for a rotation matrix, so a device missing either one gets no
        // callbacks, although the listener stays stored.
        if(mAMSensor==null||mMagneticSensor==null){
            return;
        }
        mSensorManager.registerListener(mSensorListener, mAMSensor, SensorManager.SENSOR_DELAY_GAME);
        mSensorManager.registerListener(mSensorListener, mMagneticSensor, SensorManager.SENSOR_DELAY_GAME);
    }

    public static void unregister(){
        if(mSensorManager!=null){
            mSensorManager.unregisterListener(mSensorListener, mAMSensor);
            mSensorManager.unregisterListener(mSensorListener, mMagneticSensor);
        }
        unInit();
    }

    /**
     * One instance is shared by every registration. Its fields, including the last sensor vectors
     * and the last reported orientation, persist across unregister and register.
     */
    private static SensorEventListener mSensorListener = new SensorEventListener() {

        @Override
        public void onSensorChanged(SensorEvent event) {
            if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
                // Cloned because the system may reuse the event's values array for later events.
                mGravity = event.values.clone();
            }

            if (event.sensor.getType() == Sensor.TYPE_MAGNETIC_FIELD) {
                mGeomagnetic = event.values.clone();
            }

            // Nothing is computed until at least one reading from each sensor has arrived.
            if (mGravity != null && mGeomagnetic != null) {
                int orientation = OrientationEventListener.ORIENTATION_UNKNOWN;
                float[] R = new float[9];
                float[] I = new float[9];
                boolean success = SensorManager.getRotationMatrix(R, I, mGravity, mGeomagnetic);
                if (success) {
                    float[] orientationF = new float[3];
                    // getOrientation fills azimuth, pitch and roll in radians at indexes 0, 1 and
                    // 2; only pitch and roll are used.
                    SensorManager.getOrientation(R, orientationF);
                    averagePitch = addValue(orientationF[1], pitches);
                    averageRoll = addValue(orientationF[2], rolls);
                    orientation = calculateOrientation();
                }
                // A failed rotation matrix passes ORIENTATION_UNKNOWN, which is -1 and is ignored
                // by execute.
                execute(orientation);
            }

        }

        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy) {
        }

        private float[] mGravity, mGeomagnetic;

        private int mOrientation;
        private long mTimeStamp;
        private final static int TIME_ORIENTATION_CHANGE_INTERVAL = 200;

        private void execute(int orientation) {
            if (orientation != -1) {
                // Reports only a real change, and no more often than every 200 ms. mTimeStamp
                // starts at 0, so the first change always passes the time check.
                if (orientation != mOrientation && System.currentTimeMillis() - mTimeStamp > TIME_ORIENTATION_CHANGE_INTERVAL) {
                    mOrientation = orientation;
                    mTimeStamp = System.currentTimeMillis();
                    doJobWithDelay(orientation);
                }
            }
        }



        /**
         * 以下代码用来矫正方向感应错误mPitch跟mRoll在边界状态时来回变化时造成方向多次转换的问题
         */
        {
            // Starting from portrait means a first portrait reading is not reported; only a move
            // away from portrait is.
            mOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
        }

        private final float[] pitches = new float[1];
        private final float[] rolls = new float[1];
        private float averagePitch;
        private float averageRoll;

        private int calculateOrientation() {
            // While the state is portrait-like, a roll inside ±30 degrees keeps a portrait result,
            // chosen by the sign of pitch; from landscape, the same reading falls to the else
            // branch. Example: pitch -10 and roll 20 return PORTRAIT if the last state was
            // portrait, but REVERSE_LANDSCAPE if it was landscape, which stops flipping near the
            // border.
            if ((mOrientation == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT || mOrientation == ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT) && (averageRoll > -30 && averageRoll < 30)) {
                if (averagePitch > 0) {
                    return ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT;
                } else {
                    return ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
                }
            } else {
                // Outside that band, a pitch of 30 degrees or more in either direction wins over
                // roll; otherwise the sign of roll picks the landscape side.
                if (Math.abs(averagePitch) >= 30) {
                    if (averagePitch > 0)
                        return ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT;
                    else
                        return ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
                } else {
                    if (averageRoll > 0) {
                        return ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE;
                    } else {
                        return ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
                    }
                }
            }
        }

        private float addValue(float value, float[] values) {
            // Radians become whole degrees, for example 0.5236 becomes 30. With a one-slot buffer
            // the sum holds only this value, so the returned average equals it.
            value = (float) Math.round(Math.toDegrees(value));
            float average = 0, sum = 0;
            values[0] = value;
            for (float v : values) {
                sum += v;
            }
            average = sum / 1.0F;
            return average;
        }

        private Runnable mRunnable;

        /**
         * 延后执行动作，有效防止转太快的时候，横竖屏多次切换的问题
         */
        private void doJobWithDelay(final int ori) {
            // Cancels a pending report so that only the latest orientation within a 250 ms window
            // reaches the listener.
            if(mRunnable!=null){
                mHandler.removeCallbacks(mRunnable);
            }

            mRunnable = new Runnable() {
                @Override
                public void run() {
                    // The listener is read when the callback runs, so after unregister a pending
                    // report finds null and is dropped.
                    if(mOnOrientationChangedListener!=null){
                        mOnOrientationChangedListener.onChanged(ori);
                    }
                }
            };

            mHandler.postDelayed(mRunnable, DO_JOB_DELAY);
        }

    };

    public interface OnOrientationChangedListener{
        void onChanged(int orientation);
    }

}
