/*
 * Shows upload status over a parent ViewGroup: an in-progress banner with a progress bar and text,
 * a failure banner with close and retry buttons, and a success toast. Both banners are inflated
 * once and reused. Each show call first detaches whichever banner is attached, then adds the
 * requested one at full width and a fixed 50dp height, with the stored gravity and margin applied.
 * Margin, gravity and upload type are read only when a banner is shown, so set them before calling
 * a show method. updateProgress takes effect only after showUploadingView has looked up the
 * progress views.
 */
package com.ss.android.auto.drivers.ui;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bytedance.common.utility.UIUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.ss.android.auto.drivers.R;
import com.ss.android.globalcard.utils.ToastUtils;
import com.ss.android.auto.repluginprovidedjar.global.upload.IGlobalUploadRootViewProxy;
import com.ss.android.basicapi.ui.util.app.DimenHelper;
import com.ss.android.fresco.FrescoUtils;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * IGlobalUploadRootViewProxy 的实现，在根 view 上展示上传中、上传失败和上传成功的提示.
 */
public class UploadRootViewProxyImp implements IGlobalUploadRootViewProxy {

    /**
     * Source-retained marker with no list of allowed values, so nothing checks what
     * setUploadGravity stores.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface Gravity {

    }

    public static final int GRAVITY_TOP = 0;
    public static final int GRAVITY_BOTTOM = 1;

    private Context mContext; //根view的context
    private ViewGroup mParentView; //根view
    private View mUploadingView; //上传中view
    private View mUploadFailView; //上传失败view
    private ProgressBar videoProgress;
    private TextView mProgressText;
    private int mMargin;
    /**
     * The value 2 makes both banners fall back to a placeholder icon when no image is given.
     */
    private int mUploadType;
    @Gravity
    private int mGravity = GRAVITY_TOP;
    /**
     * Banner height and icon size are converted to pixels once, when the instance is created.
     */
    private int viewHeight = DimenHelper.dp2px(50);
    private int iconSize = DimenHelper.dp2px(36);

    public static UploadRootViewProxyImp attachToView(ViewGroup parent) {
        UploadRootViewProxyImp pm = new UploadRootViewProxyImp(parent);
        return pm;
    }

    public static UploadRootViewProxyImp attachToActivity(Activity activity) {
        // Uses the activity's content root, so the banners sit in the same container as the
        // activity's own layout.
        ViewGroup parent = activity.findViewById(android.R.id.content);
        return attachToView(parent);
    }

    private UploadRootViewProxyImp(ViewGroup parent) {
        mContext = parent.getContext();
        mParentView = parent;
        init();
    }

    private void init() {
        // Inflated without a parent, so both banners stay detached until a show method adds them.
        mUploadingView = View.inflate(mContext, R.layout.layout_uploading, null);
        mUploadFailView = View.inflate(mContext, R.layout.layout_upload_fail, null);
    }

    @Override
    public void setUploadMargin(int margin) {
        mMargin = margin;
    }

    @Override
    public void setUploadGravity(int gravity) {
        this.mGravity = gravity;
    }

    @Override
    public void removeTipsView() {
        // Each banner is removed only if it is attached, making this safe to call when nothing is
        // shown.
        if (mUploadingView.getParent() != null) {
            mParentView.removeView(mUploadingView);
        }
        if (mUploadFailView.getParent() != null) {
            mParentView.removeView(mUploadFailView);
        }
    }

