/*
 * Shows a bottom-anchored dialog with two horizontal rows: share targets and other actions. The
 * Builder collects models and listeners. The constructor sets up the window, removes share models
 * whose platform DialogMgr reports as unavailable, then wires both RecyclerViews, the close,
 * cancel and outside taps, and, when needed, a broadcast receiver for share results. show slides
 * the panel up once it has been laid out. dismiss slides it down, then calls itself again to close
 * for real, clear the listeners and unregister the receiver. Item clicks go through
 * DialogListener.onItemClick, which splits share clicks from action clicks.
 */
package com.ss.android.auto.sharedialog;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ss.android.basicapi.ui.simpleadapter.recycler.SimpleAdapter;
import com.ss.android.basicapi.ui.simpleadapter.recycler.SimpleDataBuilder;

import java.util.ArrayList;
import java.util.Iterator;

public class ShareDialog extends Dialog {
    /**
     * Slide length passed to AnimationUtils.animateTransY for both the slide-in in show and the
     * slide-out in dismiss.
     */
    private static final int sSlideAnimationDuration = 200;

    /**
     * 分享结果回调
     */
    private ShareResultListener sShareResultListener;
    /**
     * Both listeners are set to null in the final dismiss pass, so every later callback is skipped
     * by the null checks around it.
     */
    private DialogListener sDialogListener;

    /**
     * The constructor replaces this with the list it is given, and initData then removes items
     * from it in place, so the caller's list is changed too.
     */
    private ArrayList<DialogModel> mShareModels = new ArrayList<>();
    private ArrayList<DialogModel> mActionModels = new ArrayList<>();
    private boolean mShowTitleLayout;
    /**
     * Must be an Activity, because show and dismiss cast it to check isFinishing; the Builder
     * enforces this, but this protected constructor does not.
     */
    private Context mContext;
    private LinearLayout dialog_layout;
    private ShareBroadCastReceiver mShareReceiver;
    private String mPreloadImageUrl;
    /**
     * Non-null once show has started the slide-in, which makes the next dismiss slide out before
     * closing; set back to null when the slide-out ends, so the following dismiss closes at once.
     */
    private ObjectAnimator mSlideAnimator;
    private String mReportExtraParams;

    protected ShareDialog(Context context, boolean showTitleLayout, ArrayList<DialogModel> shareModels, ArrayList<DialogModel> actionModels,
                          String preloadImageUrl, DialogListener dialogListener, ShareResultListener shareResultListener, String reportExtraParams) {
        super(context, R.style.detail_more_dlg);
        mContext = context;
        Window window = getWindow();
        // The window spans the full width, wraps its content's height and sits at the bottom. Its
        // own animation is turned off because the panel moves through its translationY animator
        // instead.
        window.setContentView(R.layout.activity_plugin_dialog);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(0);
        mShowTitleLayout = showTitleLayout;
        mShareModels = shareModels;
        mActionModels = actionModels;
        // Only a non-empty URL starts a download through DialogMgr, and filterModel also uses
        // DialogMgr, so ShareDialogModule.init must have run before any dialog is built.
        if (!TextUtils.isEmpty(preloadImageUrl)){
            mPreloadImageUrl = preloadImageUrl;
            DialogMgr.getImpl().downloadImage(mPreloadImageUrl);
        }
        sDialogListener = dialogListener;
        sShareResultListener = shareResultListener;
        mReportExtraParams = reportExtraParams;
        // initData must run before initView, so that the rows, the divider and the receiver check
        // all see the filtered share list.
        initData();
        initView();
    }

    /**
     * Removes every share model that filterModel rejects. For example, types [1, 3, 5] with
     * supportShareToQQ returning false leave [1, 5]. A null share list throws here.
     */
    private void initData() {
        Iterator<DialogModel> iterator = mShareModels.iterator();
        while (iterator.hasNext()) {
            DialogModel model = iterator.next();
            if(!filterModel(model)){
                iterator.remove();
            }
        }
    }

    private void initView() {
        findViewById(R.id.title_layout).setVisibility(mShowTitleLayout ? View.VISIBLE : View.GONE);
        dialog_layout = (LinearLayout) findViewById(R.id.dialog_layout);
        initShareRecycleView();
        initActionRecycleView();
        initClickEvent();
        initShareResultListener();
    }

