/*
 * Shows a publish panel with three choices (video, picture, text) over a floating button and a
 * rotating icon, all built lazily on the first show(). show() and dismiss() run opposite 150 ms
 * fade-and-scale animations on the same child views. The animator listeners switch the views
 * between VISIBLE and GONE. Each click goes through onClick, which tells the item listener which
 * type was chosen, then closes the panel and tells the dismiss listener.
 */
package com.ss.android.auto.drivers.view.post;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.ss.android.auto.drivers.R;
import com.ss.android.basicapi.ui.util.app.DimenHelper;
import com.yinglan.shadowimageview.ShadowImageView;

public class PublishTopicLayout extends RelativeLayout implements View.OnClickListener {

    private View panelView;

    private View llPublishPic;

    private View llPublishText;

    private View llPublishVideo;

    private ShadowImageView publishButton;
    private ImageView realpublishButton;

    /**
     * Type codes passed to PublishItemClickListener.itemClick: 0 for video, 1 for picture, 2 for
     * text.
     */
    public static final int PUBLISH_VIDEO = 0;
    public static final int PUBLISH_PIC = 1;
    public static final int PUBLISH_TEXT = 2;

    private PublishItemClickListener itemClickListener;

    private OnDismissListener mOnDismissListener;

    public PublishTopicLayout(Context context) {
        super(context);

    }

    public PublishTopicLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PublishTopicLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * panelView stays null until the first call, so views are built and added once; later calls
     * reuse them and only replay the entrance animation.
     */
    public void show() {
        if (panelView == null) {
            inflate();
        }
        playAnimation();
    }

    public void dismiss() {
        revertAnimation();
    }

