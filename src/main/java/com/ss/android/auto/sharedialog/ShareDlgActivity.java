/*
 * Shows a bottom share sheet as its own Activity. A static startActivity call stores the click and
 * result listeners in static fields, packs the models and options into the intent, and launches
 * the page. On create the page reads those extras or its saved state, drops share items whose
 * target is unavailable, builds a horizontal share row and a horizontal action row, and slides the
 * panel up. Close buttons, outside taps and most item clicks notify the DialogListener and finish
 * at once. After a share-type click with a ShareResultListener set, the page waits for a result
 * broadcast, forwards it and then finishes; onDestroy clears both static listeners.
 */
package com.ss.android.auto.sharedialog;

import android.animation.Animator;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.qihoo360.replugin.loader.a.PluginActivity;
import com.ss.android.basicapi.ui.simpleadapter.recycler.SimpleAdapter;
import com.ss.android.basicapi.ui.simpleadapter.recycler.SimpleDataBuilder;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * 分享弹窗页面，注册广播receiver拿到分享结果后，关闭本页面
 */
public class ShareDlgActivity extends PluginActivity {
    /**
     * Each P_ key names the same value in the launch intent extras and in the saved instance
     * state, so initData and the restore branch of onCreate read identical keys.
     */
    public static final String P_SHARE_MODELS = "p_share_models";
    public static final String P_ACTION_MODELS = "p_action_models";
    public static final String P_PRELOAD_IMAGE_URL = "p_preload_image_url";
    public static final String P_USE_LIGHT_STATUS_BAR = "p_light_status_bar";
    public static final String P_SHOW_TITLE_LAYOUT = "p_show_title_layout";
    public static final String P_ON_SHARE_CLICK_REPORT_EXTRA_PARAMS = "p_on_share_click_report_extra_params";
    /**
     * Starts empty rather than null, so the size checks and adapters work even when the intent
     * carries no list.
     */
    private ArrayList<DialogModel> mShareModels = new ArrayList<>();
    private ArrayList<DialogModel> mActionModels = new ArrayList<>();
    private String mPreloadImageUrl;
    private boolean mUseLightStatusBar;
    /**
     * Static because the listener object cannot travel inside the intent; it is set by
     * startActivity before launch and reset to null in onDestroy, so it is shared by whichever
     * instance is alive.
     */
    private static DialogListener sDialogListener;
    /**
     * Its presence decides whether a share click waits for the result broadcast or closes the page
     * at once.
     */
    private static ShareResultListener sShareResultListener;
    private ShareBroadCastReceiver mShareReceiver;
    private String mReportExtraParams;
    /**
     * Starts as true, but initData and the restore branch both overwrite it with the stored flag.
     */
    private boolean mShowTitleLayout = true;

    /**
     * share_type is the item type from the receiver: 2, 3 or 8.
     */
    public static abstract class ShareResultListener {
        public abstract void onShareResult(int share_type, boolean isSuccess);
    }

    /**
     * Callbacks are empty defaults, so callers override only the ones they need.
     */
    public static class DialogListener {
        public static final int CLICK_CLOSE_BTN = 0;
        public static final int CLICK_CANCEL_BTN = 1;
        public static final int CLICK_ITEM = 2;
        public static final int CLICK_OUTSIDE = 3;

        public void onShareClick(DialogModel item, int position, int id) {

        }

        public void onActionClick(DialogModel item, int position, int id) {
        }

        public void onClose(int howToClose) {
        }

        /**
         * Dispatches to the static listener stored by startActivity rather than to this instance.
         * Share-type items also send a click report carrying the extra report params; other items
         * go to onActionClick.
         */
        private final void onItemClick(DialogModel item, int position, int id, String reportExtraParams) {
            if (DialogConstant.isShareAction(item.mItemType)) {//发起一次分享
                sDialogListener.onShareClick(item, position, id);
                DialogMgr.getImpl().onShareClickReport(item.mItemType, reportExtraParams);
            } else {
                sDialogListener.onActionClick(item, position, id);
            }
        }
    }

    /**
     * Each shorter overload fills in defaults: no action models unless given, showTitleLayout
     * false, and an empty report string.
     */
    public static void startActivity(Context context, ArrayList<DialogModel> shareModels, String preloadImageUrl, DialogListener dialogListener, ShareResultListener shareResultListener) {
        startActivity(context, shareModels, null, preloadImageUrl, dialogListener, shareResultListener, false, false, "");
    }

