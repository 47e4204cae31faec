/*
 * Shows a red-packet overlay inside an activity and plays its entry and opening animations. The
 * constructor looks up every view once and registers itself as their click listener. showRedPacket
 * fills the texts, stores the link and series fields, reports a show event and starts a pop-in
 * animation. A tap on the open button runs openPacket, which reports a click with the stored
 * series fields and plays a two-stage flip. A tap on the opened label launches the stored link and
 * hides the overlay, the close icon or dissMiss hide it, and isShow reads the container's
 * visibility.
 */
package com.ss.android.auto.drivers.animation;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.ss.android.auto.drivers.R;
import com.ss.android.auto.drivers.model.RedPacketModel;
import com.ss.android.basicapi.ui.util.app.DimenHelper;
import com.ss.android.proxy.AdsAppBaseActivityProxy;
import com.ss.android.proxy.event.EventClick;
import com.ss.android.proxy.event.EventShow;
import com.ss.android.proxy.event.GlobalstatManagerProxy;

public class RedBagAnimationBuilder implements View.OnClickListener {
    /**
     * Set by showRedPacket and read later by onClick, when the opened label is tapped.
     */
    private String mOpenUrl;
    /**
     * Stored so that openPacket's click event carries the same series as the show event.
     */
    private String mSeriesId;
    private String mSeriesName;

    /**
     * Each id must exist in the activity's current layout; findViewById otherwise returns null and
     * the listener calls below throw a NullPointerException.
     */
    public RedBagAnimationBuilder(Activity activity) {
        tvPacketContent = activity.findViewById(R.id.tv_packet_content);
        tvContentTitle = activity.findViewById(R.id.tv_content_title);
        tvPacketTitle = activity.findViewById(R.id.tv_packet_title);
        tvMoney = activity.findViewById(R.id.tv_money);
        rlRedBagContainer = activity.findViewById(R.id.rl_red_bag_container);
        ivBagHead2 = activity.findViewById(R.id.rl_bag_head_2);
        ivClose = activity.findViewById(R.id.iv_packet_close);
        ivBagHead = activity.findViewById(R.id.iv_bag_head);
        ivFlyCoin = activity.findViewById(R.id.iv_fly_coin);
        rlContent = activity.findViewById(R.id.rl_content);
        tvOpened = activity.findViewById(R.id.tv_open_ed);
        rlRedBag = activity.findViewById(R.id.rl_red_bag);
        tvOpen = activity.findViewById(R.id.tv_to_open);
        ivCoin = activity.findViewById(R.id.iv_coin);

        // All four views share this one listener, and onClick tells them apart by reference.
        rlRedBagContainer.setOnClickListener(this);
        tvOpened.setOnClickListener(this);
        ivClose.setOnClickListener(this);
        tvOpen.setOnClickListener(this);
    }

    private View rlRedBagContainer;
    private View ivBagHead2;
    private View ivClose;
    private View ivBagHead;
    private View ivFlyCoin;
    private View rlContent;
    private View tvOpened;
    private View rlRedBag;
    private View tvOpen;
    private View ivCoin;
    private TextView tvPacketTitle;
    private TextView tvPacketContent;
    private TextView tvContentTitle;
    private TextView tvMoney;

    public void showRedPacket(RedPacketModel model) {
        // A null or invalid model leaves the overlay hidden and reports no show event.
        if (model == null || !model.isValid()) {
            return;
        }
        showRedPacket(model.packetTitle, model.packetContent, model.contentTitle, model.money, model.openUrl, model.seriesId, model.seriesName);

    }

    public void showRedPacket(String packetTitle, String packetContent, String contentTitle, String money, String openUrl, String seriesId, String seriesName) {
        mSeriesId = seriesId;
        mSeriesName = seriesName;
        // The show event is tagged with the current page id and the series passed in, under a
        // fixed object id.
        new EventShow().page_id(GlobalstatManagerProxy.getInstance().getCurPageId())
                .obj_id("car_talk_main_red_bag")
                .car_series_name(seriesName)
                .car_series_id(seriesId)
                .demand_id("100521")
                .report();

        rlRedBagContainer.setVisibility(View.VISIBLE);
        tvPacketTitle.setText(packetTitle);
        tvPacketContent.setText(packetContent);
        tvContentTitle.setText(contentTitle);
        tvMoney.setText(money);
        // Kept until the opened label is tapped, when it is handed to the ads-app launcher.
        mOpenUrl = openUrl;


        // The scale branch grows the packet from nothing to 1.2 in 400 ms, then shrinks it back to
        // 1 in another 400 ms, 800 ms in all.
        ObjectAnimator tagScaleX = ObjectAnimator.ofFloat(rlRedBag, "scaleX", 0, 1.2f);
        tagScaleX.setDuration(400);
        ObjectAnimator tagScaleY = ObjectAnimator.ofFloat(rlRedBag, "scaleY", 0, 1.2f);
        tagScaleY.setDuration(400);
        AnimatorSet animatorScaleSet = new AnimatorSet();
        animatorScaleSet.playTogether(tagScaleX, tagScaleY);


        ObjectAnimator revertagScaleX = ObjectAnimator.ofFloat(rlRedBag, "scaleX", 1.2f, 1f);
        revertagScaleX.setDuration(400);
        ObjectAnimator revertTagScaleY = ObjectAnimator.ofFloat(rlRedBag, "scaleY", 1.2f, 1f);
        revertTagScaleY.setDuration(400);
        AnimatorSet revertAnimatorScaleSet = new AnimatorSet();
        revertAnimatorScaleSet.playTogether(revertagScaleX, revertTagScaleY);

        AnimatorSet scaleAnimatorSet = new AnimatorSet();
        scaleAnimatorSet.playSequentially(animatorScaleSet, revertAnimatorScaleSet);


        // The tilt branch turns 10 degrees in 300 ms, drops to translationY 170 px in 250 ms and
        // turns back in 250 ms, also 800 ms in all.
        ObjectAnimator rotation = ObjectAnimator.ofFloat(rlRedBag, "rotation", 0, 10);
        rotation.setDuration(300);
        // The drop starts from the view's current vertical offset, whatever an earlier call left
        // there.
        float translationX = rlRedBag.getTranslationY();
        ObjectAnimator lAnim = ObjectAnimator.ofFloat(rlRedBag, "translationY", translationX, 170);
        lAnim.setDuration(250);
        ObjectAnimator revertRotation = ObjectAnimator.ofFloat(rlRedBag, "rotation", 10, 0);
        revertRotation.setDuration(250);

        AnimatorSet animatorRotationSet = new AnimatorSet();
        animatorRotationSet.playSequentially(rotation, lAnim, revertRotation);


        AnimatorSet animatorSet = new AnimatorSet();
        // Both 800 ms branches run at once, so the packet swells while it tilts and drops.
        animatorSet.playTogether(scaleAnimatorSet, animatorRotationSet);
        animatorSet.start();
    }

