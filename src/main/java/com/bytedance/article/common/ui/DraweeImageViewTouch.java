/*
 * Displays the drawable through three matrices: a base matrix that fits the picture to the view, a
 * supplementary one holding the user's zoom and pan, and their product, set as the image matrix.
 * Pinch, pan and double tap change only the supplementary matrix, and every change goes through
 * applyMatrix, which recomputes the displayed rectangle and translates so the picture is centred
 * or without gaps. A DraweeHolder owns the Fresco hierarchy and controller and is told of every
 * attach and detach through the window callbacks. Size changes and new drawables rebuild the base
 * matrix.
 */
package com.bytedance.article.common.ui;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.interfaces.DraweeHierarchy;
import com.facebook.drawee.view.DraweeHolder;

/**
 * An image view whose picture is loaded by a Fresco controller into the hierarchy that the caller
 * sets, and that the user can zoom by pinch or double tap (up to 4 times) and pan. The picture is
 * fitted to the view, or to its width with setFitToWidth; a single tap goes to the listener set
 * with setMyOnClickListener.
 */
public class DraweeImageViewTouch extends ImageView {

    private static final float MAX_SCALE = 4f;

    private final DraweeHolder<DraweeHierarchy> mHolder;
    private final Matrix mBaseMatrix = new Matrix();
    private final Matrix mSuppMatrix = new Matrix();
    /**
     * Scratch for the base then supplementary product, rebuilt by each getDisplayRect call.
     */
    private final Matrix mDisplayMatrix = new Matrix();
    /**
     * Reused rectangle returned by getDisplayRect; the next call overwrites it.
     */
    private final RectF mRect = new RectF();
    private final float[] mValues = new float[9];
    private final ScaleGestureDetector mScaleDetector;
    private final GestureDetector mGestureDetector;
    private boolean mFitToWidth;
    private OnClickListener mMyOnClickListener;

    public DraweeImageViewTouch(Context context) {
        this(context, null);
    }

