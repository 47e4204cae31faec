/*
 * Draws a verification badge bitmap over the bottom-right of a Fresco avatar image, and optionally
 * an author bitmap at its bottom centre. Each constructor seeds the fields with the shared default
 * badge, then init reads the v_src and v_able attributes and decodes the badge. setVAble,
 * setVResId and setAuthorBitMap change that state and invalidate, and onDraw reads it after the
 * image itself is drawn. One default badge bitmap is decoded lazily and held in a static field
 * shared by all instances.
 */
package com.ss.android.globalcard.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.view.SimpleDraweeView;
import com.ss.android.globalcard.R;

public class VHeadView extends SimpleDraweeView {

    private boolean mIsAuthor = false;
    private int mShift = 0;
    private int mVResId;
    private static int sDefaultVResId = R.drawable.circle_verify_icon;
    private Bitmap mBitmapV;
    private Bitmap mAuthorBitmap;
    private static Bitmap sDefaultBitmapV;
    private Paint mPaint;
    private Boolean mVAble;
    /**
     * True when the last setAuthorBitMap call had author state on either side, old or new; it
     * keeps onDraw from returning early even when the badge is disabled.
     */
    private Boolean isAuthorAbleChanged;

    /**
     * All constructors seed the same defaults before init; sDefaultBitmapV can still be null here
     * for the first instance, which init then resolves.
     */
    public VHeadView(Context context) {
        super(context);
        mVResId = sDefaultVResId;
        mBitmapV = sDefaultBitmapV;
        mVAble = false;
        isAuthorAbleChanged = false;
        init(context, null);
    }

    public VHeadView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mVResId = sDefaultVResId;
        mBitmapV = sDefaultBitmapV;
        mVAble = false;
        isAuthorAbleChanged = false;
        init(context, attrs);
    }

    public VHeadView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mVResId = sDefaultVResId;
        mBitmapV = sDefaultBitmapV;
        mVAble = false;
        isAuthorAbleChanged = false;
        init(context, attrs);
    }

    public VHeadView(Context context, AttributeSet attrs, int defStyle, int defStyleRes) {
        super(context, attrs, defStyle, defStyleRes);
        mVResId = sDefaultVResId;
        mBitmapV = sDefaultBitmapV;
        mVAble = false;
        isAuthorAbleChanged = false;
        init(context, attrs);
    }

    public VHeadView(Context context, GenericDraweeHierarchy hierarchy) {
        super(context, hierarchy);
        mVResId = sDefaultVResId;
        mBitmapV = sDefaultBitmapV;
        mVAble = false;
        isAuthorAbleChanged = false;
        init(context, null);
    }

    private void init(Context context, AttributeSet attrs) {
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.VHeadView);
        mVResId = ta.getResourceId(R.styleable.VHeadView_v_src, sDefaultVResId);
        mVAble = ta.getBoolean(R.styleable.VHeadView_v_able, false);
        ta.recycle();

        // Only a non-default v_src is decoded per instance; the default id reuses the static
        // bitmap.
        if (mVResId != sDefaultVResId)
            mBitmapV = BitmapFactory.decodeResource(getResources(), mVResId);
        // Falls back to the shared default when the custom decode returned null or the bitmap was
        // recycled; mBitmapV stays null only if the default also fails to decode.
        if (mBitmapV == null || mBitmapV.isRecycled()) {
            if (sDefaultBitmapV == null || sDefaultBitmapV.isRecycled()) {
                sDefaultBitmapV = BitmapFactory.decodeResource(getResources(),
                        sDefaultVResId);
            }
            if (sDefaultBitmapV != null && !sDefaultBitmapV.isRecycled())
                mBitmapV = sDefaultBitmapV;
        }
        mPaint = new Paint();
    }

    /**
     * Decodes synchronously on the calling thread. If decoding returns null, the old bitmap and
     * old id are both kept, though the view still redraws. Passing the current id does nothing.
     */
    public void setVResId(int resId) {
        if (resId != mVResId) {
            Bitmap bm = BitmapFactory.decodeResource(getResources(), resId);
            if (bm != null) {
                mBitmapV = bm;
                mVResId = resId;
            }
            invalidate();
        }
    }

    public void setVAble(boolean vAble) {
        if (mVAble != vAble) {
            mVAble = vAble;
            invalidate();
        }
    }

    public void setAuthorBitMap(boolean isAuthor) {
        if (mIsAuthor || isAuthor) {
            isAuthorAbleChanged = true;
        } else {
            isAuthorAbleChanged = false;
        }
        mAuthorBitmap = null;
        mIsAuthor = isAuthor;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Skips the extra drawing when there is no enabled badge, unless author state has changed.
        if ((mBitmapV == null || !mVAble) && !isAuthorAbleChanged) {
            return;
        }
        int w = getWidth();
        int h = getHeight();
        // The badge sits at the bottom-right of the centred square of side d. Example: w=100,
        // h=80, badge 20x20, mShift 0 gives d=80, left=60, top=60, and since w>h left moves by 10
        // to 70. mShift pulls the badge left by that many pixels.
        int d = Math.min(w, h);
        int left = d - mBitmapV.getWidth() - mShift;
        int top = d - mBitmapV.getHeight();
        if (w > h) {
            left += (w - h) / 2;
        } else {
            top += (h - w) / 2;
        }
        if (mBitmapV != null && mVAble) {
            canvas.drawBitmap(mBitmapV, left, top, mPaint);
        }
        // Placed at the bottom centre of the d-by-d square measured from the top-left, without the
        // centring offset the badge gets.
        if (mAuthorBitmap != null && mIsAuthor) {
            canvas.drawBitmap(mAuthorBitmap, (d - mAuthorBitmap.getWidth()) / 2, (d - mAuthorBitmap.getHeight()), mPaint);
        }
    }

    public boolean isAuthor() {
        return mIsAuthor;
    }

    /**
     * Unlike setAuthorBitMap, this neither updates isAuthorAbleChanged nor invalidates, so the
     * change shows at the next redraw.
     */
    public void setAuthor(boolean author) {
        mIsAuthor = author;
    }
}
