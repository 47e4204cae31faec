/*
 * A pull-down refresh header that inflates a layout with a loading indicator and a text label,
 * then drives both from the swipe layout's callbacks. The expected order is onPrepare, then onMove
 * during the drag, then onRelease, onRefresh, onComplete and onReset. mStatus keeps the label from
 * being reset on every move by remembering which threshold side the drag is on. isRelease freezes
 * onMove output from release until reset, so the indicator is not redrawn while the header springs
 * back.
 */
package com.ss.android.basicapi.ui.swipetoloadlayout.header;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ss.android.basicapi.R;
import com.ss.android.basicapi.ui.swipetoloadlayout.SwipeRefreshTrigger;
import com.ss.android.basicapi.ui.swipetoloadlayout.SwipeTrigger;
import com.ss.android.basicapi.ui.util.app.DimenHelper;
import com.ss.android.basicapi.ui.view.PullLoadingView;

public class RefreshLinearHeader extends LinearLayout implements SwipeTrigger, SwipeRefreshTrigger{
    private static final String TAG = "RefreshLgstinearHeader";
    private Context mContext;

    /**
     * Starts as refreshing, so onMove leaves the label alone until onPrepare sets STATUS_NONE.
     */
    private int mStatus = STATUS_REFRESHING;
    /**
     * Set by onRelease and cleared only by onReset; while true, onMove does nothing.
     */
    private boolean isRelease;

    //刷新时容器内内容的最大高度
    private int maxHeight = DimenHelper.dp2px(68f);

    /**
     * Drag states: STATUS_LESS and STATUS_GT come from comparing the pull distance with maxHeight,
     * and STATUS_REFRESHING is set by onRefresh and blocks label changes.
     */
    public final static int STATUS_NONE = -1;//没有做任何事
    public final static int STATUS_LESS = 0;//松手不会刷新
    public final static int STATUS_GT = 1;//松手即刷新
    public final static int STATUS_REFRESHING = 2;//刷新中

    private PullLoadingView mPullLoadingView;
    private TextView mLoadingText;

    public RefreshLinearHeader(Context context) {
        super(context);
        init(context);
    }

    public RefreshLinearHeader(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public RefreshLinearHeader(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Wraps the inflated layout inside this LinearLayout instead of merging it, and starts with
     * the refreshing label.
     */
    private void init(Context context) {
        final View rootView = View.inflate(context, R.layout.refresh_view, null);

        mPullLoadingView = (PullLoadingView) rootView.findViewById(R.id.pull_to_refresh_image);
        mLoadingText = (TextView) rootView.findViewById(R.id.pull_to_refresh_text);

        mLoadingText.setText(R.string.refresh_header_refreshing);

        final LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        addView(rootView,lp);
    }

    /**
     * 处于可下拉刷新状态
     */
    @Override
    public void onPrepare() {
        Log.d(TAG,"onPrepare: ");
        mStatus = STATUS_NONE;
    }

    @Override
    public void onMove(int y, boolean isComplete, boolean automatic) {
        if (!isRelease) {
            if (mStatus != STATUS_REFRESHING) {//不是刷新状态
                int status;
                // With maxHeight at 68dp, which is 204 pixels on a 3x screen, a pull of 150 gives
                // STATUS_LESS and a pull of 210 gives STATUS_GT.
                if (y < maxHeight) {
                    status = STATUS_LESS;
                } else {
                    status = STATUS_GT;
                }
                // Sets the text only when the side of the threshold changes, not on every move.
                if (mStatus != status) {//记录上一次的状态
                    mStatus = status;
                    if (mStatus == STATUS_LESS) {
                        mLoadingText.setText(R.string.refresh_header_less);
                    } else if (mStatus == STATUS_GT) {
                        mLoadingText.setText(R.string.refresh_header_gt);
                    }
                }
            }

            // Progress is the distance divided by 80 with no clamp here. A pull of 40 gives 0.5,
            // and a pull of 160 gives 2.0.
            mPullLoadingView.setPullProgress(y / 80f);
        }
    }

    @Override
    public void onRelease() {
        Log.d(TAG,"onRelease: ");
        isRelease = true;
    }

    @Override
    public void onComplete() {
        Log.d(TAG,"onComplete: ");
    }

    @Override
    public void onReset() {
        Log.d(TAG,"onReset: ");
        isRelease = false;
        // Stops the animation that onRefresh started. mStatus stays at refreshing until the next
        // onPrepare.
        mPullLoadingView.clearAnimation();
    }

    @Override
    public void onRefresh() {
        Log.d(TAG,"onRefresh: ");
        // Setting refreshing here keeps the label from being overwritten by any onMove that comes
        // before onReset.
        mStatus = STATUS_REFRESHING;
        mLoadingText.setText(R.string.refresh_header_refreshing);
        mPullLoadingView.startAnimation(null);
    }


}
