/*
 * Loading indicator that shows a slogan image dimmed and sweeps a bright slanted band across it
 * while animating. The image is a child ImageView sized to the drawable, and onLayout picks where
 * it is drawn. dispatchDraw renders the children into two off-screen bitmaps: one drawn at partial
 * alpha, and one masked by a moving gradient through DST_IN. The animator moves the mask's x
 * offset and invalidates each frame. Visibility changes, setRefreshing and detaching start or stop
 * it, and stopping also recycles the bitmaps, which are rebuilt lazily on the next draw.
 */
package com.ss.android.basicapi.ui.view;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.ss.android.auto.drivers.R;
import com.ss.android.basicapi.ui.datarefresh.RefreshManager;
import com.ss.android.basicapi.ui.datarefresh.proxy.LoadingProxy;
import com.ss.android.basicapi.ui.datarefresh.proxy.OnRefreshCall;

public class LoadingFlashView extends FrameLayout implements LoadingProxy {

    private ImageView mImageView;
    private int mDrawableWidth, mDrawableHeight;
    private float mDrawX, mDrawY;
    private ValueAnimator mAnimator;
    OnRefreshCall mOnRefreshCall;

    /**
     * The stops are transparent, white and transparent at 40%, 60% and 80% along the gradient,
     * which gives one opaque band. Under DST_IN, only that band lets the full-strength image
     * through.
     */
    private int[] colors = new int[]{0X00000000, 0xffffffff, 0X00000000};
    private float[] positions = new float[]{0.4f, 0.6f, 0.8f};

    private boolean isCenterScreen = true;

    private static final PorterDuffXfermode DST_IN = new PorterDuffXfermode(PorterDuff.Mode.DST_IN);
    private static final int DURATION = 1200;
    private Bitmap mMaskBitmap;
    private Bitmap mRenderUnmaskBitmap;
    private Bitmap mRenderMaskBitmap;
    private Paint mAlphaPaint;
    private Paint mMaskPaint;

    /**
     * This is the mask's x offset, set by the animator. yOffSet stays 0, so the mask covers
     * exactly the image height.
     */
    private float xOffSet = 0;
    private float yOffSet = 0;
    private int maskWidth = -1;
    private int maskHeight = -1;

    boolean mIsAnimating;
    private Resources mRes;

    public LoadingFlashView(Context context) {
        super(context);
        init();
    }

