/*
 * Controls a floating publish menu on an Activity. The menu has a plus button that rotates 45
 * degrees, three buttons (text, picture, video) that slide up above it, and a tip bubble with a
 * line of text and a row of five user avatars. The constructor looks up all the views and wires
 * their clicks. setInviteInfo or setSolveProblemData must run after the constructor, since they
 * decide, through isShowSolveProblem and a stored preference, whether the bubble joins the
 * animation. doAnimation builds one AnimatorSet for the rotation and translations and, depending
 * on that flag and the direction, chains the bubble's horizontal scale before or after it.
 * Dismissing the bubble clears the flag and the first-show preference.
 */
package com.ss.android.auto.drivers.animation;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.ss.android.auto.drivers.R;
import com.ss.android.auto.drivers.bean.InviteInfoBean;
import com.ss.android.auto.drivers.utils.DriversPrefHelper;
import com.ss.android.basicapi.ui.util.app.DimenHelper;
import com.ss.android.basicapi.ui.util.app.UIUtils;
import com.ss.android.fresco.FrescoUtils;

import java.util.ArrayList;
import java.util.List;

public class PublishInvitationBuilder {

    private RelativeLayout mPlusImg;
    private boolean mExpand;
    private Activity activity;
    private TextView mPublishVideoBtn;
    private TextView mPublishPicBtn;
    private TextView mPublishTextBtn;
    private LinearLayout mSolveProblem;
    private LinearLayout mAvatarListLayout;
    private TextView mTvSolvingProblem;
    /**
     * The exact number of avatar URLs the row needs in order to be shown; any other count hides
     * the row.
     */
    private static final int MAX_AVATAR_ICON_COUNT = 5;

    /**
     * True only when setSolveProblemData accepted a non-empty text while the preference still
     * reported a first show. It is reset when the bubble is dismissed.
     */
    private boolean isShowSolveProblem = false;

    /**
     * Codes passed to itemClick; PUBLISH_BUTTON reports a tap on the plus button itself.
     */
    public static final int PUBLISH_VIDEO = 0;
    public static final int PUBLISH_PIC = 1;
    public static final int PUBLISH_TEXT = 2;
    public static final int PUBLISH_BUTTON = 3;

    private PublishItemClickListener mPublishItemClickListener;
    private InviteInfoBean mInviteInfoBean;

    /**
     * 设置解决问题的用户头像列表
     */
    public void setInviteInfo(InviteInfoBean infoBean) {
        mInviteInfoBean = infoBean;
        // A null bean leaves the current tip state untouched.
        if (mInviteInfoBean != null) {
            List<String> avatarUrlList = convertAvatarUrls();
            setSolveProblemData(avatarUrlList, mInviteInfoBean.invite_user_title);
        }
    }

    private List<String> convertAvatarUrls() {
        List<String> result = new ArrayList<>();
        // Fewer than five users yields an empty list, which hides the avatar row while the text
        // still shows. With 7 users, 2 of them without URLs, the first 5 non-empty URLs are taken.
        // With 6 users and 2 missing URLs only 4 remain, so the row is hidden.
        if (mInviteInfoBean == null || mInviteInfoBean.invite_user_list == null
                || mInviteInfoBean.invite_user_list.isEmpty()
                || mInviteInfoBean.invite_user_list.size() < 5) {
            return result;
        }
        for (InviteInfoBean.InviteUserItemBean bean : mInviteInfoBean.invite_user_list) {
            if (bean != null && !TextUtils.isEmpty(bean.avatar_url)) {
                result.add(bean.avatar_url);
                if (result.size() == MAX_AVATAR_ICON_COUNT) {
                    break;
                }
            }
        }
        return result;
    }

    public interface PublishItemClickListener {
        void itemClick(int position);
    }

    public void setPublishItemClickListener(PublishItemClickListener publishItemClickListener) {
        this.mPublishItemClickListener = publishItemClickListener;
    }

