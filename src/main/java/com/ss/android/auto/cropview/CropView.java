/*
 * Keeps the picture's placement in one matrix, mMatrix, set as the image matrix. Builder setters
 * write straight into the view's fields, and initialize decodes the uri, shows the bitmap and lays
 * out the frame; onSizeChanged lays it out again, which resets zoom and pan. Drags and pinches
 * from the inner TouchDetector post-translate or post-scale mMatrix, and applyMatrix then makes
 * the picture cover the frame again. getOutput inverts mMatrix to map the frame back into bitmap
 * pixels, cuts that region and scales it. onDraw dims everything outside the frame and draws its
 * border, an optional thirds grid and corner marks.
 */
package com.ss.android.auto.cropview;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

import com.ss.android.auto.cropview.gestures.GestureDetector;
import com.ss.android.auto.cropview.gestures.OnGestureListener;

/**
 * Shows a picture under a frame of the requested aspect; the picture is dragged and pinched but
 * always covers the frame. getOutput cuts what lies in the frame and scales it to the output size.
 */
public class CropView extends ImageView implements OnGestureListener {

    private static final int DIM_COLOR = 0x99000000;

    private final Paint mDimPaint = new Paint();
    private final Paint mLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mCornerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mFrame = new RectF();
    private final RectF mRect = new RectF();
    private final Matrix mMatrix = new Matrix();
    private final float mDensity;
    private final GestureDetector mGestureDetector;

    /**
     * Decoded and rotated source; null until initialize succeeds, and the callers of applyMatrix
     * check it first.
     */
    private Bitmap mBitmap;
    /**
     * Frame aspect; withAspect can set 0, which makes layoutFrame skip.
     */
    private int mAspectX = 1;
    private int mAspectY = 1;
    /**
     * Zero means getOutput keeps the cut's own size on that axis.
     */
    private int mOutputX;
    private int mOutputY;
    private boolean mShowGridLine;
    private boolean mShowCorner;

    public CropView(Context context) {
        this(context, null);
    }