    public LoadingFlashView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.LoadingFlashView);
        // Reads the first attribute of the LoadingFlashView styleable, defaulting to true. The
        // other constructors keep the default.
        isCenterScreen = ta.getBoolean(0, true);
        ta.recycle();
        init();
    }

    public LoadingFlashView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public void init() {
        mRes = getResources();
        mAlphaPaint = new Paint();
        mAlphaPaint.setAlpha(130);
        mMaskPaint = new Paint();
        mMaskPaint.setAntiAlias(true);
        mMaskPaint.setDither(true);
        mMaskPaint.setFilterBitmap(true);
        mMaskPaint.setXfermode(DST_IN);
        addImageView();
    }

    private void addImageView() {
        Drawable dr = mRes.getDrawable(R.drawable.public_slogan);
        ImageView imageView = new ImageView(getContext());
        imageView.setImageDrawable(dr);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        mDrawableWidth = dr.getIntrinsicWidth();
        mDrawableHeight = dr.getIntrinsicHeight();
        // The child is laid out at the drawable's intrinsic size, and that same size is used for
        // the render bitmaps, so the off-screen copies match the image.
        FrameLayout.LayoutParams layoutParams = new LayoutParams(mDrawableWidth, mDrawableHeight);
        addView(imageView, layoutParams);
        mImageView = imageView;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        startAnim();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        int location[] = new int[2];
        this.getLocationOnScreen(location);

        final DisplayMetrics displayMetrics = this.getResources().getDisplayMetrics();
        final float topBarH = dip2Px(this.getContext(), 28);
        final float contentH = displayMetrics.heightPixels - topBarH;
        // By default the image is centered in this view; the int division rounds down, so width
        // 1080 with a 400-wide image gives 340.
        mDrawX = (this.getWidth() - mDrawableWidth) / 2;
        mDrawY = (this.getHeight() - mDrawableHeight) / 2;

        // Centering on the screen is preferred when the image, centered within the screen height
        // below a 28dp top bar, falls fully inside this view's on-screen span. Example at density
        // 3 on a 1920 px screen with a 200 px image: topBarH is 84.5 and the centered top is
        // 902.25. A view at screen y 200 with height 1700 contains 902.25 to 1102.25, so mDrawY
        // becomes 702.25 in local coordinates.
        if (isCenterScreen && mDrawableHeight + (contentH - mDrawableHeight) / 2 + topBarH <= location[1] + this.getHeight() && (contentH - mDrawableHeight) / 2 + topBarH >= location[1]) {
            mDrawY = (contentH - mDrawableHeight) / 2 + topBarH - location[1];
        }

    }


    public static float dip2Px(Context context, float dipValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        // For example, 28dp at density 3 gives 84.5.
        return dipValue * scale + 0.5f;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Both the dimmed copy and the shine are drawn from the offset chosen in onLayout; the
        // children are never drawn straight onto the view's canvas.
        final int saveSnapshot = canvas.save();
        canvas.translate(mDrawX, mDrawY);
        dispatchDrawUsingBitmap(canvas);
        canvas.restoreToCount(saveSnapshot);
    }

    private void dispatchDrawUsingBitmap(Canvas canvas) {
        Bitmap unmaskBitmap = getRenderUnmaskBitmap();
        Bitmap maskBitmap = getRenderMaskBitmap();
        if (unmaskBitmap != null) {
            drawUnmaskBitmap(new Canvas(unmaskBitmap));
            canvas.drawBitmap(unmaskBitmap, 0, 0, mAlphaPaint);
        }
        // The shine layer is drawn only while animating, so a stopped view shows just the dimmed
        // image.
        if (maskBitmap != null && mIsAnimating) {
            drawMaskBitmap(new Canvas(maskBitmap));
            canvas.drawBitmap(maskBitmap, 0, 0, null);
        }
    }


    private void drawMaskBitmap(Canvas mbCanvas) {
        Bitmap maskBitmap = getMaskBitmap();
        if (maskBitmap != null) {
            // Clearing first stops earlier frames from piling up. The children are then redrawn,
            // and the gradient keeps their pixels only where the mask is opaque.
            mbCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
            super.dispatchDraw(mbCanvas);
            mbCanvas.drawBitmap(maskBitmap, xOffSet, yOffSet, mMaskPaint);
        }
    }

    private void drawUnmaskBitmap(Canvas ubCanvas) {
        ubCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
        super.dispatchDraw(ubCanvas);
    }

    private Bitmap getRenderMaskBitmap() {
        if (mRenderMaskBitmap == null) {
            mRenderMaskBitmap = createBitmap(mDrawableWidth, mDrawableHeight);
        }
        return mRenderMaskBitmap;
    }

    private Bitmap getRenderUnmaskBitmap() {
        if (mRenderUnmaskBitmap == null) {
            mRenderUnmaskBitmap = createBitmap(mDrawableWidth, mDrawableHeight);
        }
        return mRenderUnmaskBitmap;
    }


    private Bitmap getMaskBitmap() {
        // The mask is rebuilt when missing or recycled, so the recycling in stopAnim is undone on
        // the next animated draw.
        if (mMaskBitmap == null || mMaskBitmap.isRecycled()) {
            setMaskSize();
            try {
                Shader shader = createShader();
                mMaskBitmap = createBitmap(maskWidth, maskHeight);
                if (mMaskBitmap != null) {
                    Canvas ubCanvas = new Canvas(mMaskBitmap);
                    Paint paint = new Paint();
                    paint.setShader(shader);
                    ubCanvas.drawRect(0, 0, maskWidth, maskHeight, paint);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return mMaskBitmap;
    }

    private void setMaskSize() {
        // The mask is 2.5 times the image width so it can slide across the image; a 100 px wide
        // image gets a 250 px mask.
        maskWidth = (int) (mDrawableWidth * 2.5F);
        maskHeight = mDrawableHeight;
    }

    private Shader createShader() {
        // The gradient axis runs from the bottom at 35% of the mask width to the top at 65%, which
        // slants the band.
        float x1 = maskWidth * 0.35f;
        float y1 = (maskHeight) * 1.0f;
        float x2 = maskWidth * 0.65f;
        float y2 = (maskHeight) * 0.0f;
        return new LinearGradient(x1, y1, x2, y2, colors, positions, Shader.TileMode.CLAMP);
    }


    private Bitmap createBitmap(int w, int h) {
        Bitmap data = null;
        // On any Throwable, such as running out of memory or a zero size, this requests garbage
        // collection and tries once more. It returns null if that also fails, and callers then
        // skip that layer.
        try {
            data = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        } catch (Throwable e) {
            System.gc();
            try {
                data = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            } catch (Throwable e1) {
                e1.printStackTrace();
            }
        }
        return data;
    }


    private Animator getShiningAnimator() {
        if (mAnimator != null) {
            return mAnimator;
        }
        // The animator runs from 0 to 1.5 over 1200 ms and restarts forever, so it has to be
        // cancelled when the view stops showing.
        mAnimator = ValueAnimator.ofFloat(0, 1.5f);
        mAnimator.setDuration(DURATION);
        mAnimator.setFloatValues();
        mAnimator.setRepeatCount(ValueAnimator.INFINITE);
        mAnimator.setRepeatMode(ValueAnimator.RESTART);
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                final float value = (Float) animation.getAnimatedValue();
                handOffSetValue(value);
                invalidate();

            }
        });

        return mAnimator;
    }

    private void handOffSetValue(float value) {
        // Maps 0 to 1.5 onto -1.5 to 0 image widths. With a 100 px image, the 250 px mask starts
        // at -150 (covering -150 to 100) and ends at 0 (covering 0 to 250), so the band crosses
        // the image each cycle.
        xOffSet = (mDrawableWidth) * (value - 1.5f);
    }

    @Override
    public void setVisibility(int visibility) {
        // Any state other than VISIBLE, including INVISIBLE, stops the animation; becoming visible
        // restarts it.
        super.setVisibility(visibility);
        if (getVisibility() != View.VISIBLE) {
            stopAnim();
        } else {
            startAnim();
        }
    }


    public void stopAnim() {
        if (mIsAnimating) {
            mIsAnimating = false;
            getShiningAnimator().cancel();
            recycleBitmaps();
        }
        invalidate();
    }


    public void startAnim() {
        // A fresh animator replaces any old one, so each start begins a new cycle from the
        // beginning.
        if (!mIsAnimating) {
            mIsAnimating = true;
            if (mAnimator != null) {
                mAnimator.cancel();
                mAnimator = null;
            }
            getShiningAnimator();
            mAnimator.start();
        }
    }

    private void recycleBitmaps() {
        if (mMaskBitmap != null) {
            mMaskBitmap.recycle();
            mMaskBitmap = null;
        }
        if (mRenderMaskBitmap != null) {
            mRenderMaskBitmap.recycle();
            mRenderMaskBitmap = null;
        }
        if (mRenderUnmaskBitmap != null) {
            mRenderUnmaskBitmap.recycle();
            mRenderUnmaskBitmap = null;
        }
    }

    @Override
    public void setOnRefreshListener(OnRefreshCall callback) {
        this.mOnRefreshCall = callback;
    }

    @Override
    public void setRefreshing(boolean isRefreshing) {
        // setOnRefreshListener must be called first, because the callback is invoked before the
        // view is shown.
        if (isRefreshing) {
            mOnRefreshCall.onRefresh(RefreshManager.MODE_CIRCLE);
            this.setVisibility(View.VISIBLE);
        } else {
            this.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops the endless animator and frees the bitmaps when the view leaves the window.
        stopAnim();
    }
}
