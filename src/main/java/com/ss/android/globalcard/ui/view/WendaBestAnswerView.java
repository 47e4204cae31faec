/*
 * Shows one best-answer comment: an avatar with verification badge, the user name, the text, a
 * relative create time and optional identity details such as a medal, a car description with a
 * separating dot, and a group-owner marker. init inflates the layout into this frame and caches
 * its child views once. bindData then fills them from a CommentBean and keeps the bean and
 * listener for onClick. Tapping the avatar forwards the bean's schema string to the
 * OnBestAnswerClickListener.
 */
package com.ss.android.globalcard.ui.view;

import android.content.Context;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.bytedance.common.utility.UIUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.ss.android.basicapi.ui.util.app.DimenHelper;
import com.ss.android.globalcard.R;
import com.ss.android.globalcard.bean.CommentBean;
import com.ss.android.globalcard.utils.TimeUtils;

public class WendaBestAnswerView extends FrameLayout implements View.OnClickListener {

    private VHeadView mSdvUserAvatar;
    private TextView mTvUserName;
    private TextView mTvContent;
    private TextView mTvWendaCreateTime;
    private TextView mTvWendaSeriesName;
    private View mDot;
    private View mCheyouOwner;
    private SimpleDraweeView mSdMedal;
    private final int dp32 = DimenHelper.dp2px(32);
    private CommentBean mCommentBean;
    private OnBestAnswerClickListener mOnBestAnswerClickListener;

    public WendaBestAnswerView(@NonNull Context context) {
        this(context, null);
    }

    public WendaBestAnswerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Both shorter constructors chain here, so the layout is inflated exactly once per instance.
     */
    public WendaBestAnswerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context ctx) {
        // attachToRoot is true, so the returned view is this frame itself and the lookups below
        // search the inflated children.
        View view = LayoutInflater.from(ctx).inflate(R.layout.global_card_view_best_answer, this, true);
        mSdvUserAvatar = (VHeadView) view.findViewById(R.id.sdv_avatar);
        mTvUserName = (TextView) view.findViewById(R.id.tv_user_name);
        mTvContent = (TextView) view.findViewById(R.id.tv_content);
        mTvWendaCreateTime = (TextView) view.findViewById(R.id.tv_wenda_create_time);
        mDot = view.findViewById(R.id.v_dot);
        mTvWendaSeriesName = (TextView) view.findViewById(R.id.tv_wenda_series_name);
        mCheyouOwner = view.findViewById(R.id.sd_cheyou_owner);
        mSdMedal = (SimpleDraweeView) view.findViewById(R.id.sd_medal);
    }

    /**
     * A null bean is ignored, which leaves whatever was bound before on screen. The bean and
     * listener are stored together, and onClick relies on that.
     */
    public void bindData(CommentBean commentBean, OnBestAnswerClickListener onBestAnswerClickListener) {
        if (commentBean != null) {
            mCommentBean = commentBean;
            mOnBestAnswerClickListener = onBestAnswerClickListener;
            if (!TextUtils.isEmpty(commentBean.avatar_url)) {
                mSdvUserAvatar.setImageURI(Uri.parse(commentBean.avatar_url));
            } else {
                // Clearing the URI drops a previously bound avatar instead of leaving it showing.
                mSdvUserAvatar.setImageURI((Uri) null);
            }
            // Badge visibility follows user_verfied. The small bordered badge replaces whatever
            // v_src the layout declared, and VHeadView skips the decode on later binds because the
            // id is then unchanged.
            mSdvUserAvatar.setVAble(commentBean.user_verfied);
            mSdvUserAvatar.setVResId(R.drawable.vtag_border_small);
            mSdvUserAvatar.setOnClickListener(this);
            mTvUserName.setText(commentBean.user_name);
            mTvContent.setText(commentBean.text);
            if (!TextUtils.isEmpty(commentBean.create_time)) {
                // create_time is a string of seconds. TimeUtils turns it into a relative label,
                // and a value that does not parse shows as just now.
                mTvWendaCreateTime.setText(TimeUtils.formatTimestampInSeconds(commentBean.create_time));
                UIUtils.setViewVisibility(mTvWendaCreateTime, VISIBLE);
            } else {
                UIUtils.setViewVisibility(mTvWendaCreateTime, GONE);
            }

            if (commentBean.motor_identity_info != null) {
                if (!TextUtils.isEmpty(commentBean.motor_identity_info.answerer_medal_url)) {
                    mSdMedal.setImageURI(Uri.parse(commentBean.motor_identity_info.answerer_medal_url));
                    UIUtils.setViewVisibility(mSdMedal, VISIBLE);
                } else {
                    UIUtils.setViewVisibility(mSdMedal, GONE);
                }

                if (!TextUtils.isEmpty(commentBean.motor_identity_info.car_identity_desc)) {
                    mTvWendaSeriesName.setText(commentBean.motor_identity_info.car_identity_desc);
                    UIUtils.setViewVisibility(mTvWendaSeriesName, VISIBLE);
                    UIUtils.setViewVisibility(mDot, VISIBLE);
                } else {
                    // 无车系
                    UIUtils.setViewVisibility(mTvWendaSeriesName, GONE);
                }

                //是否车友群群主
                if (!TextUtils.isEmpty(commentBean.motor_identity_info.cheyou_master_identity_desc)) {
                    // The marker is shown whenever an owner description exists. Without one it
                    // becomes INVISIBLE rather than GONE, so its space is kept and the
                    // neighbouring views do not shift.
                    UIUtils.setViewVisibility(mCheyouOwner, VISIBLE);
                } else {
                    // 没有群标签的预留标签位置。
                    UIUtils.setViewVisibility(mCheyouOwner, INVISIBLE);
                }
            } else {
                // With no identity info every identity view is hidden, and the owner marker again
                // becomes only INVISIBLE so its slot is kept.
                UIUtils.setViewVisibility(mDot, GONE);
                UIUtils.setViewVisibility(mTvWendaSeriesName, GONE);
                UIUtils.setViewVisibility(mSdMedal, GONE);
                UIUtils.setViewVisibility(mCheyouOwner, INVISIBLE);
            }

        }
    }

    @Override
    public void onClick(View v) {
        // bindData registers this as the avatar's click listener. mCommentBean is set in the same
        // call as the listener, so it is non-null here whenever the listener is.
        if (v == mSdvUserAvatar || v == mTvUserName) {
            if (mOnBestAnswerClickListener != null) {
                mOnBestAnswerClickListener.onUserInfoClick(mCommentBean.schema);
            }
        }
    }

    /**
     * Receives the comment's schema string when the user info is tapped; the host decides how to
     * open it.
     */
    public interface OnBestAnswerClickListener {
        void onUserInfoClick(String openUrl);
    }
}
