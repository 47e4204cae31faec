/*
 * Lays out the target at a vertical offset with the header just above it and the footer just below
 * it, so moving the offset reveals one or the other. A gesture becomes a drag in tryStartDrag only
 * when the target cannot scroll further that way. onTouchEvent then scales finger movement by the
 * drag ratio into mOffset, and onRelease either starts a refresh or load-more or animates back.
 * mStatus goes from default to swiping to refreshing and back to default, and refreshing holds the
 * header open until setRefreshing(false). Every offset change passes through setOffset, which
 * requests a layout and forwards the value to the visible trigger view.
 */
package com.ss.android.basicapi.ui.swipetoloadlayout;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import com.ss.android.basicapi.R;

/**
 * Holds a scrolling target (id swipe_target) with an optional header (swipe_refresh_header, or
 * setHeaderView) and footer (swipe_load_more_footer). Pulling the target down at its top past the
 * refresh trigger offset refreshes; pulling it up at its end past the load-more trigger offset
 * loads more. Header and footer follow the swipe through SwipeTrigger.
 */
public class SwipeToLoadLayout extends ViewGroup {
    /**
     * Values of mStatus: default is idle, swiping lasts through a drag, and refreshing keeps the
     * header open. Loading more has no status value of its own.
     */
    private static final int STATUS_DEFAULT = 0;
    private static final int STATUS_SWIPING = 1;
    private static final int STATUS_REFRESHING = 2;
    /**
     * Length in milliseconds of every offset animation, whether it opens to the trigger offset or
     * closes to zero.
     */
    private static final int DURATION = 200;

    private View mHeaderView;
    private View mTargetView;
    private View mFooterView;
    private OnRefreshListener mRefreshListener;
    private OnLoadMoreListener mLoadMoreListener;

    private boolean mRefreshEnabled;
    private boolean mLoadMoreEnabled;
    /**
     * Fraction of finger travel that moves the content: at 0.5, a 100-pixel drag shifts it by 50
     * pixels.
     */
    private final float mDragRatio;
    /**
     * Pull-down distance that a release must reach to start a refresh. An attribute value of 0 or
     * less is replaced in the constructor.
     */
    private int mRefreshTriggerOffset;
    private int mLoadMoreTriggerOffset;
    /**
     * Caps on the pull distance in each direction; 0 or less means no cap.
     */
    private int mRefreshFinalDragOffset;
    private int mLoadMoreFinalDragOffset;
    private final int mTouchSlop;

    private int mStatus = STATUS_DEFAULT;
    /**
     * Current content offset in pixels: positive shows the header, negative shows the footer.
     */
    private int mOffset;
    /**
     * Set by tryStartDrag: 1 for a pull down toward refresh, -1 for a pull up toward load more. It
     * is kept after the drag so onRelease can use it.
     */
    private int mDirection;
    /**
     * Y of the last ACTION_DOWN, measured against the touch slop before a drag starts.
     */
    private float mDownY;
    /**
     * Y of the previous move once dragging, so each move adds only its own delta to mOffset.
     */
    private float mLastY;
    /**
     * True from a started drag until the matching up or cancel; while true, onInterceptTouchEvent
     * takes the gesture from the target.
     */
    private boolean mDragging;
    /**
     * The running offset animation, kept so that a new drag or animation can cancel it first.
     */
    private ValueAnimator mAnimator;

    public SwipeToLoadLayout(Context context) {
        this(context, null);
    }

