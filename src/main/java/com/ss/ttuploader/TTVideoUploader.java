/*
 * Wraps a native uploader reached through a long handle: the constructor creates it, setters pass
 * string, int and poster options to it by numeric key, and start, stop and close drive it. Events
 * arrive through onNotify, which reads results from the handle on the calling thread, records the
 * native log with UploadEventManager, and posts a Message to mHandler; handleMessage then hands it
 * to the listener on that handler's looper. start holds the read lock while stop and close take
 * the write lock, so close cannot zero the handle during start. mState gates onNotify, so only
 * events that arrive while started are forwarded.
 */
package com.ss.ttuploader;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.util.concurrent.locks.ReentrantReadWriteLock;

import org.json.JSONObject;

public class TTVideoUploader implements Handler.Callback {

    public static final int KeyIsPathName = 0;
    public static final int KeyIsUserName = 1;
    public static final int KeyIsFileUploadDomain = 2;
    public static final int KeyIsVideoUploadDomain = 3;
    public static final int KeyIsUploadCookie = 4;
    public static final int KeyIsSliceRetryCount = 5;
    public static final int KeyIsFileRetryCount = 6;
    public static final int KeyIsSliceTimeout = 7;
    public static final int KeyIsSliceSize = 8;
    public static final int KeyIsSocketNum = 9;
    public static final int KeyIsGetVideoId = 10;
    public static final int KeyIsGetCoverUrl = 11;
    public static final int KeyIsGetCoverUrI = 12;
    public static final int KeyIsMaxFailTime = 13;
    public static final int KeyIsGetLog = 100;

    public static final int IsInit = 0;
    public static final int IsStart = 1;
    public static final int IsFail = 2;
    public static final int IsComplete = 3;
    public static final int IsStop = 4;
    public static final int IsClose = 5;

    public static final int MsgIsComplete = 0;
    public static final int MsgIsUpdateProgress = 1;
    public static final int MsgIsFail = 2;

    private static boolean IsErrored = false; //load libttvideouploader.so is error or not

    static {
        // Catching Throwable stores a load failure such as UnsatisfiedLinkError in IsErrored
        // instead of failing class initialization, so callers can check isError().
        try {
            System.loadLibrary("ttvideouploader");
        } catch (Throwable e) {
            IsErrored = true;
            e.printStackTrace();
        }
    }


    /**
     * 0 means the handle was never created or close() has run; the setters, start, stop and close
     * do nothing while it is 0.
     */
    private long mHandle;
    /**
     * -1 until the constructor finishes, then one of the Is* constants; only IsStart lets onNotify
     * through.
     */
    private int mState = -1;
    private Handler mHandler = null;
    private final ReentrantReadWriteLock mReadWritedLock = new ReentrantReadWriteLock();
    private final ReentrantReadWriteLock.ReadLock mReadLock;
    private final ReentrantReadWriteLock.WriteLock mWriteLock;
    private TTVideoUploaderListener mListener = null;
    //time
    private long mEndTime;
    private long mSartTime;

    public static boolean isError() {
        return IsErrored;
    }

    /**
     * Throws if _create throws or returns 0. The handler binds to the constructing thread's looper
     * when that thread has one, otherwise to the main looper, so listener callbacks run on that
     * thread.
     */
    public TTVideoUploader() throws Exception {
        try {
            mHandle = this._create();
        } catch (Throwable e) {
            mHandle = 0;
        }
        if (mHandle == 0) {
            throw new Exception("create native uploader fail");
        }
        if (Looper.myLooper() != null){
            mHandler = new Handler(this);
        } else {
            mHandler = new Handler(Looper.getMainLooper(), this);
        }
        mReadLock = mReadWritedLock.readLock();
        mWriteLock = mReadWritedLock.writeLock();
        this.mState = IsInit;
    }

    /**
     * Messages from onNotify go to whatever this handler dispatches to; a handler not built with
     * this object as its callback will not reach handleMessage.
     */
    public void setHandler(Handler handler) {
        this.mHandler = handler;
    }

    public void setListener(TTVideoUploaderListener listener) {
        this.mListener = listener;
    }

    /**
     * Runs on the caller's thread, so the native string reads happen there; only the Message moves
     * delivery to the handler thread. Complete and fail move the state off IsStart, so later
     * events return early: after a MsgIsFail, a following MsgIsUpdateProgress is dropped.
     */
    public void onNotify(int what, long paramter) {
        if (mState != IsStart) {
            return;
        }
        TTVideoInfo info = null;
        switch (what) {
            case MsgIsComplete:
                mEndTime = System.currentTimeMillis();
                // Results are read while the handle is still started; paramter travels along as
                // mProgress.
                String vid = _getStringValue(mHandle, KeyIsGetVideoId);
                String surl = _getStringValue(mHandle, KeyIsGetCoverUrl);
                String suri = _getStringValue(mHandle, KeyIsGetCoverUrI);
                info = new TTVideoInfo(vid, surl, suri, paramter);
                String log = _getStringValue(mHandle, KeyIsGetLog);
                addLogToManager(log);
                mState = IsComplete;
                break;
            case MsgIsUpdateProgress:
                // Progress events carry only the number, and the id and cover fields stay null.
                info = new TTVideoInfo(null, null, null, paramter);
                break;
            // Failure posts a null obj, which handleMessage turns into progress 0.
            case MsgIsFail:
                String slog = _getStringValue(mHandle, KeyIsGetLog);
                addLogToManager(slog);
                mState = IsFail;
                break;
            default:
                break;
        }
        // Every event that passes the state check is posted, unknown codes included; the switch
        // only chooses obj and the new state.
        Message msg = mHandler.obtainMessage();
        msg.what = what;
        msg.obj = info;
        msg.sendToTarget();
    }