    private void openPacket() {
        new EventClick().page_id(GlobalstatManagerProxy.getInstance().getCurPageId())
                .obj_id("car_talk_main_red_bag")
                .car_series_name(mSeriesName)
                .car_series_id(mSeriesId)
                .demand_id("100521")
                .report();

        // The first stage folds the bag head away: it turns about the X axis from flat to edge-on.
        ObjectAnimator oaY = ObjectAnimator.ofFloat(ivBagHead, "rotationX", 0,
                90);
        // A pivot at the top edge makes the head hinge on its upper side; it takes effect when the
        // set starts.
        ivBagHead.setPivotY(0);
        oaY.setDuration(233);
        oaY.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Once the first head is edge-on it is swapped for the second head, and the flying
                // coin is shown for stage two.
                ivBagHead2.setVisibility(View.VISIBLE);
                ivBagHead.setVisibility(View.GONE);
                ivFlyCoin.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });


        // The opened label fades in while the open button fades out, both in 200 ms.
        ObjectAnimator inAlpha = ObjectAnimator.ofFloat(tvOpened, "alpha", 0, 1);
        inAlpha.setDuration(200);
        ObjectAnimator outAlpha = ObjectAnimator.ofFloat(tvOpen, "alpha", 1, 0);
        outAlpha.setDuration(200);
        outAlpha.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                // The label is made visible as the fade starts; until then it is neither seen nor
                // tapped.
                tvOpened.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // The button is removed once it has faded, so it can no longer take taps.
                tvOpen.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });

        // The coin spins one full turn about Y in 233 ms, alongside the head fold.
        ObjectAnimator coinOaY = ObjectAnimator.ofFloat(ivCoin, "rotationY", 0, 360);
        coinOaY.setDuration(233);
        AnimatorSet animatorSet1 = new AnimatorSet();
        // Stage one lasts 233 ms, the length of its longest animators.
        animatorSet1.playTogether(oaY, coinOaY, inAlpha, outAlpha);


        // The second head hinges on its bottom centre; both sizes are 0 if it has not been laid
        // out yet.
        ivBagHead2.setPivotY(ivBagHead2.getHeight());
        ivBagHead2.setPivotX(ivBagHead2.getWidth() / 2);
        // Starting at 270 degrees means it begins edge-on, the angle where the first head stopped,
        // and swings flat in 100 ms.
        ObjectAnimator oaY1 = ObjectAnimator.ofFloat(ivBagHead2, "rotationX", 270, 360);
        oaY1.setDuration(100);
        // The content rises 75 dp, then settles back to 53 dp above its start, over 500 ms; dp2px
        // turns these into pixels.
        ObjectAnimator translationY = ObjectAnimator.ofFloat(rlContent, "translationY", 0, -DimenHelper.dp2px(75), -DimenHelper.dp2px(53));
        translationY.setDuration(500);
        // The coin grows from half size, overshoots to 1.05 and settles at 1 over 500 ms, fading
        // in during the first 100 ms.
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(ivFlyCoin, "scaleX", 0.5f, 1.05f, 1f);
        scaleX.setDuration(500);
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(ivFlyCoin, "scaleY", 0.5f, 1.05f, 1f);
        scaleY.setDuration(500);
        ObjectAnimator alpha = ObjectAnimator.ofFloat(ivFlyCoin, "alpha", 0f, 1f);
        alpha.setDuration(100);

        AnimatorSet animatorSet2 = new AnimatorSet();
        animatorSet2.playTogether(oaY1, translationY, scaleX, scaleY, alpha);


        AnimatorSet animatorSet = new AnimatorSet();
        // Stage two starts only after all four stage-one animators have ended.
        animatorSet.playSequentially(animatorSet1, animatorSet2);
        animatorSet.start();
    }

    @Override
    public void onClick(View v) {
        // The listener makes the container clickable, so taps on its empty area are taken here and
        // do nothing.
        if (v == rlRedBagContainer) {

        } else if (v == tvOpen) {
            openPacket();
        } else if (v == tvOpened) {
            // The stored link is opened through the ads-app proxy, and the overlay is then hidden.
            AdsAppBaseActivityProxy.instance().startAdsAppActivity(mOpenUrl);
            rlRedBagContainer.setVisibility(View.GONE);

        } else if (v == ivClose) {
            rlRedBagContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Hides the overlay without reporting any event.
     */
    public void dissMiss() {
        rlRedBagContainer.setVisibility(View.GONE);
    }

    public boolean isShow() {
        return rlRedBagContainer.getVisibility() == View.VISIBLE;
    }
}
