/*
 * Shows a prize overlay inside a host ViewGroup and forwards its share and detail taps to an
 * IOnPrizeActionListener. The overlay view is inflated once in the constructor and added to or
 * removed from the root by show and close. mIsShowing records whether it is attached. show fills
 * the desc, icon, share data and detail URL from the given JSON.
 */
package com.ss.android.auto.drivers.operation;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.ss.android.auto.drivers.R;
import com.ss.android.auto.drivers.model.ShareModel;
import com.ss.android.auto.drivers.utils.ResourceManager;

import org.json.JSONObject;

public class PrizeOperationManager implements View.OnClickListener {

    private Context mContext;
    private ViewGroup mRootView;
    private ImageView mCancel;
    private TextView mPrizeDesc, mPrizeShare, mPrizeDetail;
    private ShareModel mShareModel;
    private SimpleDraweeView mPrizeIcon;
    private String mDetailOpenUrl;
    private boolean mIsShowing;
    private View mContainer;
    private IOnPrizeActionListener onPrizeActionListener;

    /**
     * The view is built here, so the context and root must be ready when the manager is
     * constructed.
     */
    public PrizeOperationManager(Context context, ViewGroup viewGroup, IOnPrizeActionListener listener) {
        mContext = context;
        mRootView = viewGroup;
        onPrizeActionListener = listener;
        mIsShowing = false;
        initView();
    }

    public void show(JSONObject json) {
        if (mIsShowing)
            return;
        // The overlay is not added if a view with id rl_prize_root is already in the root, and it
        // is also skipped for null JSON or a null root.
        if (json != null && mRootView != null && mContainer != null && mRootView.findViewById(R.id.rl_prize_root) == null) {
            // mShareModel is replaced only when share_data is present. Otherwise the previous
            // model is kept, or stays null on the first show.
            extractShareData(json.optJSONObject("share_data"));
            mDetailOpenUrl = json.optString("detail_open_url");
            mPrizeDesc.setText(json.optString("desc"));
            ResourceManager.getInstance().displayResourceImage(mPrizeIcon, json.optString("image_url"));
            mRootView.addView(mContainer);
            mIsShowing = true;
        }
    }

    public void close() {
        // Detaches only when the overlay is both flagged as showing and still found in the root.
        if (mIsShowing && mRootView != null && mContainer != null && mRootView.findViewById(R.id.rl_prize_root) != null) {
            mRootView.removeView(mContainer);
            mIsShowing = false;
        }
    }

    public boolean isShowing() {
        return mIsShowing;
    }

    private void initView() {
        // Inflated against mRootView for its layout params but not attached; show attaches it.
        mContainer = LayoutInflater.from(mContext).inflate(R.layout.layout_operation_prize, mRootView, false);
        mCancel = (ImageView) mContainer.findViewById(R.id.img_cancel);
        mPrizeIcon = (SimpleDraweeView) mContainer.findViewById(R.id.sd_prize);
        mPrizeDesc = (TextView) mContainer.findViewById(R.id.tv_prize_desc);
        mPrizeShare = (TextView) mContainer.findViewById(R.id.tv_prize_share);
        mPrizeDetail = (TextView) mContainer.findViewById(R.id.tv_prize_detail);

        mCancel.setOnClickListener(this);
        mPrizeShare.setOnClickListener(this);
        mPrizeDetail.setOnClickListener(this);
        // Taps on the container fall to the default branch and do nothing, but the listener makes
        // it clickable, so touches do not reach the views beneath.
        mContainer.setOnClickListener(this);
    }

    private void extractShareData(JSONObject json) {
        if (json != null) {
            mShareModel = new ShareModel();
            mShareModel.title = json.optString("title");
            mShareModel.content = json.optString("content");
            mShareModel.image_url = json.optString("image_url");
            mShareModel.share_url = json.optString("share_url");
        }
    }

    @Override
    public void onClick(View v) {
        // The cancel icon closes the overlay itself. Share and detail only notify the listener and
        // leave the overlay open.
        switch (v.getId()) {
            case R.id.img_cancel:
                close();
                break;
            case R.id.tv_prize_share:
                if (onPrizeActionListener != null) {
                    onPrizeActionListener.onShareClick(mShareModel);
                }
                break;
            case R.id.tv_prize_detail:
                if (onPrizeActionListener != null) {
                    onPrizeActionListener.onShowDetailClick(mDetailOpenUrl);
                }
                break;
            default:
                break;
        }
    }

    public interface IOnPrizeActionListener {
        void onShareClick(ShareModel shareModel);

        void onShowDetailClick(String openUrl);
    }
}