    public static void startActivity(Context context, ArrayList<DialogModel> shareModels, String preloadImageUrl, DialogListener dialogListener, ShareResultListener shareResultListener, boolean useLightStatusBar) {
        startActivity(context, shareModels, null, preloadImageUrl, dialogListener, shareResultListener, useLightStatusBar, false, "");
    }

    public static void startActivity(Context context, ArrayList<DialogModel> shareModels, String preloadImageUrl, DialogListener dialogListener, ShareResultListener shareResultListener, boolean useLightStatusBar, String report_extra_params) {
        startActivity(context, shareModels, null, preloadImageUrl, dialogListener, shareResultListener, useLightStatusBar, false, report_extra_params);
    }

    public static void startActivity(Context context, ArrayList<DialogModel> shareModels, ArrayList<DialogModel> actionModels, String preloadImageUrl, DialogListener dialogListener, ShareResultListener shareResultListener, boolean useLightStatusBar) {
        startActivity(context, shareModels, actionModels, preloadImageUrl, dialogListener, shareResultListener, useLightStatusBar, false, "");
    }

    public static void startActivity(Context context, ArrayList<DialogModel> shareModels, ArrayList<DialogModel> actionModels, String preloadImageUrl, DialogListener dialogListener, ShareResultListener shareResultListener, boolean useLightStatusBar, String report_extra_params) {
        startActivity(context, shareModels, actionModels, preloadImageUrl, dialogListener, shareResultListener, useLightStatusBar, false, report_extra_params);
    }