    /**
     * Unlike onNotify, this is not gated by state and calls the listener directly on the calling
     * thread.
     */
    public void onLogInfo(int level, int code, String info) {
        if (mListener != null) {
            mListener.onLog(level, code, info);
        }
    }

    /**
     * Progress defaults to 0 when obj is null, as for fail or unknown codes. Messages are reported
     * as handled even when no listener is set.
     */
    public boolean handleMessage(android.os.Message msg) {
        int what = msg.what;
        if (mListener != null) {
            TTVideoInfo info = (TTVideoInfo)msg.obj;
            long progress = 0;
            if (info != null){
                progress = info.mProgress;
            }
            mListener.onNotify(what, progress, info);
        }
        return true;
    }

    public void setUserKey(String value) {
        this.setStringValue(KeyIsUserName, value);
    }

    public void setPathName(String value) {
        this.setStringValue(KeyIsPathName, value);
    }

    public void setFileUploadDomain(String value) {
        this.setStringValue(KeyIsFileUploadDomain, value);
    }

    public void setVideoUploadDomain(String value) {
        this.setStringValue(KeyIsVideoUploadDomain, value);
    }

    public void setUploadCookie(String value) {
        this.setStringValue(KeyIsUploadCookie, value);
    }

    /**
     * A null value or a 0 handle makes this a no-op; the key is passed on unchecked.
     */
    public void setStringValue(int key, String value) {
        if (mHandle == 0 || value == null){
            return;
        }
        _setStringValue(mHandle, key, value);
    }

    /**
     * Negative times are ignored and 0 is passed on.
     */
    public void setPoster(float posterTime) {
        if (mHandle == 0 || posterTime < 0){
            return;
        }
        _setPoster(mHandle, posterTime);
    }

    /**
     * Like the other int setters below, a negative value is dropped and 0 is forwarded unchanged.
     */
    public void setSliceTimeout(int timeOut) {
        if (mHandle == 0 || timeOut < 0){
            return;
        }
        _setIntValue(mHandle, KeyIsSliceTimeout, timeOut);
    }

    public void setSliceSize(int size) {
        if (mHandle == 0 || size < 0){
            return;
        }
        _setIntValue(mHandle, KeyIsSliceSize, size);
    }

    public void setSocketNum(int num) {
        if (mHandle == 0 || num < 0){
            return;
        }
        _setIntValue(mHandle, KeyIsSocketNum, num);
    }

    public void setSliceReTryCount(int retryCount) {
        if (mHandle == 0 || retryCount < 0){
            return;
        }
        _setIntValue(mHandle, KeyIsSliceRetryCount, retryCount);
    }

    public void setFileRetryCount(int retryCount) {
        if(mHandle == 0 || retryCount < 0) {
            return;
        }
        _setIntValue(mHandle, KeyIsFileRetryCount, retryCount);
    }

    public void setMaxFailTime(int maxTime) {
        if(mHandle == 0 || maxTime < 0) {
            return;
        }
        _setIntValue(mHandle, KeyIsMaxFailTime, maxTime);
    }

    /**
     * The read lock keeps stop and close from running at the same time, so the handle stays valid
     * during _start. State is set before _start so that notifications raised during _start pass
     * onNotify's check.
     */
    public void start() {
        mReadLock.lock();
        try {
            if (mHandle != 0) {
                this.mState = IsStart;
                this.mSartTime = System.currentTimeMillis();
                _start(mHandle);
            }
        } finally {
            mReadLock.unlock();
        }
    }

    /**
     * The log string returned by _stop is recorded, and IsStop makes onNotify drop any later
     * events.
     */
    public void stop() {
        mWriteLock.lock();
        try {
            if (mHandle != 0) {
                String log = _stop(mHandle);
                addLogToManager(log);
                this.mState = IsStop;
            }
        } finally {
            mWriteLock.unlock();
        }
    }

    /**
     * Zeroing the handle after _close turns the other methods into no-ops.
     * removeCallbacksAndMessages(null) clears every pending message and callback on mHandler,
     * including any that other code posted if the handler is shared.
     */
    public void close() {
        mWriteLock.lock();
        try {
            if (mHandle != 0) {
                _close(mHandle);
                mHandle = 0;
                this.mState = IsClose;
                mHandler.removeCallbacksAndMessages(null);
            }
        } finally {
            mWriteLock.unlock();
        }
    }

    /**
     * Any exception while parsing is swallowed and jsonStr stays null, which is still passed to
     * addEvent.
     */
    public void addLogToManager(String log){
        JSONObject jsonStr = null;
        try {
            jsonStr = new JSONObject(log);
        } catch (Exception e) {

        }
        UploadEventManager.instance.addEvent(jsonStr);
    }

    /**
     * _create is an instance method, so the native side receives this object; the rest are static
     * and take the handle.
     */
    private final native long _create();
    private static native void _start(long handle);
    private static native String _stop(long handle);
    private static native void _close(long handle);
    private static native void _setStringValue(long handle, int setType, String value);
    private static native void _setPoster(long handle,float posterTime);
    private static native void _setIntValue(long handle, int setType, int value);
    private static native String _getStringValue(long handle, int getType);
}