    /**
     * 设置解决问题的用户头像信息
     */
    public void setSolveProblemData(List<String> iconList, String text) {
        // The tip is considered only while the preference reports a first show and the text is
        // non-empty; otherwise the flag goes false and the views are not touched.
        if (!DriversPrefHelper.getInstance().isFirstShowDriversTiwenTip() || TextUtils.isEmpty(text)) {
            isShowSolveProblem = false;
            return;
        }
        isShowSolveProblem = true;
        mTvSolvingProblem.setText(text);
        // The text is already set before this check, so a bubble can show text without avatars.
        if (iconList == null || iconList.size() != MAX_AVATAR_ICON_COUNT) {
            UIUtils.setViewVisibility(mAvatarListLayout, View.GONE);
            return;
        }
        for (int i = 0; i < iconList.size(); i++) {
            // The avatar is inflated against the container for its layout params but not attached,
            // then sized to 18dp square and added explicitly.
            SimpleDraweeView simpleDraweeView = (SimpleDraweeView)LayoutInflater.from(activity).inflate(R.layout.layout_tiwen_avatar, mAvatarListLayout, false);
            DimenHelper.updateLayout(simpleDraweeView, DimenHelper.dp2px(18), DimenHelper.dp2px(18));
            // Every avatar after the first gets a negative 10dp margin, so it overlaps the
            // previous one. The container is not cleared here, so the views are added to whatever
            // it already holds.
            if (i > 0) {
                DimenHelper.updateLayoutMargin(simpleDraweeView, -DimenHelper.dp2px(10), -100, -100, -100);
            }
            mAvatarListLayout.addView(simpleDraweeView);
            FrescoUtils.displayImage(simpleDraweeView, iconList.get(i), DimenHelper.dp2bitmapSize(18), DimenHelper.dp2bitmapSize(18));
        }
        UIUtils.setViewVisibility(mAvatarListLayout, View.VISIBLE);
    }

    /**
     * Each plus tap flips mExpand, so taps alternate between expanding and collapsing.
     */
    private void handlePublishAnim() {
        mExpand = !mExpand;
        doAnimation(mExpand);
    }

    /**
     * Forces the collapsed state regardless of the current value of mExpand.
     */
    private void collapsePublishMenu() {
        mExpand = false;
        doAnimation(false);
    }