    private void initActionRecycleView() {
        RecyclerView actionRecyclerView = (RecyclerView)findViewById(R.id.action_recyclerview);
        // The divider only separates the two rows, so it is hidden when either row is empty: here
        // when there are no actions, and below when there are actions but no shares.
        if (mActionModels.size() == 0) {
            findViewById(R.id.recycler_divide_line).setVisibility(View.GONE);
            actionRecyclerView.setVisibility(View.GONE);
        } else {
            if(mShareModels.size() == 0){
                findViewById(R.id.recycler_divide_line).setVisibility(View.GONE);
            }
            actionRecyclerView.setVisibility(View.VISIBLE);
        }
        // The adapter is attached even when the row is hidden, so both RecyclerViews always have
        // one.
        LinearLayoutManager actionLLM = new LinearLayoutManager(getContext());
        actionLLM.setOrientation(LinearLayoutManager.HORIZONTAL);
        actionRecyclerView.setLayoutManager(actionLLM);
        SimpleAdapter actionAdapter = new SimpleAdapter(actionRecyclerView, new SimpleDataBuilder().append(mActionModels));
        actionAdapter.setOnItemListener(new SimpleAdapter.OnItemListener() {
            @Override
            public void onClick(RecyclerView.ViewHolder vh, int position, int viewType) {
                // Assumes every adapter item is a DialogItem that wraps the DialogModel appended
                // below.
                DialogItem item = (DialogItem) actionAdapter.getItem(position);
                DialogModel model = item.getModel();
                if (sDialogListener != null) {
                    // The listener hears about the click before the dialog decides whether to
                    // close.
                    sDialogListener.onItemClick(model, position, viewType, mReportExtraParams);
                }
                // share item types must not be placed in the action line
                if(model.mItemType == 1
                        || model.mItemType == 2
                        || model.mItemType == 3
                        || model.mItemType == 4
                        || model.mItemType == 8){
                    // The throw comes after the listener has been told about the click, so a share
                    // type placed in this row reports its click and then crashes instead of
                    // closing.
                    throw new RuntimeException("action click error, please put the model to share line");
                }else{
                    if (sDialogListener != null) {
                        // onClose with CLICK_ITEM is always reported before dismiss begins the
                        // slide-out.
                        sDialogListener.onClose(DialogListener.CLICK_ITEM);
                    }
                    dismiss();
                }
            }
        });
        actionRecyclerView.setAdapter(actionAdapter);
    }

    private void initShareRecycleView() {
        RecyclerView shareRecyclerView = (RecyclerView)findViewById(R.id.share_recyclerview);
        // The row stays hidden when every share model was filtered out or none was given.
        if (mShareModels.size() == 0) {
            shareRecyclerView.setVisibility(View.GONE);
        } else {
            shareRecyclerView.setVisibility(View.VISIBLE);
        }
        LinearLayoutManager shareLLM = new LinearLayoutManager(getContext());
        shareLLM.setOrientation(LinearLayoutManager.HORIZONTAL);
        shareRecyclerView.setLayoutManager(shareLLM);
        SimpleAdapter shareAdapter = new SimpleAdapter(shareRecyclerView, new SimpleDataBuilder().append(mShareModels));
        shareAdapter.setOnItemListener(new SimpleAdapter.OnItemListener() {
            @Override
            public void onClick(RecyclerView.ViewHolder vh, int position, int viewType) {
                DialogItem item = (DialogItem) shareAdapter.getItem(position);
                DialogModel model = item.getModel();
                if (sDialogListener != null) {
                    sDialogListener.onItemClick(model, position, viewType, mReportExtraParams);
                }
                // Uses the same type set and listener condition as initShareResultListener, so the
                // receiver is registered whenever this branch keeps the dialog open. Without a
                // result listener, these types close at once like any other item.
                if((model.mItemType == 1
                        || model.mItemType == 2
                        || model.mItemType == 3
                        || model.mItemType == 4
                        || model.mItemType == 8) && sShareResultListener != null){
                    // stays open until the share result broadcast arrives
                }else{
                    if (sDialogListener != null) {
                        sDialogListener.onClose(DialogListener.CLICK_ITEM);
                    }
                    dismiss();
                }
            }
        });
        shareRecyclerView.setAdapter(shareAdapter);
    }