    @Override
    public void showUploadingView(int progress, String image) {
        SimpleDraweeView imageView = mUploadingView.findViewById(R.id.image);
        if (TextUtils.isEmpty(image)) {
            if (this.mUploadType == 2) {
                // Builds a URI with the "res" scheme carrying the drawable's resource id, so the
                // image loader can display a bundled drawable through the same path as a remote
                // image.
                Uri.Builder builder = new Uri.Builder()
                        .scheme("res")
                        .path(String.valueOf(R.drawable.ic_upload_placeholder));
                image = builder.build().toString();
            }
        }

        // Still empty when there is no image and the type is not 2, in which case the icon is
        // hidden instead of left blank.
        if (TextUtils.isEmpty(image)) {
            UIUtils.setViewVisibility(imageView, View.GONE);
        } else {
            UIUtils.setViewVisibility(imageView, View.VISIBLE);
            FrescoUtils.displayImage(imageView, image, iconSize, iconSize);
        }
        // These references are kept so that updateProgress can change the bar and the text later
        // without searching the view tree again.
        videoProgress = (ProgressBar) mUploadingView.findViewById(R.id.video_progress);
        mProgressText = (TextView) mUploadingView.findViewById(R.id.upload_text);
        // addView fails on a view that already has a parent, so any attached banner, including
        // this one from an earlier call, is removed first.
        removeTipsView();
        if (mParentView instanceof RelativeLayout) {
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, viewHeight);
            // Bottom alignment is possible only through RelativeLayout rules; other parents get no
            // alignment rule and place the banner by their own layout.
            if (mGravity == GRAVITY_BOTTOM) {
                params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            }
            mParentView.addView(mUploadingView, params);
        } else {
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, viewHeight);
            mParentView.addView(mUploadingView, params);
        }
        // Zero skips the margin update. Top gravity sets the top margin and bottom gravity the
        // bottom margin, and any other gravity value gets no margin.
        if (mMargin != 0) {
            if (mGravity == GRAVITY_TOP) {
                DimenHelper.updateLayoutMargin(mUploadingView, -100, mMargin, -100, -100);
            } else if (mGravity == GRAVITY_BOTTOM) {
                DimenHelper.updateLayoutMargin(mUploadingView, -100, -100, -100, mMargin);
            }
        }
    }

    @Override
    public void updateProgress(int progress) {
        // Both views are null until showUploadingView has run, so earlier progress updates are
        // dropped.
        if (videoProgress != null) {
            videoProgress.setProgress(progress);
        }
        if (mProgressText != null) {
            // The progress value is formatted into a localized resource string.
            String progressText = String.format(mParentView.getResources().getString(R.string.upload_progress_str), progress);
            mProgressText.setText(progressText);
        }
    }

    @Override
    public void showUploadFailView(String image, final Runnable retryRunnable, final Runnable closeRunnable) {
        SimpleDraweeView imageView = (SimpleDraweeView) mUploadFailView.findViewById(R.id.image);
        if (TextUtils.isEmpty(image)) {
            if (this.mUploadType == 2) {
                Uri.Builder builder = new Uri.Builder()
                        .scheme("res")
                        .path(String.valueOf(R.drawable.ic_upload_placeholder));
                image = builder.build().toString();
            }
        }

        if (TextUtils.isEmpty(image)) {
            UIUtils.setViewVisibility(imageView, View.GONE);
        } else {
            UIUtils.setViewVisibility(imageView, View.VISIBLE);
            FrescoUtils.displayImage(imageView, image, iconSize, iconSize);
        }

        // Listeners are replaced on every call, so only the latest callbacks fire. Each click
        // hides the banner before running its callback, and either callback may be null.
        mUploadFailView.findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                removeTipsView();
                if (closeRunnable != null) {
                    closeRunnable.run();
                }
            }
        });
        mUploadFailView.findViewById(R.id.refresh).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                removeTipsView();
                if (retryRunnable != null) {
                    retryRunnable.run();
                }
            }
        });
        removeTipsView();
        if (mParentView instanceof RelativeLayout) {
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, viewHeight);
            if (mGravity == GRAVITY_BOTTOM) {
                params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            }
            mParentView.addView(mUploadFailView, params);
        } else {
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, viewHeight);
            mParentView.addView(mUploadFailView, params);
        }
        if (mMargin != 0) {
            if (mGravity == GRAVITY_TOP) {
                DimenHelper.updateLayoutMargin(mUploadFailView, -100, mMargin, -100, -100);
            } else if (mGravity == GRAVITY_BOTTOM) {
                DimenHelper.updateLayoutMargin(mUploadFailView, -100, -100, -100, mMargin);
            }
        }
    }

    @Override
    public void showUploadSuccessView(String drewableUrl) {
        // 上传成功以自定义 toast 展示
        removeTipsView();
        // A new success layout is inflated for each call and shown as a short custom toast rather
        // than added to the parent.
        View customToastView = View.inflate(mContext, R.layout.layout_upload_success, null);
        ToastUtils.showCustomToast(mContext, Toast.LENGTH_SHORT, customToastView);
    }

    @Override
    public void setUploadType(int type) {
        mUploadType = type;
    }
}