    /**
     * Reports true from the start of the show animation until the end of the dismiss animation, so
     * it still returns true during the 150 ms fade-out.
     */
    public boolean isShow() {
        return (panelView != null && panelView.getVisibility() == View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
        if (itemClickListener != null) {
            if (v == llPublishVideo) {
                itemClickListener.itemClick(PUBLISH_VIDEO);
            } else if (v == llPublishPic) {
                itemClickListener.itemClick(PUBLISH_PIC);
            } else if (v == llPublishText) {
                itemClickListener.itemClick(PUBLISH_TEXT);
            }
        }
        // Clears the pressed state that the touch listener sets on ACTION_DOWN, so the icon does
        // not stay drawn as pressed after the panel closes.
        if (realpublishButton.isPressed()) {
            realpublishButton.setPressed(false);
        }
        dismiss();
        // Runs as soon as the revert animation starts, not after it ends.
        if (mOnDismissListener != null) {
            mOnDismissListener.onDismiss();
        }
    }

    public void setOnItemClickListener(PublishItemClickListener listener) {
        this.itemClickListener = listener;
    }

    public void setOnDismissListener(OnDismissListener listener) {
        this.mOnDismissListener = listener;
    }

    private void inflate() {
        // Inflated with a null parent, so the panel gets its size from the MATCH_PARENT params
        // given to addView below.
        panelView = LayoutInflater.from(getContext()).inflate(R.layout.publish_panel_layout, null);
        panelView.setVisibility(View.GONE);

        llPublishVideo = panelView.findViewById(R.id.ll_publish_video);
        llPublishVideo.setOnClickListener(this);
        llPublishText = panelView.findViewById(R.id.ll_publish_text);
        llPublishText.setOnClickListener(this);
        llPublishPic = panelView.findViewById(R.id.ll_publish_pic);
        llPublishPic.setOnClickListener(this);

        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        // These starting values equal the first keyframe of playAnimation, so the panel does not
        // jump on the first frame.
        panelView.setScaleX(0.6F);
        panelView.setScaleY(0.6F);
        panelView.setAlpha(0.0F);
        addView(panelView, layoutParams);

        // Both buttons sit at the bottom right with the same centre: 10 dp margin plus half of 60
        // dp gives 40 dp, and 15 dp plus half of 50 dp also gives 40 dp.
        LayoutParams publishParams = new LayoutParams(DimenHelper.dp2px(60), DimenHelper.dp2px(60));
        publishParams.addRule(ALIGN_PARENT_BOTTOM);
        publishParams.addRule(ALIGN_PARENT_RIGHT);
        publishParams.bottomMargin = DimenHelper.dp2px(10);
        publishParams.rightMargin = DimenHelper.dp2px(10);
        publishButton = (ShadowImageView) LayoutInflater.from(getContext()).inflate(R.layout.floating_button, null);
        publishButton.setPadding(0, 0, 0, 0);
        publishButton.setOnClickListener(this);
        publishButton.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        realpublishButton.setPressed(true);
                        break;
                    default:
                }
                // Returning false leaves the event unconsumed, so the normal click still reaches
                // onClick.
                return false;
            }
        });
        addView(publishButton, publishParams);

        LayoutParams realPublishParams = new LayoutParams(DimenHelper.dp2px(50), DimenHelper.dp2px(50));
        realPublishParams.addRule(ALIGN_PARENT_BOTTOM);
        realPublishParams.addRule(ALIGN_PARENT_RIGHT);
        realPublishParams.bottomMargin = DimenHelper.dp2px(15);
        realPublishParams.rightMargin = DimenHelper.dp2px(15);
        // Added after publishButton, so it is drawn on top of it, and it stays hidden until the
        // show animation starts.
        realpublishButton = new ImageView(getContext());
        realpublishButton.setImageResource(R.drawable.btn_publish_topic);
        realpublishButton.setVisibility(GONE);
        addView(realpublishButton, realPublishParams);
    }

    private void playAnimation() {
        AnimatorSet set = new AnimatorSet();
        // Over 150 ms the panel fades from 0 to 1 and grows from 0.6 to full scale, while the icon
        // turns from 0 to 45 degrees.
        set.setDuration(150).playTogether(ObjectAnimator.ofFloat(panelView, "alpha", new float[]{0.0F, 1.0F}),
                ObjectAnimator.ofFloat(panelView, "scaleX", new float[]{0.6F, 1.0F}),
                ObjectAnimator.ofFloat(panelView, "scaleY", new float[]{0.6F, 1.0F}),
                ObjectAnimator.ofFloat(realpublishButton, "rotation", new float[]{0, 45}));

        set.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                // Made visible at the start, because GONE views would not show the animation.
                panelView.setVisibility(View.VISIBLE);
                publishButton.setVisibility(View.VISIBLE);
                realpublishButton.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {

            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        set.start();
    }

    private void revertAnimation() {
        AnimatorSet revertAnimatorSet = new AnimatorSet();
        // Mirrors playAnimation: fade to 0, shrink to 0.6 and turn the icon back from 45 to 0
        // degrees, so the next show starts from matching values.
        revertAnimatorSet.setDuration(150).playTogether(ObjectAnimator.ofFloat(panelView, "alpha", new float[]{1.0F, 0.0F}),
                ObjectAnimator.ofFloat(panelView, "scaleX", new float[]{1.0F, 0.6F}),
                ObjectAnimator.ofFloat(panelView, "scaleY", new float[]{1.0F, 0.6F}),
                ObjectAnimator.ofFloat(realpublishButton, "rotation", new float[]{45, 0}));
        revertAnimatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Hidden only at the end so the fade-out can be seen; the floating button is
                // hidden too, so it appears only while the panel is shown.
                panelView.setVisibility(View.GONE);
                publishButton.setVisibility(View.GONE);
                realpublishButton.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        revertAnimatorSet.start();
    }

    /**
     * Receives one of the PUBLISH_ type codes for the option that was tapped.
     */
    public interface PublishItemClickListener {
        void itemClick(int type);
    }

    public interface OnDismissListener {
        void onDismiss();
    }
}