    public SwipeToLoadLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SwipeToLoadLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        float density = getResources().getDisplayMetrics().density;
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SwipeToLoadLayout, defStyleAttr, 0);
        mRefreshEnabled = a.getBoolean(R.styleable.SwipeToLoadLayout_refresh_enabled, true);
        mLoadMoreEnabled = a.getBoolean(R.styleable.SwipeToLoadLayout_load_more_enabled, true);
        mDragRatio = a.getFloat(R.styleable.SwipeToLoadLayout_drag_ratio, 0.5f);
        mRefreshTriggerOffset = a.getDimensionPixelOffset(R.styleable.SwipeToLoadLayout_refresh_trigger_offset, 0);
        // The default load-more trigger is 48 dp, which is 96 px at density 2.
        mLoadMoreTriggerOffset = a.getDimensionPixelOffset(R.styleable.SwipeToLoadLayout_load_more_trigger_offset, (int) (48 * density));
        mRefreshFinalDragOffset = a.getDimensionPixelOffset(R.styleable.SwipeToLoadLayout_refresh_final_drag_offset, 0);
        mLoadMoreFinalDragOffset = a.getDimensionPixelOffset(R.styleable.SwipeToLoadLayout_load_more_final_drag_offset, 0);
        a.recycle();
        // An unset or non-positive refresh trigger becomes 68 dp, for example 136 px at density 2.
        if (mRefreshTriggerOffset <= 0) {
            mRefreshTriggerOffset = (int) (68 * density);
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Children are found by id, so their order in the layout does not matter.
        mHeaderView = findViewById(R.id.swipe_refresh_header);
        mTargetView = findViewById(R.id.swipe_target);
        mFooterView = findViewById(R.id.swipe_load_more_footer);
        // Without a swipe_target id, the first child becomes the target.
        if (mTargetView == null && getChildCount() > 0) {
            mTargetView = getChildAt(0);
        }
        // Moving the header to the end of the child list makes it draw after the target where the
        // two overlap.
        if (mHeaderView != null) {
            mHeaderView.bringToFront();
        }
    }

    /**
     * Replaces the header. The old one is removed unless it is the same view, and the new one is
     * added only when it has no parent yet. Passing null just removes the header.
     */
    public void setHeaderView(View view) {
        if (mHeaderView != null && mHeaderView != view) {
            removeView(mHeaderView);
        }
        mHeaderView = view;
        if (view != null && view.getParent() == null) {
            addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        mRefreshListener = listener;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        mLoadMoreListener = listener;
    }

    public void setRefreshEnabled(boolean enabled) {
        mRefreshEnabled = enabled;
    }

    public void setLoadMoreEnabled(boolean enabled) {
        mLoadMoreEnabled = enabled;
    }

    /**
     * Starting shows the header and tells the refresh listener; stopping hides the header again.
     */
    public void setRefreshing(boolean refreshing) {
        // Ignored while already refreshing or when refresh is disabled. onPrepare is sent only
        // from idle, because a swipe in progress has already prepared the header in tryStartDrag.
        if (refreshing) {
            if (mStatus == STATUS_REFRESHING || !mRefreshEnabled) {
                return;
            }
            if (mStatus == STATUS_DEFAULT && mHeaderView instanceof SwipeTrigger) {
                ((SwipeTrigger) mHeaderView).onPrepare();
            }
            startRefresh();
        } else if (mStatus == STATUS_REFRESHING) {
            mStatus = STATUS_DEFAULT;
            if (mHeaderView instanceof SwipeTrigger) {
                ((SwipeTrigger) mHeaderView).onComplete();
            }
            scrollBackToStart(mHeaderView);
        }
    }

    /**
     * Starting tells the footer and the load-more listener; the list shows the loading itself.
     */
    public void setLoadingMore(boolean loadingMore) {
        // Starts only from idle and when enabled. Stopping resets the footer whatever the status
        // is, and it does not move the offset.
        if (loadingMore) {
            if (mStatus == STATUS_DEFAULT && mLoadMoreEnabled) {
                startLoadMore();
            }
        } else if (mFooterView instanceof SwipeTrigger) {
            ((SwipeTrigger) mFooterView).onComplete();
            ((SwipeTrigger) mFooterView).onReset();
        }
    }

    /**
     * Status is set first so that setOffset passes isComplete false during the opening animation.
     * The header is then animated to the trigger offset and held there until setRefreshing(false).
     */
    private void startRefresh() {
        mStatus = STATUS_REFRESHING;
        if (mHeaderView instanceof SwipeRefreshTrigger) {
            ((SwipeRefreshTrigger) mHeaderView).onRefresh();
        }
        animateOffsetTo(mRefreshTriggerOffset, null);
        if (mRefreshListener != null) {
            mRefreshListener.onRefresh();
        }
    }

    /**
     * Only notifies the footer and the listener; it changes neither mStatus nor the offset, so
     * after a pull-up onRelease still scrolls the footer back.
     */
    private void startLoadMore() {
        if (mFooterView instanceof SwipeLoadMoreTrigger) {
            ((SwipeLoadMoreTrigger) mFooterView).onLoadMore();
        }
        if (mLoadMoreListener != null) {
            mLoadMoreListener.onLoadMore();
        }
    }

    /**
     * Animates the offset to zero and calls onReset at the end, but only if the status is still
     * default when the animation finishes.
     */
    private void scrollBackToStart(final View trigger) {
        animateOffsetTo(0, new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (trigger instanceof SwipeTrigger && mStatus == STATUS_DEFAULT) {
                    ((SwipeTrigger) trigger).onReset();
                }
            }
        });
    }

    /**
     * Any running animation is cancelled first, with its listeners removed beforehand so its end
     * callback does not fire. Each frame then goes through setOffset with automatic set to true.
     */
    private void animateOffsetTo(int target, Animator.AnimatorListener listener) {
        cancelAnimation();
        mAnimator = ValueAnimator.ofInt(mOffset, target).setDuration(DURATION);
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                setOffset((Integer) animation.getAnimatedValue(), true);
            }
        });
        if (listener != null) {
            mAnimator.addListener(listener);
        }
        mAnimator.start();
    }

    private void cancelAnimation() {
        if (mAnimator != null) {
            mAnimator.removeAllListeners();
            mAnimator.cancel();
            mAnimator = null;
        }
    }

    /**
     * Stores the offset and requests a layout. The header hears offsets above zero, the footer
     * hears offsets below zero, and no view hears zero. isComplete is true only for animated moves
     * made while idle, which are the closes after a release or after setRefreshing(false).
     */
    private void setOffset(int offset, boolean automatic) {
        mOffset = offset;
        requestLayout();
        View trigger = offset > 0 ? mHeaderView : (offset < 0 ? mFooterView : null);
        if (trigger instanceof SwipeTrigger) {
            ((SwipeTrigger) trigger).onMove(offset, mStatus == STATUS_DEFAULT && automatic, automatic);
        }
    }

    /**
     * Starts a drag only from idle, only with a target, and only once the finger has travelled
     * more than the touch slop toward an edge the target cannot scroll past. For example, with a
     * slop of 16, dy 20 at the top with refresh enabled gives direction 1, while dy -10 does
     * nothing yet.
     */
    private boolean tryStartDrag(float dy) {
        if (mStatus != STATUS_DEFAULT || mTargetView == null) {
            return false;
        }
        if (dy > mTouchSlop && mRefreshEnabled && !mTargetView.canScrollVertically(-1)) {
            mDirection = 1;
        } else if (dy < -mTouchSlop && mLoadMoreEnabled && !mTargetView.canScrollVertically(1)) {
            mDirection = -1;
        } else {
            return false;
        }
        // Cancelling the animation lets the drag continue from the current offset instead of
        // fighting a close or an open.
        cancelAnimation();
        mStatus = STATUS_SWIPING;
        View trigger = mDirection > 0 ? mHeaderView : mFooterView;
        if (trigger instanceof SwipeTrigger) {
            ((SwipeTrigger) trigger).onPrepare();
        }
        mDragging = true;
        return true;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // When disabled, every touch goes straight to the children.
        if (!isEnabled()) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = mLastY = ev.getY();
                mDragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // Once a drag starts, mLastY is reset to the current y, so the slop already
                // travelled is not added to the offset.
                if (!mDragging && tryStartDrag(ev.getY() - mDownY)) {
                    mLastY = ev.getY();
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mDragging = false;
                break;
        }
        // Returning true takes the rest of the gesture away from the target and sends it to
        // onTouchEvent.
        return mDragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Claiming DOWN keeps the later events of a gesture that no child took coming here.
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = mLastY = ev.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!mDragging) {
                    if (tryStartDrag(ev.getY() - mDownY)) {
                        mLastY = ev.getY();
                    }
                    return true;
                }
                // Adds the finger delta since the last move, scaled by the drag ratio, to mOffset.
                // For example, offset 40 plus a 30 px move at ratio 0.5 gives 55.
                int offset = (int) (mOffset + (ev.getY() - mLastY) * mDragRatio);
                mLastY = ev.getY();
                if (mDirection > 0) {
                    // A pull-down stays between 0 and the final drag offset when one is set. For
                    // example, a cap of 200 turns 230 into 200, and a reverse drag stops at 0
                    // instead of showing the footer.
                    offset = Math.max(0, mRefreshFinalDragOffset > 0 ? Math.min(offset, mRefreshFinalDragOffset) : offset);
                } else {
                    // A pull-up mirrors this, staying between minus the load-more cap and 0.
                    offset = Math.min(0, mLoadMoreFinalDragOffset > 0 ? Math.max(offset, -mLoadMoreFinalDragOffset) : offset);
                }
                setOffset(offset, false);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mDragging) {
                    mDragging = false;
                    // Only ACTION_UP counts as a release that may trigger; a cancel always springs
                    // back.
                    onRelease(ev.getActionMasked() == MotionEvent.ACTION_UP);
                }
                return true;
        }
        return super.onTouchEvent(ev);
    }

    /**
     * Tells the trigger, returns to idle, then picks one outcome. A pull-down at or past the
     * refresh trigger refreshes and stays open. A pull-up at or past the load-more trigger loads
     * and still scrolls back. Anything else scrolls back. For example, with a trigger of 136, an
     * offset of 140 refreshes and an offset of 120 closes.
     */
    private void onRelease(boolean released) {
        View trigger = mDirection > 0 ? mHeaderView : mFooterView;
        if (trigger instanceof SwipeTrigger) {
            ((SwipeTrigger) trigger).onRelease();
        }
        // Idle is restored before either outcome, so scrollBackToStart can reset the trigger and
        // startRefresh can move on to refreshing from a settled state.
        mStatus = STATUS_DEFAULT;
        if (released && mDirection > 0 && mOffset >= mRefreshTriggerOffset) {
            startRefresh();
            return;
        }
        if (released && mDirection < 0 && -mOffset >= mLoadMoreTriggerOffset) {
            startLoadMore();
        }
        scrollBackToStart(trigger);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The target fills the space inside the padding exactly. Header and footer get that same
        // width and whatever height they ask for, because they are placed outside the target's
        // bounds.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = getMeasuredWidth() - getPaddingLeft() - getPaddingRight();
        int height = getMeasuredHeight() - getPaddingTop() - getPaddingBottom();
        if (mTargetView != null) {
            mTargetView.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        }
        int unspecified = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        int exactWidth = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
        if (mHeaderView != null) {
            mHeaderView.measure(exactWidth, unspecified);
        }
        if (mFooterView != null) {
            mFooterView.measure(exactWidth, unspecified);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        layoutChildren();
    }

    /**
     * Every child shifts by mOffset. The target starts at the top padding, the header ends where
     * the target begins, and the footer starts at the bottom padding edge. For example, offset 100
     * with a 150-pixel header and no padding exposes the header's lower 100 pixels.
     */
    private void layoutChildren() {
        int left = getPaddingLeft();
        int top = getPaddingTop() + mOffset;
        int bottom = getMeasuredHeight() - getPaddingBottom() + mOffset;
        if (mTargetView != null) {
            mTargetView.layout(left, top, left + mTargetView.getMeasuredWidth(), top + mTargetView.getMeasuredHeight());
        }
        if (mHeaderView != null) {
            mHeaderView.layout(left, top - mHeaderView.getMeasuredHeight(), left + mHeaderView.getMeasuredWidth(), top);
        }
        if (mFooterView != null) {
            mFooterView.layout(left, bottom, left + mFooterView.getMeasuredWidth(), bottom + mFooterView.getMeasuredHeight());
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops any animation so that no frame changes the offset after detaching.
        cancelAnimation();
    }
}