    public static void startActivity(Context context, ArrayList<DialogModel> shareModels, ArrayList<DialogModel> actionModels, String preloadImageUrl, DialogListener dialogListener, ShareResultListener shareResultListener, boolean useLightStatusBar, boolean showTitleLayout,String report_extra_params) {
        // The listeners are stored before the intent is sent, so they are already set when the new
        // page's onCreate runs.
        sDialogListener = dialogListener;
        sShareResultListener = shareResultListener;
        Intent intent = new Intent();
        // FLAG_ACTIVITY_NEW_TASK lets the page be started from a context that is not an Activity,
        // such as the application context.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putParcelableArrayListExtra(P_SHARE_MODELS, shareModels);
        // actionModels may be null from the overloads; the reading side checks for a null list
        // before adding.
        intent.putParcelableArrayListExtra(P_ACTION_MODELS, actionModels);
        // An empty or null URL is not stored, so the page later reads null and skips the preload.
        if (!TextUtils.isEmpty(preloadImageUrl)) {
            intent.putExtra(P_PRELOAD_IMAGE_URL, preloadImageUrl);
        }
        intent.putExtra(P_USE_LIGHT_STATUS_BAR, useLightStatusBar);
        intent.putExtra(P_SHOW_TITLE_LAYOUT, showTitleLayout);
        intent.putExtra(P_ON_SHARE_CLICK_REPORT_EXTRA_PARAMS, report_extra_params);
        intent.setClass(context, ShareDlgActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Disabling the system enter animation leaves only the slide-up started in initView.
        overridePendingTransition(0, 0);
        setContentView(R.layout.activity_plugin_dialog);
        // After a process or configuration restart the lists come from the saved state; they were
        // saved after filtering, so filterModel is not run again.
        if (savedInstanceState != null) {
            ArrayList<DialogModel> modelsTemp = savedInstanceState.getParcelableArrayList(P_SHARE_MODELS);
            if (modelsTemp != null) {
                mShareModels.addAll(modelsTemp);
            }
            modelsTemp = savedInstanceState.getParcelableArrayList(P_ACTION_MODELS);
            if (modelsTemp != null) {
                mActionModels.addAll(modelsTemp);
            }
            mPreloadImageUrl = savedInstanceState.getString(P_PRELOAD_IMAGE_URL);
            if(!TextUtils.isEmpty(mPreloadImageUrl)) {
                // The preload image download is started again on restore, just as in initData.
                DialogMgr.getImpl().downloadImage(mPreloadImageUrl);
            }
            mUseLightStatusBar = savedInstanceState.getBoolean(P_USE_LIGHT_STATUS_BAR);
            mShowTitleLayout = savedInstanceState.getBoolean(P_SHOW_TITLE_LAYOUT);
            mReportExtraParams = savedInstanceState.getString(P_ON_SHARE_CLICK_REPORT_EXTRA_PARAMS);
        }
        // initData runs only on a fresh launch; a restored page would otherwise add the intent
        // lists on top of the restored ones and show duplicates.
        if (savedInstanceState == null) {
            initData();
        }
        initView();
        // initStatusBar reads the light status bar flag from the intent again, so that value wins
        // over the one restored above.
        initStatusBar();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Disables the exit animation as well, so the page disappears without the default
        // transition.
        overridePendingTransition(0, 0);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // The state is written before calling super, using the same keys that onCreate reads back.
        outState.putParcelableArrayList(P_SHARE_MODELS, mShareModels);
        outState.putParcelableArrayList(P_ACTION_MODELS, mActionModels);
        if(!TextUtils.isEmpty(mPreloadImageUrl)){
            outState.putString(P_PRELOAD_IMAGE_URL, mPreloadImageUrl);
        }
        outState.putBoolean(P_USE_LIGHT_STATUS_BAR,mUseLightStatusBar);
        outState.putBoolean(P_SHOW_TITLE_LAYOUT,mShowTitleLayout);
        outState.putString(P_ON_SHARE_CLICK_REPORT_EXTRA_PARAMS,mReportExtraParams);
        super.onSaveInstanceState(outState);
    }

    private void initData() {
        Intent intent = getIntent();
        // Missing intent or extras leave both lists empty; both rows are then hidden by the init
        // methods.
        if (intent != null) {
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                ArrayList<DialogModel> modelsTemp = bundle.getParcelableArrayList(P_SHARE_MODELS);
                if (modelsTemp != null) {
                    mShareModels.addAll(modelsTemp);
                }
                modelsTemp = bundle.getParcelableArrayList(P_ACTION_MODELS);
                if (modelsTemp != null) {
                    mActionModels.addAll(modelsTemp);
                }
                mPreloadImageUrl = bundle.getString(P_PRELOAD_IMAGE_URL);
                if(!TextUtils.isEmpty(mPreloadImageUrl)) {
                    DialogMgr.getImpl().downloadImage(mPreloadImageUrl);
                }
                // getBoolean returns false if the key is absent, though every startActivity
                // overload always writes it.
                mShowTitleLayout = bundle.getBoolean(P_SHOW_TITLE_LAYOUT);
                mReportExtraParams = bundle.getString(P_ON_SHARE_CLICK_REPORT_EXTRA_PARAMS);
            }
        }
        // The iterator's remove is used so items can be dropped while walking the list. Example:
        // share types [1, 3, 5] with QQ unsupported leave [1, 5], since type 5 hits the default
        // case and stays.
        Iterator<DialogModel> iterator = mShareModels.iterator();
        DialogModel model;
        while (iterator.hasNext()) {
            model = iterator.next();
            if (!filterModel(model)) {
                iterator.remove();
            }
        }
    }