    private void doAnimation(final boolean isShow) {
        final AnimatorSet set = new AnimatorSet();
        ScaleAnimation scaleAnimation;
        if (isShow) {
            // Only X is scaled, pivoting on the bubble's right-bottom corner, so the bubble grows
            // or shrinks toward its right edge. The scale runs for 200ms, while the set runs for
            // 300ms.
            scaleAnimation = new ScaleAnimation(0f, 1f, 1f, 1f,
                    Animation.RELATIVE_TO_SELF, 1f, Animation.RELATIVE_TO_SELF, 1f);
        } else {
            scaleAnimation = new ScaleAnimation(1f, 0f, 1f, 1f,
                    Animation.RELATIVE_TO_SELF, 1f, Animation.RELATIVE_TO_SELF, 1f);
        }
        scaleAnimation.setDuration(200);
        set.setDuration(300);
        // All four animators play together. Index 0, the text button, ends nearest the plus
        // button, and the video button ends farthest from it.
        set.play(createRotationAnimator(isShow, mPlusImg))
                .with(createTranslationAnimator(isShow, 0, mPublishTextBtn))
                .with(createTranslationAnimator(isShow, 1, mPublishPicBtn))
                .with(createTranslationAnimator(isShow, 2, mPublishVideoBtn));
        set.removeAllListeners();
        // Without the bubble, the buttons become visible when an expand starts and invisible when
        // a collapse ends, so they stay hidden while resting behind the plus button.
        if (!isShowSolveProblem) {
            set.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    if (!isShow) {
                        UIUtils.setViewVisibility(mPublishTextBtn, View.INVISIBLE);
                        UIUtils.setViewVisibility(mPublishPicBtn, View.INVISIBLE);
                        UIUtils.setViewVisibility(mPublishVideoBtn, View.INVISIBLE);
                    }
                }

                @Override
                public void onAnimationStart(Animator animation) {
                    if (isShow) {
                        UIUtils.setViewVisibility(mPublishTextBtn, View.VISIBLE);
                        UIUtils.setViewVisibility(mPublishPicBtn, View.VISIBLE);
                        UIUtils.setViewVisibility(mPublishVideoBtn, View.VISIBLE);
                    }
                }
            });
            set.start();
        } else {
            // When expanding with the bubble, the buttons slide out first and the bubble scales in
            // after the set ends. The bubble becomes VISIBLE only when its scale finishes.
            if (isShow) {
                scaleAnimation.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        UIUtils.setViewVisibility(mSolveProblem, View.VISIBLE);
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });
                final ScaleAnimation finalScaleAnimation = scaleAnimation;
                set.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                        UIUtils.setViewVisibility(mPublishTextBtn, View.VISIBLE);
                        UIUtils.setViewVisibility(mPublishPicBtn, View.VISIBLE);
                        UIUtils.setViewVisibility(mPublishVideoBtn, View.VISIBLE);
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        mSolveProblem.startAnimation(finalScaleAnimation);
                    }
                });
                set.start();
            } else {
                // When collapsing with the bubble already gone, this behaves like the case without
                // the bubble.
                if (mSolveProblem.getVisibility() == View.GONE) {
                    set.addListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            UIUtils.setViewVisibility(mPublishTextBtn, View.INVISIBLE);
                            UIUtils.setViewVisibility(mPublishPicBtn, View.INVISIBLE);
                            UIUtils.setViewVisibility(mPublishVideoBtn, View.INVISIBLE);
                        }
                    });
                    set.start();
                } else {
                    // When collapsing while the bubble is visible, the bubble scales out first and
                    // the set starts from its end callback. The bubble is then hidden, the flag is
                    // cleared and the preference is saved, so the tip is not shown again.
                    scaleAnimation.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {

                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            set.start();
                            UIUtils.setViewVisibility(mSolveProblem, View.GONE);
                            isShowSolveProblem = false;
                            DriversPrefHelper.getInstance().setFirstShowDriversTiwenTip(false);
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {

                        }
                    });
                    mSolveProblem.startAnimation(scaleAnimation);

                    // This listener is registered before the set starts, because set.start waits
                    // for the scale animation to end.
                    set.addListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                        }

                        @Override
                        public void onAnimationStart(Animator animation) {
                            UIUtils.setViewVisibility(mPublishTextBtn, View.VISIBLE);
                            UIUtils.setViewVisibility(mPublishPicBtn, View.VISIBLE);
                            UIUtils.setViewVisibility(mPublishVideoBtn, View.VISIBLE);
                        }
                    });
                }
            }
        }
    }

    public PublishInvitationBuilder(Activity activity) {
        mPlusImg = activity.findViewById(R.id.fab_publish_plus);
        mPublishTextBtn = activity.findViewById(R.id.fab_publish_wenda);
        mSolveProblem = activity.findViewById(R.id.layout_solving_the_problem_for_you);
        mAvatarListLayout = activity.findViewById(R.id.tip_avatar_list_container);
        mTvSolvingProblem = activity.findViewById(R.id.tv_solving_the_problem);
        // The bubble's bottom margin is 14dp plus 50dp.
        int margin = DimenHelper.dp2px(14) + DimenHelper.dp2px(50);
        DimenHelper.updateLayoutMargin(mSolveProblem, -100, -100, -100, margin);
        this.activity = activity;
        // Each publish button reports its code first and then collapses the menu.
        mPublishTextBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mPublishItemClickListener != null) {
                    mPublishItemClickListener.itemClick(PUBLISH_TEXT);
                }
                collapsePublishMenu();
            }
        });
        mPublishPicBtn = activity.findViewById(R.id.fab_publish_pic);
        mPublishPicBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mPublishItemClickListener != null) {
                    mPublishItemClickListener.itemClick(PUBLISH_PIC);
                }
                collapsePublishMenu();
            }
        });
        mPublishVideoBtn = activity.findViewById(R.id.fab_publish_video);
        mPublishVideoBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mPublishItemClickListener != null) {
                    mPublishItemClickListener.itemClick(PUBLISH_VIDEO);
                }
                collapsePublishMenu();
            }
        });
        // The toggle runs before the listener is told about PUBLISH_BUTTON.
        mPlusImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handlePublishAnim();
                if (mPublishItemClickListener != null) {
                    mPublishItemClickListener.itemClick(PUBLISH_BUTTON);
                }
            }
        });

        mSolveProblem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tapping the visible bubble scales it out and clears it the same way the collapse
                // path does, without touching the menu buttons.
                if (mSolveProblem.getVisibility() == View.VISIBLE) {
                    ScaleAnimation scaleAnimation = new ScaleAnimation(1f, 0f, 1f, 1f,
                            Animation.RELATIVE_TO_SELF, 1f, Animation.RELATIVE_TO_SELF, 1f);
                    scaleAnimation.setDuration(200);
                    scaleAnimation.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {

                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            UIUtils.setViewVisibility(mSolveProblem, View.GONE);
                            isShowSolveProblem = false;
                            DriversPrefHelper.getInstance().setFirstShowDriversTiwenTip(false);

                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {

                        }
                    });
                    mSolveProblem.startAnimation(scaleAnimation);
                }
            }
        });
    }

    private ObjectAnimator createRotationAnimator(boolean isShow, View view) {
        // Rotates from 0 to 45 degrees when showing and from 45 back to 0 when hiding.
        return ObjectAnimator.ofFloat(view, "rotation", isShow ? 0f : 45f,
                isShow ? 45f : 0f);
    }

    private ObjectAnimator createTranslationAnimator(boolean isShow, int index, View view) {
        // Each button moves up by -(14dp + its own height) times (index + 1). If dp2px(14) gives
        // 42 and the height is 120, index 2 moves -(42 + 120) * 3 = -486px. getHeight is 0 before
        // layout, so before the first layout only the margin part applies.
        int margin = DimenHelper.dp2px(14);
        int height = view.getHeight();
        int translation = -(margin + height) * (index + 1);
        return ObjectAnimator.ofFloat(view, "translationY",
                isShow ? 0f : translation, isShow ? translation : 0f);
    }

}
