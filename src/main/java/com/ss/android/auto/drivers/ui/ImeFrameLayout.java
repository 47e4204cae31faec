/*
 * A FrameLayout that infers the soft keyboard being shown or hidden from its own height changes,
 * and turns a back press caught before the input method into a dismiss callback. All listener
 * calls are posted through a WeakHandler, so they run after the current layout or key dispatch has
 * finished rather than inside it.
 */
package com.ss.android.auto.drivers.ui;

import android.content.Context;
import android.os.Message;
import android.util.AttributeSet;
import android.view.Display;
import android.view.KeyEvent;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.bytedance.common.utility.Logger;
import com.bytedance.common.utility.collection.WeakHandler;

public class ImeFrameLayout extends FrameLayout implements WeakHandler.IHandler {
    private static final String TAG = "ImeFrameLayout";

    private OnImeEventListener mListener;
    private WeakHandler mHandler = new WeakHandler(this);

    public ImeFrameLayout(Context context) {
        super(context);
    }

    public ImeFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ImeFrameLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setOnImeEventListener(OnImeEventListener listener) {
        mListener = listener;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        if (Logger.debug()) {
            Logger.d(TAG, String.format("h-oldh=%d,     (w=%d, h=%d, oldw=%d, oldh=%d)", h - oldh, w, h, oldw, oldh));
        }
        // Shrinking by more than 100 px means shown. A height within 150 px of the display height
        // means hidden, except on the first layout, where oldh is 0. With a 1920 px display: 1800
        // to 1000 fires show, 1000 to 1800 fires hide (1920-1800=120), and 1900 to 1780 fires
        // both.
        if (mListener != null) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (oldh - h > 100) {
                        mListener.onImeShow();
                    }

                    if (oldh != 0 && (getWindowHeight() - h) < 150) {
                        mListener.onImeHide();
                    }
                }
            });
        }
    }


    @Override
    public boolean dispatchKeyEventPreIme(KeyEvent event) {
        if (Logger.debug()) {
            Logger.d(TAG, "dispatchKeyEventPreIme(" + event + ")");
        }
        // The back key reaches this method before the input method. Returning true for the first
        // DOWN and for the matching tracked, uncancelled UP stops the event from being dispatched
        // any further. Repeated DOWNs and untracked or cancelled UPs fall through to the parent.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            KeyEvent.DispatcherState state = getKeyDispatcherState();
            if (state != null) {
                if (event.getAction() == KeyEvent.ACTION_DOWN && event.getRepeatCount() == 0) {
                    state.startTracking(event, this);
                    return true;
                } else if (event.getAction() == KeyEvent.ACTION_UP && !event.isCanceled()
                        && state.isTracking(event)) {
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (mListener != null) {
                                mListener.onImeDismiss();
                            }
                        }
                    });
                    return true;
                }
            }
        }
        return super.dispatchKeyEventPreIme(event);
    }

    /**
     * Reads the default display's height in pixels; the view's own size plays no part.
     */
    private int getWindowHeight() {
        WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        return display.getHeight();
    }

    /**
     * No messages are sent; the handler is used only for post.
     */
    @Override
    public void handleMsg(Message msg) {

    }

    public interface OnImeEventListener {
        public void onImeShow();

        public void onImeHide();

        public void onImeDismiss();
    }
}