    private void initView() {
        // The title bar is hidden when the flag is false, which is the value the shorter
        // startActivity overloads pass.
        findViewById(R.id.title_layout).setVisibility(mShowTitleLayout?View.VISIBLE:View.GONE);
        final View dialogLayoutView = findViewById(R.id.dialog_layout);
        dialogLayoutView.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                // The listener removes itself first so the animation starts only once; the panel's
                // height is known by pre-draw time.
                dialogLayoutView.getViewTreeObserver().removeOnPreDrawListener(this);
                // Moves the panel from one full height below its place back to 0, with a duration
                // argument of 200, so it slides up into view.
                Animator animator = AnimationUtils.animateTransY(dialogLayoutView, dialogLayoutView.getHeight(), 0, 200);
                animator.start();
                return true;
            }
        });

        FrameLayout closeBtn = (FrameLayout) findViewById(R.id.close_button);
        closeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each close path notifies the listener with its own CLICK_ constant, then
                // finishes the page.
                if (sDialogListener != null) {
                    sDialogListener.onClose(DialogListener.CLICK_CLOSE_BTN);
                }
                finish();
            }
        });
        // The rows are built after the models are loaded, and the result receiver is registered
        // last, once mShareModels is filtered.
        initShareRecycleView();
        initActionRecycleView();
        TextView cancelBtn = (TextView) findViewById(R.id.cancel_button);
        cancelBtn.setOnClickListener((new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (sDialogListener != null) {
                    sDialogListener.onClose(DialogListener.CLICK_CANCEL_BTN);
                }
                finish();
            }
        }));

        View outsideLayout = findViewById(R.id.outside_layout);
        outsideLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (sDialogListener != null) {
                    sDialogListener.onClose(DialogListener.CLICK_OUTSIDE);
                }
                finish();
            }
        });
        addShareResultListener();
    }

    private void initActionRecycleView() {
        RecyclerView actionRecyclerView = (RecyclerView) findViewById(R.id.action_recyclerview);
        // The divider between rows is shown only when both rows have items; a row with no items is
        // hidden but still gets an adapter.
        if (mActionModels.size() == 0) {
            findViewById(R.id.recycler_divide_line).setVisibility(View.GONE);
            actionRecyclerView.setVisibility(View.GONE);
        } else {
            if (mShareModels.size() == 0) {
                findViewById(R.id.recycler_divide_line).setVisibility(View.GONE);
            }
            actionRecyclerView.setVisibility(View.VISIBLE);
        }
        LinearLayoutManager actionLLM = new LinearLayoutManager(getApplicationContext());
        actionLLM.setOrientation(LinearLayoutManager.HORIZONTAL);
        actionRecyclerView.setLayoutManager(actionLLM);
        final SimpleAdapter actionAdapter = new SimpleAdapter(actionRecyclerView, new SimpleDataBuilder().append(mActionModels));
        actionAdapter.setOnItemListener(new SimpleAdapter.OnItemListener() {
            @Override
            public void onClick(RecyclerView.ViewHolder viewHolder, int postion, int id) {
                // The adapter holds DialogItem wrappers built from the models, so the cast gives
                // back the clicked model.
                DialogItem dialogItem = (DialogItem) actionAdapter.getItem(postion);
                DialogModel model = dialogItem.getModel();
                if (sDialogListener != null) {
                    // The listener is told about the click before the type check below, so a
                    // share-type item in this row is reported and then raises the exception.
                    sDialogListener.onItemClick(model, postion, id,mReportExtraParams);
                }
                // 分享类型的model只能放在分享行
                if(model.mItemType==1
                        ||model.mItemType==2
                        ||model.mItemType==3
                        ||model.mItemType==4
                        ||model.mItemType==8)
                {
                    // Share types 1, 2, 3, 4 and 8 are rejected in the action row, since only the
                    // share row handles waiting for a share result.
                    throw new RuntimeException("action click error, please put the model to share line");
                }
                if (sDialogListener != null) {
                    sDialogListener.onClose(DialogListener.CLICK_ITEM);
                }
                finish();
            }
        });
        actionRecyclerView.setAdapter(actionAdapter);
    }

    private void initShareRecycleView() {
        RecyclerView shareRecyclerView = (RecyclerView) findViewById(R.id.share_recyclerview);
        // Unlike the action row, this row does not touch the divider; initActionRecycleView
        // decides it.
        if (mShareModels.size() == 0) {
            shareRecyclerView.setVisibility(View.GONE);
        } else {
            shareRecyclerView.setVisibility(View.VISIBLE);
        }
        LinearLayoutManager shareLLM = new LinearLayoutManager(getApplicationContext());
        shareLLM.setOrientation(LinearLayoutManager.HORIZONTAL);
        shareRecyclerView.setLayoutManager(shareLLM);
        final SimpleAdapter shareAdapter = new SimpleAdapter(shareRecyclerView, new SimpleDataBuilder().append(mShareModels));
        shareAdapter.setOnItemListener(new SimpleAdapter.OnItemListener() {
            @Override
            public void onClick(RecyclerView.ViewHolder viewHolder, int postion, int id) {
                DialogItem dialogItem = (DialogItem) shareAdapter.getItem(postion);
                DialogModel model = dialogItem.getModel();
                if (sDialogListener != null) {
                    sDialogListener.onItemClick(model, postion, id,mReportExtraParams);
                }
                // 发起一次分享且需要分享结果时，等广播回来再关闭页面
                if (!(model.mItemType==1
                    ||model.mItemType==2
                    ||model.mItemType==3
                    ||model.mItemType==4
                        ||model.mItemType==8) || sShareResultListener == null) {
                    if (sDialogListener != null) {
                        sDialogListener.onClose(DialogListener.CLICK_ITEM);
                    }
                    finish();
                }
            }
        });
        shareRecyclerView.setAdapter(shareAdapter);
    }

    private void initStatusBar() {
        // Re-reads the flag from the intent each time, defaulting to false when absent.
        if(getIntent()!=null) {
            mUseLightStatusBar = getIntent().getBooleanExtra(P_USE_LIGHT_STATUS_BAR, false);
        }
        // SYSTEM_UI_FLAG_LIGHT_STATUS_BAR exists only from API 23, which is why older versions
        // skip the whole block.
        if (mUseLightStatusBar && Build.VERSION.SDK_INT >= 23) { //6.0才能修改statusbar文字颜色
            getWindow().setStatusBarColor(getResources().getColor(R.color.dlg_status_bar_bg));
            // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS is needed for the window to paint the status bar
            // color set above.
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            int flag = getWindow().getDecorView().getSystemUiVisibility();
            getWindow().getDecorView().setSystemUiVisibility(flag | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            // MIUI devices get an extra call to switch their status bar text color.
            if (DeviceUtils.isMiui()) { //小米需要特殊处理
                DeviceUtils.setMiuiStatusBarDarkMode(true, getWindow());
            }
        }
    }

    /**
     * 过滤返回true才显示分享
     */
    private boolean filterModel(DialogModel model) {
        // Any type not listed below stays visible.
        boolean isVisible = true;
        switch (model.mItemType) {
            case 1:
            case 2:
                // Types 1 and 2 share one availability check.
                isVisible = DialogMgr.getImpl().isWXShareAvailable();
                break;
            case 3:
                isVisible = DialogMgr.getImpl().supportShareToQQ();
                break;
            case 4:
                isVisible = DialogMgr.getImpl().supportShareToQzone();
                break;
            case 8:
                isVisible = DialogMgr.getImpl().supportShareToSinaWeibo();
                break;
                default:
                    break;
        }
        return isVisible;
    }

    /**
     * 需要分享结果时注册分享结果广播
     */
    private void addShareResultListener() {
        // Uses the same share types and listener condition as the share row's click handler, so a
        // page that waits for a result always has a receiver registered. Example: shares [5] only,
        // or no result listener, register nothing.
        boolean isNeedResult = false;
        for (DialogModel item : mShareModels) {
            if ((item.mItemType == 2
                    || item.mItemType == 1
                    || item.mItemType == 3
                    || item.mItemType == 4
                    ||item.mItemType == 8)

                    && sShareResultListener != null) { //需要关心分享结果
                isNeedResult = true;
                break;
            }
        }
        if (isNeedResult) {
            mShareReceiver = new ShareBroadCastReceiver();
            // The receiver listens for a fixed action string, which the page that finishes the
            // share must broadcast.
            IntentFilter intentFilter = new IntentFilter("host_share_result_action");
            registerReceiver(mShareReceiver, intentFilter);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clearing the static listeners keeps the finished page from holding them after it is
        // destroyed.
        sDialogListener = null;
        sShareResultListener = null;
        if (mShareReceiver != null) {
            try {
                // The try guards unregistration in case the receiver is no longer registered; the
                // field is nulled either way.
                unregisterReceiver(mShareReceiver);
            } catch (Exception e) {
                e.printStackTrace();
            }
            mShareReceiver = null;
        }
    }

    /**
     * Inner class so it can call finish on this page.
     */
    class ShareBroadCastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (sShareResultListener != null && intent != null) {
                // Each key present in the broadcast triggers its own callback, so one intent
                // carrying several keys reports several results. The WeChat result is always
                // reported as type 2, whichever of types 1 and 2 was clicked.
                if (intent.hasExtra("host_wx_share_result_key")) {
                    boolean isSuccess = intent.getBooleanExtra("host_wx_share_result_key", false);
                    sShareResultListener.onShareResult(2, isSuccess);
                }
                if(intent.hasExtra("host_qq_share_result_key")){
                    boolean isSuccess = intent.getBooleanExtra("host_qq_share_result_key", false);
                    sShareResultListener.onShareResult(3, isSuccess);
                }
                if(intent.hasExtra("host_sina_weibo_share_result_key")){
                    boolean isSuccess = intent.getBooleanExtra("host_sina_weibo_share_result_key", false);
                    sShareResultListener.onShareResult(8,isSuccess);
                }
            }
            // The page finishes on any matching broadcast, even with no listener set; the
            // isFinishing check avoids calling finish a second time when more broadcasts arrive.
            if (!isFinishing()) {
                finish();
            }
        }
    }
}
