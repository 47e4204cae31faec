/*
 * Controls a series activity entrance banner whose views already exist in the host Activity's
 * layout. The constructor looks up all views once. showActivityEntrance hides the container for an
 * invalid model; otherwise it fills the text and tag count and attaches one shared click listener
 * to the content text, bag icon and close icon. Tapping the content or the bag opens the model's
 * URL and reports a click event carrying the cached series name and id. Tapping close runs tuckup,
 * which fades the inner row, slides the side views apart, then pops the tag in.
 */
package com.ss.android.auto.drivers.animation;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.ss.android.auto.drivers.R;
import com.ss.android.auto.drivers.model.ActivityEntranceModel;
import com.ss.android.auto.drivers.ui.TagView;
import com.ss.android.proxy.AdsAppBaseActivityProxy;
import com.ss.android.proxy.event.EventClick;
import com.ss.android.proxy.event.GlobalstatManagerProxy;

/**
 * DESC: 车系活动入口
 */
public class ActivityEntranceBuilder {
    /**
     * Cached from the last valid model so the click event can report them.
     */
    private String mSeriesName;
    private String mSeriesId;
    private View mLlContaint;
    private View mInnerLl;
    private TextView mTvContent;
    private TagView mTagView;
    private View mCloseView;
    private View mImBag;
    private View mRightView;
    private View mLeftView;

    /**
     * The Activity must already have set its content view containing these ids; otherwise the
     * lookups return null and later calls fail.
     */
    public ActivityEntranceBuilder(Activity context) {
        mLlContaint = context.findViewById(R.id.ll_containt);
        mInnerLl = context.findViewById(R.id.inner_ll);
        mTvContent = context.findViewById(R.id.tv_content);
        mTagView = context.findViewById(R.id.mission_tag_view);
        mCloseView = context.findViewById(R.id.iv_activity_close);
        mImBag = context.findViewById(R.id.im_bag);
        mLeftView = context.findViewById(R.id.left_view);
        mRightView = context.findViewById(R.id.right_layout);
    }

    public void showActivityEntrance(final ActivityEntranceModel activityEntranceModel) {
        // An invalid model hides the whole container and returns before any listener is attached.
        if(!activityEntranceModel.isValid()){
            mLlContaint.setVisibility(View.GONE);
            return;
        }
        mSeriesName = activityEntranceModel.seriesName;
        mSeriesId = activityEntranceModel.seriesId;
        mTvContent.setText(activityEntranceModel.desc);

        mLlContaint.setVisibility(View.VISIBLE);
        mTagView.setTagType(-1);
        mTagView.setNumber(activityEntranceModel.count);
        // A single listener dispatches on view id; clicks from any other id do nothing.
        View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.tv_content:
                    case R.id.im_bag:
                        AdsAppBaseActivityProxy.instance().startAdsAppActivity(activityEntranceModel.openUrl);
                        new EventClick().page_id(GlobalstatManagerProxy.getInstance()
                                .getCurPageId()).obj_id("car_talk_main_act_list_entrance")
                                .car_series_name(mSeriesName)
                                .car_series_id(mSeriesId)
                                .demand_id("100521")
                                .report();
                        break;
                    case R.id.iv_activity_close:
                        tuckup();
                        break;
                }
            }
        };
        mCloseView.setOnClickListener(clickListener);
        mImBag.setOnClickListener(clickListener);
        mTvContent.setOnClickListener(clickListener);
    }

    /**
     * The set plays three phases in order: a 170 ms fade, then two 330 ms slides together, then
     * the tag's 600 ms scales and 500 ms fade together. That comes to about 170 + 330 + 600 = 1100
     * ms in total.
     */
    private void tuckup() {
        Animator fadeAnimator = ObjectAnimator.ofFloat(mInnerLl, "alpha", 1f, 0f);
        fadeAnimator.setDuration(17 * 10);

        float rightX = mRightView.getTranslationX();
        // Each slide starts from the view's current translation. The right view moves left by its
        // own width and the left view moves right by its own width, using the widths measured at
        // tap time.
        Animator xAnimationRight = ObjectAnimator.ofFloat(mRightView, "translationX", rightX, -mRightView.getWidth());
        xAnimationRight.setDuration(11 * 30);

        float leftX = mLeftView.getTranslationX();
        Animator xAnimationLeft = ObjectAnimator.ofFloat(mLeftView, "translationX", leftX, mLeftView.getWidth());
        xAnimationLeft.setDuration(11 * 30);

        // The tag scales from nothing, overshoots to 1.2, then settles at 1; scaleY mirrors this.
        ObjectAnimator objectAnimator1 = ObjectAnimator.ofFloat(mTagView, "scaleX", 0f, 1.2f, 1f);
        objectAnimator1.setDuration(20 * 30);

        ObjectAnimator objectAnimator2 = ObjectAnimator.ofFloat(mTagView, "scaleY", 0f, 1.2f, 1f);
        objectAnimator2.setDuration(20 * 30);

        //用来处理透明度
        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(mTagView, "alpha", 0, 1.0f);
        objectAnimator.setDuration(500);

        // The listener is attached only to the tag's fade. Because the outer set is sequential,
        // the tag becomes visible only after the slides finish.
        Animator.AnimatorListener animatorListener = buildAnimationListener(objectAnimator);
        objectAnimator.addListener(animatorListener);

        AnimatorSet xValueAnimators = new AnimatorSet();
        xValueAnimators.playTogether(xAnimationRight, xAnimationLeft);

        AnimatorSet yValueAnimator2 = new AnimatorSet();
        yValueAnimator2.playTogether(objectAnimator1, objectAnimator2, objectAnimator);

        AnimatorSet animatorSet2 = new AnimatorSet();
        animatorSet2.playSequentially(fadeAnimator, xValueAnimators, yValueAnimator2);
        animatorSet2.start();
    }

    /**
     * The identity check means only the animator passed in here can make the tag visible.
     */
    private Animator.AnimatorListener buildAnimationListener(final ObjectAnimator objectAnimator) {
        return new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
                if (animator == objectAnimator) {
                    mTagView.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onAnimationEnd(Animator animator) {
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        };
    }
}