    private void initClickEvent() {
        // Each of the three close paths reports its own DialogListener code before it calls
        // dismiss.
        FrameLayout closeBtn = (FrameLayout)findViewById(R.id.close_button);
        closeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (sDialogListener != null) {
                    sDialogListener.onClose(DialogListener.CLICK_CLOSE_BTN);
                }
                dismiss();
            }
        });
        TextView cancelBtn = (TextView)findViewById(R.id.cancel_button);
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (sDialogListener != null) {
                    sDialogListener.onClose(DialogListener.CLICK_CANCEL_BTN);
                }
                dismiss();
            }
        });
        View outsideLayout = findViewById(R.id.outside_layout);
        outsideLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (sDialogListener != null) {
                    sDialogListener.onClose(DialogListener.CLICK_OUTSIDE);
                }
                dismiss();
            }
        });
    }

    /**
     * Any type other than 1, 2, 3, 4 or 8 is always kept; only those five are checked. Types 1 and
     * 2 share the same check.
     */
    private boolean filterModel(DialogModel model) {
        boolean isAvaiable = true;
        // 1, 2: WeChat; 3: QQ; 4: Qzone; 8: Sina Weibo
        switch(model.mItemType){
            case 1:
            case 2:
                isAvaiable = DialogMgr.getImpl().isWXShareAvailable();
                break;
            case 3:
                isAvaiable = DialogMgr.getImpl().supportShareToQQ();
                break;
            case 4:
                isAvaiable = DialogMgr.getImpl().supportShareToQzone();
                break;
            case 8:
                isAvaiable = DialogMgr.getImpl().supportShareToSinaWeibo();
                break;
        }
        return isAvaiable;
    }

    /**
     * Registers at most one receiver, and only when a result listener exists and the filtered
     * share list still holds a type 1, 2, 3, 4 or 8. The receiver is unregistered only in the
     * final dismiss pass.
     */
    private void initShareResultListener() {
        boolean shouldRegister = false;
        for(DialogModel model : mShareModels){
            if ((model.mItemType == 2
                    || model.mItemType == 1
                    || model.mItemType == 3
                    || model.mItemType == 4
                    || model.mItemType == 8) && sShareResultListener != null) {
                shouldRegister = true;
                break;
            }
        }
        if (shouldRegister){
            mShareReceiver = new ShareBroadCastReceiver();
            // The receiver only gets broadcasts sent with this exact action string.
            IntentFilter intentFilter = new IntentFilter("host_share_result_action");
            // 动态注册广播
            getContext().registerReceiver(mShareReceiver, intentFilter);
        }
    }

    /**
     * Callers subclass this and override the public hooks. onItemClick is private final, so only
     * the dialog drives it. It picks share or action from DialogConstant.isShareAction on the item
     * type, not from the row that was clicked.
     */
    static public class DialogListener {
        public static final int CLICK_CLOSE_BTN = 0;
        public static final int CLICK_CANCEL_BTN = 1;
        public static final int CLICK_ITEM = 2;
        public static final int CLICK_OUTSIDE = 3;
        private final void onItemClick(DialogModel item, int position, int viewType, String reportExtraParams) {
            if(DialogConstant.isShareAction(item.mItemType)){
                onShareClick(item, position, viewType);
                // The share report goes out after the subclass hook runs, carrying the dialog's
                // extra report params.
                DialogMgr.getImpl().onShareClickReport(item.mItemType, reportExtraParams);
            }else{
                onActionClick(item, position, viewType);
            }
        }
        public void onShareClick(DialogModel item, int position, int viewType) {
        }
        public void onActionClick(DialogModel item, int position, int viewType) {
        }
        /**
         * howToClose is one of the CLICK_ constants above.
         */
        public void onClose(int howToClose) {
        }
    }

    public static abstract class ShareResultListener {
        public abstract void onShareResult(int shareType, boolean isSuccess);
    }

    /**
     * An inner class, so it can read the dialog's result listener and dismiss the dialog.
     */
    class ShareBroadCastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // One intent may carry several result keys, and each key present fires its own
            // callback, with types 2, 3 and 8; a key without a boolean value reads as false.
            // Results are only ever reported under those three types.
            if(sShareResultListener != null && intent != null){
                if (intent.hasExtra("host_wx_share_result_key")){
                    boolean isSuccess = intent.getBooleanExtra("host_wx_share_result_key", false);
                    sShareResultListener.onShareResult(2, isSuccess);
                }
                if (intent.hasExtra("host_qq_share_result_key")){
                    boolean isSuccess = intent.getBooleanExtra("host_qq_share_result_key", false);
                    sShareResultListener.onShareResult(3, isSuccess);
                }
                if (intent.hasExtra("host_sina_weibo_share_result_key")){
                    boolean isSuccess = intent.getBooleanExtra("host_sina_weibo_share_result_key", false);
                    sShareResultListener.onShareResult(8, isSuccess);
                }
            }
            // Any broadcast with this action closes the dialog, even one with no known key,
            // through the animated dismiss.
            if (isShowing()){
                dismiss();
            }
        }
    }

    @Override
    public void show() {
        // Throws ClassCastException if the context is not an Activity.
        Activity activity = (Activity) mContext;
        // Does nothing while the activity is finishing or the dialog is already showing.
        if (!activity.isFinishing() && !isShowing()) {
            // The window is made not focusable only while super.show runs. The flag is cleared
            // afterwards even if show threw, because the catch below swallows the exception.
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
            try {
                if (dialog_layout != null) {
                    // A one-time pre-draw listener runs after layout, when the height is known,
                    // and removes itself first. It starts the panel one full height below its
                    // resting place: a 400 px panel animates translationY from 400 to 0.
                    dialog_layout.getViewTreeObserver().addOnPreDrawListener(
                            new ViewTreeObserver.OnPreDrawListener() {

                                @Override
                                public boolean onPreDraw() {
                                    dialog_layout.getViewTreeObserver().removeOnPreDrawListener(this);
                                    mSlideAnimator = (ObjectAnimator) AnimationUtils.animateTransY(dialog_layout, dialog_layout.getHeight(),
                                            0, sSlideAnimationDuration);
                                    mSlideAnimator.start();
                                    return true;
                                }
                            });
                }
                // Exceptions from super.show are printed and swallowed.
                super.show();
            } catch (Exception e) {
                e.printStackTrace();
            }
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        }
    }

    @Override
    public void dismiss() {
        Activity activity = (Activity) mContext;
        if (!activity.isFinishing() && isShowing()) {
            // First pass: if a slide animator exists, start a slide-out whose end handler clears
            // mSlideAnimator and calls dismiss again, which then takes the else branch. If dismiss
            // is called before the pre-draw listener runs, the animator is still null and the
            // dialog closes at once.
            if (mSlideAnimator != null && dialog_layout != null) {
                // A slide-in still running is cancelled, and the slide-out starts from the current
                // translationY: cancelled at 200 on a 400 px panel, it goes from 200 to 400.
                if (mSlideAnimator.isRunning()) {
                    mSlideAnimator.cancel();
                }
                mSlideAnimator = (ObjectAnimator) AnimationUtils.animateTransY(dialog_layout, (int) dialog_layout.getTranslationY(),
                        dialog_layout.getHeight(), sSlideAnimationDuration);
                mSlideAnimator.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        mSlideAnimator = null;
                        dismiss();
                    }
                });
                mSlideAnimator.start();
            } else {
                try {
                    // Failures from super.dismiss are printed and swallowed, so the cleanup below
                    // still runs.
                    super.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Listeners are cleared and the receiver is unregistered only in this final pass,
                // after the slide-out has finished.
                sDialogListener = null;
                sShareResultListener = null;
                if (mShareReceiver != null) {
                    try {
                        getContext().unregisterReceiver(mShareReceiver);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    mShareReceiver = null;
                }
            }
        }
    }

    /**
     * The constructor rejects any context that is not an Activity. Unset lists default to empty,
     * and unset listeners and strings to null.
     */
    public static class Builder {
        private boolean mShowTitleLayout = false;
        private ArrayList<DialogModel> mShareModels = new ArrayList<>();
        private ArrayList<DialogModel> mActionModels = new ArrayList<>();
        private Context mContext;
        private DialogListener mDialogListener;
        private ShareResultListener mShareResultListener;
        private String mPreloadImageUrl;
        private String mReportExtraParams;

        public Builder(Context context) {
            if (context instanceof Activity){
                mContext = context;
            }else{
                throw new RuntimeException("show dialog must use activity context");
            }
        }

        public Builder setShowTitleLayout(boolean isShowTitle) {
            mShowTitleLayout = isShowTitle;
            return this;
        }

        /**
         * A null list makes the dialog constructor throw in initData; setActionModels with null
         * throws in initActionRecycleView.
         */
        public Builder setShareModels(ArrayList<DialogModel> shareModels) {
            mShareModels = shareModels;
            return this;
        }

        public Builder setActionModels(ArrayList<DialogModel> actionModels) {
            mActionModels = actionModels;
            return this;
        }

        public Builder setPreloadImageUrl(String preloadImageUrl){
            mPreloadImageUrl = preloadImageUrl;
            return this;
        }

        public Builder setDialogListener(DialogListener dialogListener) {
            mDialogListener = dialogListener;
            return this;
        }

        public Builder setShareResultListener(ShareResultListener shareResultListener) {
            mShareResultListener = shareResultListener;
            return this;
        }

        public Builder setReportExtraParams(String reportExtraParams) {
            mReportExtraParams = reportExtraParams;
            return this;
        }

        /**
         * Every build passes the same list objects, so filtering done by one dialog also changes
         * this builder's share list.
         */
        public ShareDialog build() {
            ShareDialog dialog = new ShareDialog(mContext, mShowTitleLayout, mShareModels, mActionModels, mPreloadImageUrl, mDialogListener, mShareResultListener, mReportExtraParams);
            return dialog;
        }
    }
}