    public DraweeImageViewTouch(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.MATRIX);
        // Created without a hierarchy; setHierarchy supplies one.
        mHolder = DraweeHolder.create(null, context);
        mScaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                float scale = getScale();
                // Limits the step so the zoom stays within 1 to MAX_SCALE; e.g. at scale 3 a
                // factor of 2 becomes 4/3, and at scale 1 a factor of 0.5 becomes 1.
                float factor = Math.max(1f / scale, Math.min(detector.getScaleFactor(), MAX_SCALE / scale));
                mSuppMatrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
                applyMatrix();
                return true;
            }
        });
        mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Returning true on down makes the detector go on to report scrolls and taps for
                // the gesture.
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // Scroll distances are the last position minus the current one, so they are
                // negated to move the picture with the finger.
                mSuppMatrix.postTranslate(-distanceX, -distanceY);
                applyMatrix();
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                if (mMyOnClickListener != null) {
                    mMyOnClickListener.onClick(DraweeImageViewTouch.this);
                }
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                // Any zoom goes back to the fitted view; at scale 1 it doubles about the tap
                // point, which stays within MAX_SCALE.
                if (getScale() > 1f) {
                    mSuppMatrix.reset();
                } else {
                    mSuppMatrix.postScale(2f, 2f, e.getX(), e.getY());
                }
                applyMatrix();
                return true;
            }
        });
    }

    public void setFitToWidth(boolean fitToWidth) {
        mFitToWidth = fitToWidth;
        updateBaseMatrix();
    }

    public void setMyOnClickListener(OnClickListener listener) {
        mMyOnClickListener = listener;
    }

    public void setHierarchy(DraweeHierarchy hierarchy) {
        mHolder.setHierarchy(hierarchy);
    }

    public void setController(DraweeController controller) {
        mHolder.setController(controller);
    }

    public DraweeController getController() {
        return mHolder.getController();
    }

    /**
     * Reads only the supplementary x scale, so 1 means as fitted, whatever the base scale is.
     */
    public float getScale() {
        mSuppMatrix.getValues(mValues);
        return mValues[Matrix.MSCALE_X];
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        // ImageView's constructor can call this before the fields are assigned; the null check
        // skips that early call.
        if (mSuppMatrix != null) {
            // A new picture drops the old zoom and pan.
            mSuppMatrix.reset();
            updateBaseMatrix();
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        updateBaseMatrix();
    }

    private void updateBaseMatrix() {
        Drawable d = getDrawable();
        int vw = getWidth();
        int vh = getHeight();
        // Nothing to fit until the drawable has a size and the view has been laid out.
        if (d == null || d.getIntrinsicWidth() <= 0 || d.getIntrinsicHeight() <= 0 || vw == 0 || vh == 0) {
            return;
        }
        float dw = d.getIntrinsicWidth();
        float dh = d.getIntrinsicHeight();
        // E.g. a 500x1000 picture in a 500x800 view gets 1 when fitting width and 0.8 otherwise.
        float scale = mFitToWidth ? vw / dw : Math.min(vw / dw, vh / dh);
        mBaseMatrix.setScale(scale, scale);
        // Always centred across; centred down only when it fits, so a picture taller than the
        // view, like the width-fitted 500x1000 one in 500x800, starts at its top.
        mBaseMatrix.postTranslate((vw - dw * scale) / 2, Math.max(0, (vh - dh * scale) / 2));
        applyMatrix();
    }

    private RectF getDisplayRect() {
        Drawable d = getDrawable();
        if (d == null || d.getIntrinsicWidth() <= 0 || d.getIntrinsicHeight() <= 0) {
            return null;
        }
        // Base is applied first and supplementary after, so the user's zoom and pan work in view
        // coordinates.
        mDisplayMatrix.set(mBaseMatrix);
        mDisplayMatrix.postConcat(mSuppMatrix);
        mRect.set(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
        mDisplayMatrix.mapRect(mRect);
        return mRect;
    }

    /**
     * Keeps the picture centred where it is smaller than the view and free of gaps where it is
     * larger, then shows it.
     */
    private void applyMatrix() {
        RectF rect = getDisplayRect();
        if (rect == null) {
            return;
        }
        // The correction goes into the supplementary matrix so it stays part of the user's zoom
        // and pan.
        mSuppMatrix.postTranslate(clampOffset(rect.left, rect.right, getWidth()),
                clampOffset(rect.top, rect.bottom, getHeight()));
        // Rebuilds mDisplayMatrix from the corrected supplementary matrix; the returned rectangle
        // isn't needed.
        getDisplayRect();
        setImageMatrix(mDisplayMatrix);
    }

    /**
     * Smaller than the view: offset that centres it. Larger: pull a leading gap back to 0 or a
     * trailing gap out to size, else 0. E.g. start 50, end 250, size 400 gives 100 - 50 = 50,
     * moving it to 100..300.
     */
    private static float clampOffset(float start, float end, int size) {
        if (end - start <= size) {
            return (size - (end - start)) / 2 - start;
        } else if (start > 0) {
            return -start;
        } else if (end < size) {
            return size - end;
        }
        return 0;
    }

    @Override
    public boolean canScrollHorizontally(int direction) {
        RectF rect = getDisplayRect();
        if (rect == null) {
            return false;
        }
        // Half-pixel tolerance so float rounding at an edge doesn't report room to scroll; a
        // parent that asks can take the swipe once an edge is reached.
        return direction < 0 ? rect.left < -0.5f : rect.right > getWidth() + 0.5f;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // With two fingers down the parent is told not to intercept, so a pinch isn't taken as the
        // parent's swipe.
        if (event.getPointerCount() > 1 && getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        mScaleDetector.onTouchEvent(event);
        // The gesture detector sees events only while no pinch runs, so a pinch doesn't also pan
        // or tap.
        if (!mScaleDetector.isInProgress()) {
            mGestureDetector.onTouchEvent(event);
        }
        return true;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The holder needs attach and detach to show and release its image; a temporary detach
        // counts as a detach too.
        mHolder.onAttach();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        mHolder.onDetach();
    }

    @Override
    public void onStartTemporaryDetach() {
        super.onStartTemporaryDetach();
        mHolder.onDetach();
    }

    @Override
    public void onFinishTemporaryDetach() {
        super.onFinishTemporaryDetach();
        mHolder.onAttach();
    }
}