    public CropView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.MATRIX);
        mDensity = getResources().getDisplayMetrics().density;
        mDimPaint.setColor(DIM_COLOR);
        mLinePaint.setColor(0xccffffff);
        mLinePaint.setStyle(Paint.Style.STROKE);
        mLinePaint.setStrokeWidth(mDensity);
        mCornerPaint.setColor(0xffffffff);
        mCornerPaint.setStyle(Paint.Style.STROKE);
        mCornerPaint.setStrokeWidth(3 * mDensity);
        // TouchDetector sends drags and scales back to this view's onDrag and onScale.
        mGestureDetector = new TouchDetector(context);
        mGestureDetector.setOnGestureListener(this);
    }

    /**
     * Each call makes a new builder over this view; its settings land on the view at once, but the
     * picture only on initialize.
     */
    public Builder of(Uri uri) {
        return new Builder(uri);
    }

    public class Builder {
        private final Uri mUri;

        Builder(Uri uri) {
            mUri = uri;
        }

        public Builder isShowCorner(boolean show) {
            mShowCorner = show;
            return this;
        }

        public Builder isShowGridLine(boolean show) {
            mShowGridLine = show;
            return this;
        }

        /**
         * Signs are dropped, so -3,4 acts like 3,4.
         */
        public Builder withAspect(int x, int y) {
            mAspectX = Math.abs(x);
            mAspectY = Math.abs(y);
            return this;
        }

        public Builder withOutputSize(int x, int y) {
            mOutputX = Math.abs(x);
            mOutputY = Math.abs(y);
            return this;
        }

        public void initialize(Activity activity) {
            // The decode limit is the larger screen side or the larger output side, whichever is
            // bigger.
            int screen = Math.max(activity.getResources().getDisplayMetrics().widthPixels,
                    activity.getResources().getDisplayMetrics().heightPixels);
            mBitmap = CropUtil.decode(activity, mUri, Math.max(screen, Math.max(mOutputX, mOutputY)));
            setImageBitmap(mBitmap);
            // Needs the view's size; before layout it returns early and onSizeChanged lays the
            // frame out later.
            layoutFrame();
        }
    }

    /**
     * The part of the picture inside the frame at the output size, or null with no picture.
     */
    public Bitmap getOutput() {
        if (mBitmap == null || mFrame.isEmpty()) {
            return null;
        }
        // mMatrix maps bitmap to view, so its inverse takes the frame back into bitmap pixels.
        Matrix inverse = new Matrix();
        mMatrix.invert(inverse);
        RectF src = new RectF(mFrame);
        inverse.mapRect(src);
        // Rounded and kept inside the bitmap, with at least 1 pixel per side so createBitmap never
        // gets a zero size; e.g. a frame mapped to 100.4..600.6 across gives left 100, width 501.
        int left = Math.max(0, Math.round(src.left));
        int top = Math.max(0, Math.round(src.top));
        int width = Math.max(1, Math.min(mBitmap.getWidth(), Math.round(src.right)) - left);
        int height = Math.max(1, Math.min(mBitmap.getHeight(), Math.round(src.bottom)) - top);
        Bitmap cut = Bitmap.createBitmap(mBitmap, left, top, width, height);
        // A side left at 0 takes the cut's size on that axis, so setting only one side can change
        // the aspect.
        int outX = mOutputX > 0 ? mOutputX : width;
        int outY = mOutputY > 0 ? mOutputY : height;
        return Bitmap.createScaledBitmap(cut, outX, outY, true);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        layoutFrame();
    }

    /**
     * Centres the largest frame of the aspect that leaves a margin, and fits the picture to cover it.
     */
    private void layoutFrame() {
        // Margin of 16 dp on each side.
        float margin = 16 * mDensity;
        float maxW = getWidth() - 2 * margin;
        float maxH = getHeight() - 2 * margin;
        if (maxW <= 0 || maxH <= 0 || mAspectX == 0 || mAspectY == 0) {
            return;
        }
        // Starts from the full width and derives the height; if that is too tall, it fits the
        // height instead. E.g. a 1080x1920 view at density 3 (margin 48) with aspect 4:3 gives 984
        // wide and 738 high.
        float w = maxW;
        float h = w * mAspectY / mAspectX;
        if (h > maxH) {
            h = maxH;
            w = h * mAspectX / mAspectY;
        }
        mFrame.set((getWidth() - w) / 2, (getHeight() - h) / 2, (getWidth() + w) / 2, (getHeight() + h) / 2);
        if (mBitmap != null) {
            // Resets any zoom and pan: the picture is scaled to just cover the frame and centred
            // on it.
            float scale = minScale();
            mMatrix.setScale(scale, scale);
            mMatrix.postTranslate(mFrame.centerX() - mBitmap.getWidth() * scale / 2,
                    mFrame.centerY() - mBitmap.getHeight() * scale / 2);
            applyMatrix();
        }
        invalidate();
    }

    /**
     * Scale at which the bitmap just covers the frame, the larger ratio; e.g. a 984x738 frame over
     * a 2000x1000 bitmap needs max(0.492, 0.738) = 0.738.
     */
    private float minScale() {
        return Math.max(mFrame.width() / mBitmap.getWidth(), mFrame.height() / mBitmap.getHeight());
    }

    /**
     * Keeps the picture at least as large as the frame and moves it back over any uncovered edge.
     */
    private void applyMatrix() {
        // Only the x scale is read, since every scale applied here is uniform.
        float[] values = new float[9];
        mMatrix.getValues(values);
        float min = minScale();
        // Below cover size it scales up about the frame centre.
        if (values[Matrix.MSCALE_X] < min) {
            float f = min / values[Matrix.MSCALE_X];
            mMatrix.postScale(f, f, mFrame.centerX(), mFrame.centerY());
        }
        mRect.set(0, 0, mBitmap.getWidth(), mBitmap.getHeight());
        mMatrix.mapRect(mRect);
        // A gap at the left or top is closed first, and only without one is the right or bottom
        // end checked; after the scale fix the picture is at least frame-sized, so one move per
        // axis is enough.
        float dx = mRect.left > mFrame.left ? mFrame.left - mRect.left
                : mRect.right < mFrame.right ? mFrame.right - mRect.right : 0;
        float dy = mRect.top > mFrame.top ? mFrame.top - mRect.top
                : mRect.bottom < mFrame.bottom ? mFrame.bottom - mRect.bottom : 0;
        mMatrix.postTranslate(dx, dy);
        setImageMatrix(mMatrix);
    }

    @Override
    public void onDrag(float dx, float dy) {
        if (mBitmap != null) {
            // Moves by the finger's focus delta; applyMatrix stops it at the frame edges.
            mMatrix.postTranslate(dx, dy);
            applyMatrix();
        }
    }

    @Override
    public void onFling(float startX, float startY, float velocityX, float velocityY) {
        // The picture stays where the finger left it.
    }

    @Override
    public void onScale(float scaleFactor, float focusX, float focusY) {
        if (mBitmap != null) {
            // Zooming out below cover size is undone by applyMatrix, which scales back up about
            // the frame centre.
            mMatrix.postScale(scaleFactor, scaleFactor, focusX, focusY);
            applyMatrix();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // TouchDetector always returns true, so the view keeps the whole gesture.
        return mGestureDetector.onTouchEvent(event);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Before layout there is no frame, so only the picture is drawn.
        if (mFrame.isEmpty()) {
            return;
        }
        // Four rectangles (above, below, left and right of the frame) dim everything else without
        // overlapping.
        canvas.drawRect(0, 0, getWidth(), mFrame.top, mDimPaint);
        canvas.drawRect(0, mFrame.bottom, getWidth(), getHeight(), mDimPaint);
        canvas.drawRect(0, mFrame.top, mFrame.left, mFrame.bottom, mDimPaint);
        canvas.drawRect(mFrame.right, mFrame.top, getWidth(), mFrame.bottom, mDimPaint);
        canvas.drawRect(mFrame, mLinePaint);
        if (mShowGridLine) {
            // Lines at one and two thirds across and down.
            for (int i = 1; i < 3; i++) {
                float x = mFrame.left + mFrame.width() * i / 3;
                float y = mFrame.top + mFrame.height() * i / 3;
                canvas.drawLine(x, mFrame.top, x, mFrame.bottom, mLinePaint);
                canvas.drawLine(mFrame.left, y, mFrame.right, y, mLinePaint);
            }
        }
        if (mShowCorner) {
            float len = 20 * mDensity;
            // Each row holds a corner and the x and y directions in which its two strokes run
            // inward.
            float[][] corners = {{mFrame.left, mFrame.top, 1, 1}, {mFrame.right, mFrame.top, -1, 1},
                    {mFrame.left, mFrame.bottom, 1, -1}, {mFrame.right, mFrame.bottom, -1, -1}};
            for (float[] c : corners) {
                canvas.drawLine(c[0], c[1], c[0] + c[2] * len, c[1], mCornerPaint);
                canvas.drawLine(c[0], c[1], c[0], c[1] + c[3] * len, mCornerPaint);
            }
        }
    }

    /**
     * Turns one finger into drags and two into scales about their focus.
     */
    private static class TouchDetector implements GestureDetector {
        private final ScaleGestureDetector mScaleDetector;
        private OnGestureListener mListener;
        private float mLastX;
        private float mLastY;
        /**
         * True from down until up or cancel.
         */
        private boolean mDragging;

        TouchDetector(Context context) {
            mScaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
                @Override
                public boolean onScale(ScaleGestureDetector detector) {
                    if (mListener != null) {
                        mListener.onScale(detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                    }
                    return true;
                }
            });
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            // The scale detector sees every event first, so isInProgress already reflects this
            // one.
            mScaleDetector.onTouchEvent(event);
            float x = 0;
            float y = 0;
            // On pointer up the lifting finger is left out of the average, so the focus already
            // matches the fingers that remain.
            int skip = event.getActionMasked() == MotionEvent.ACTION_POINTER_UP ? event.getActionIndex() : -1;
            int count = 0;
            for (int i = 0; i < event.getPointerCount(); i++) {
                if (i != skip) {
                    x += event.getX(i);
                    y += event.getY(i);
                    count++;
                }
            }
            // Avoids dividing by zero when no pointer is counted.
            x /= Math.max(1, count);
            y /= Math.max(1, count);
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    mDragging = true;
                    break;
                case MotionEvent.ACTION_MOVE:
                    // No drag while a pinch runs; the focus is still stored below, so a later drag
                    // resumes from it.
                    if (mDragging && !mScaleDetector.isInProgress() && mListener != null) {
                        mListener.onDrag(x - mLastX, y - mLastY);
                    }
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    mDragging = false;
                    break;
                default:
                    break;
            }
            // The focus moves when a finger goes down or up; starting from it avoids a jump.
            mLastX = x;
            mLastY = y;
            return true;
        }

        @Override
        public void setOnGestureListener(OnGestureListener listener) {
            mListener = listener;
        }

        @Override
        public boolean isScaling() {
            return mScaleDetector.isInProgress();
        }

        @Override
        public boolean isDragging() {
            return mDragging;
        }
    }
}
