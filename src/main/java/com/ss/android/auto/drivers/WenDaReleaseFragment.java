/*
 * Builds a question-posting form: a text field, a three-column grid of picked images, and rows for
 * choosing a series, a type tag and invited users. onCreateView finds the views, reads the
 * arguments and plugin settings, builds the grid models and starts TiWenInfoThread. Its UI
 * callbacks fill the online-tips avatar row and the invite label, and may show a first-time
 * TiWenDialog. Picker results come back through onActivityResult and rewrite mAllModelList, the
 * series fields or mTagId. A coordinator interface registered in initAction replaces
 * mInviteUserIds until onDestroy removes it, and the host activity reads the current form state
 * through getWenDaInfo.
 */
package com.ss.android.auto.drivers;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bytedance.frameworks.baselib.network.http.util.UrlBuilder;
import com.facebook.datasource.BaseDataSubscriber;
import com.facebook.datasource.DataSource;
import com.facebook.datasource.DataSubscriber;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.view.SimpleDraweeView;
import com.ss.android.auto.drivers.model.TiWenInfo;
import com.ss.android.auto.drivers.network.TiWenInfoThread;
import com.ss.android.auto.drivers.ui.SSTitleBar;
import com.ss.android.auto.drivers.ui.decortation.HorizontalDividerItemDecoration;
import com.ss.android.auto.drivers.ui.decortation.VerticalDividerItemDecoration;
import com.ss.android.auto.drivers.utils.DriversPrefHelper;
import com.ss.android.auto.drivers.view.TiWenDialog;
import com.ss.android.auto.repluginprovidedjar.coordinator.plugincoordinator.PluginCoordinatorSet;
import com.ss.android.auto.repluginprovidedjar.coordinator.plugincoordinator.drivers.action.IInviteAnswers;
import com.ss.android.auto.repluginprovidedjar.globalbean.mediamaker.WenDaInfo;
import com.ss.android.basicapi.ui.simpleadapter.recycler.SimpleAdapter;
import com.ss.android.basicapi.ui.simpleadapter.recycler.SimpleDataBuilder;
import com.ss.android.basicapi.ui.simpleadapter.recycler.SimpleModel;
import com.ss.android.basicapi.ui.util.app.DimenHelper;
import com.ss.android.basicapi.ui.util.app.UIUtils;
import com.ss.android.event.BasicEventField;
import com.ss.android.event.EventFragment;
import com.ss.android.fresco.FrescoUtils;
import com.ss.android.globalcard.simpleitem.AddPicItem;
import com.ss.android.globalcard.simpleitem.ReleasePicItem;
import com.ss.android.globalcard.simplemodel.AddPicModel;
import com.ss.android.globalcard.simplemodel.ReleasePicModel;
import com.ss.android.mediachooser.image.ImagePreviewActivity;
import com.ss.android.proxy.AdsAppBaseActivityProxy;
import com.ss.android.proxy.BaseAppDataProxy;
import com.ss.android.proxy.event.EventClick;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

/**
 * 问答发帖
 */
public class WenDaReleaseFragment extends EventFragment implements View.OnClickListener {

    /**
     * Keys into the "AutoDrivers" plugin settings JSON: the payment_qa object holds the string
     * used as the content hint.
     */
    private static final String KEY_PAYMENT_QA = "payment_qa";
    private static final String KEY_TIWEN_CONTENT_HINT = "tiwen_content_hint";

    /**
     * Cap on picked images. The grid holds at most this many ReleasePicModel entries, plus a
     * trailing AddPicModel only while fewer are picked.
     */
    public static final int PIC_MAX_COUNT = 3;

    /**
     * Request codes that onActivityResult uses to tell the four picker results apart, so they must
     * stay distinct.
     */
    private static final int REQUEST_ADD_IMAGE_CODE = 1000;
    private static final int REQUEST_PREVIEW_IMAGE_CODE = 1001;
    private static final int REQUEST_CODE_CHOOSE_SERIES = 1002;
    private static final int REQUEST_CODE_WENDA_TYPE = 1003;

    /**
     * Extra keys shared with DriversWenDaTypeActivity: TAG_ID sends the current tag and both keys
     * are read back from its result.
     */
    public static final String TAG_NAME = "tag_name";
    public static final String TAG_ID = "tag_id";

    private RecyclerView mNinePicRecyclerView;
    private EditText mContentEditText;
    private SSTitleBar mTitleBar;

    private LinearLayout mSeriesLayout;
    private LinearLayout mLlType;
    private TextView mSeriesTextView;
    private TextView mTvType;

    private SimpleAdapter mAdapter;
    private LinearLayout online_tips_ll;
    private RelativeLayout avatar_list_container_rl;
    private TextView online_tips_tv;

    private LinearLayout mInviteLayout;
    private TextView mInviteInfo;

    /**
     * Initial text from the arguments, applied once in initView.
     */
    private String mEnterInputContentStr;
    /**
     * Series fields come from the arguments at first and from the series picker afterwards; they
     * go into getWenDaInfo and the invite URL.
     */
    private String mSeriesId;
    private String mSeriesName;
    private String mBrandIcon;
    private String mMotorId;
    /**
     * -1 means no type chosen; it is passed unchanged as motor_tag.
     */
    private int mTagId = -1;

    /**
     * Stays null when the settings are missing or fail to parse, so the layout's own hint is kept.
     */
    private String mSettingContentHint;
    /**
     * Grid models in display order: picked images first, then at most one AddPicModel, with a
     * total size never above PIC_MAX_COUNT; for example two images plus the add tile gives a size
     * of 3.
     */
    private List<SimpleModel> mAllModelList;

    /**
     * Replaced by the invite coordinator callback and cleared when the series changes; its size
     * drives the invite label.
     */
    private ArrayList<String> mInviteUserIds = new ArrayList<>();

    /**
     * Null until TiWenInfoThread succeeds; while null the tips row is hidden and the invite label
     * falls back to empty.
     */
    private TiWenInfo mTiWenInfo;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_wenda_release, container, false);
        // Order matters: views must exist before initData starts the fetch whose callbacks touch
        // them, and mAllModelList must be built before initView creates the adapter from it.
        findView(view);
        setOnClickListener();
        initData();
        initView();
        initAction();
        return view;
    }

    private void findView(View rootView) {
        mNinePicRecyclerView = rootView.findViewById(R.id.nine_pic_recycler_view);
        mContentEditText = rootView.findViewById(R.id.content_et);
        // The title bar belongs to the host activity, so this cast requires the fragment to be
        // hosted by WenDaReleaseActivity.
        mTitleBar = ((WenDaReleaseActivity) getActivity()).getTitleBar();
        mSeriesLayout = rootView.findViewById(R.id.series_ll);
        mLlType = rootView.findViewById(R.id.ll_type);
        mSeriesTextView = rootView.findViewById(R.id.series_tv);
        mTvType = rootView.findViewById(R.id.tv_type);
        online_tips_ll = rootView.findViewById(R.id.online_tips_ll);
        avatar_list_container_rl = rootView.findViewById(R.id.avatar_list_container_rl);
        online_tips_tv = rootView.findViewById(R.id.online_tips_tv);
        mInviteLayout = rootView.findViewById(R.id.invite_qa_ll);
        mInviteInfo = rootView.findViewById(R.id.invite_qa_tv);

    }

    private void setOnClickListener() {
        mSeriesLayout.setOnClickListener(this);
        mLlType.setOnClickListener(this);
        mInviteLayout.setOnClickListener(this);
    }

    private void initData() {
        //RecyclerView数据初始化
        mAllModelList = new ArrayList<>();
        Bundle bundle = getArguments();
        // Paths from the arguments are cut at PIC_MAX_COUNT; for example 5 paths keep the first 3
        // and leave no room for an add tile.
        if (bundle != null && bundle.containsKey("image_path_list_key")) {
            ArrayList<String> picPathArrayList = bundle.getStringArrayList("image_path_list_key");
            for (String imgPath : picPathArrayList) {
                if (mAllModelList.size() == PIC_MAX_COUNT) {
                    break;
                }
                mAllModelList.add(new ReleasePicModel(imgPath));
            }
        }
        if (bundle != null) {
            mEnterInputContentStr = bundle.getString("wenda_release_content_text");
            mSeriesId = bundle.getString("series_choose_series_id");
            mSeriesName = bundle.getString("series_choose_series_name");
            mBrandIcon = bundle.getString("series_choose_series_icon");
            mMotorId = bundle.getString("series_choose_series_motor_id");
            // An empty motor id becomes "0" before it is handed to TiWenInfoThread below.
            if (TextUtils.isEmpty(mMotorId)) {
                mMotorId = "0";
            }
        }

        // The add tile is appended only while a slot remains.
        if (mAllModelList.size() < PIC_MAX_COUNT) {
            mAllModelList.add(new AddPicModel());
        }

        // Parse failures are only printed; mSettingContentHint then stays null and initView keeps
        // the default hint.
        String driversSettingsStr = BaseAppDataProxy.getInstance().getPluginSettingConfig("AutoDrivers");
        if (!TextUtils.isEmpty(driversSettingsStr)) {
            try {
                JSONObject driversSettingsJson = new JSONObject(driversSettingsStr);
                JSONObject paymentQaJson = driversSettingsJson.optJSONObject(KEY_PAYMENT_QA);

                mSettingContentHint = paymentQaJson.optString(KEY_TIWEN_CONTENT_HINT);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // On success the fetched info is stored, then the tips row is refreshed and the first-show
        // dialog is considered. On failure only the tips are refreshed, with whatever mTiWenInfo
        // already holds, and the keyboard is not requested.
        TiWenInfoThread tiWenInfoThread = new TiWenInfoThread(mMotorId, new TiWenInfoThread.BusinessCallBack() {
            @Override
            public void onBusinessSuccessForUI(TiWenInfo tiWenInfo) {
                mTiWenInfo = tiWenInfo;
                notifyOnlineTips();
                notifyDialogOnFirstShow();
            }

            @Override
            public void onBusinessFailForUI(String msg, int retryId) {
                notifyOnlineTips();
            }
        });
        tiWenInfoThread.start();
    }

    private void notifyDialogOnFirstShow() {

        // The callback arrives after a network round trip, so the fragment may already be detached
        // or its activity finishing.
        if (getContext() == null || getActivity() == null || getActivity().isFinishing()) {
            return;
        }

        // With no dialog content, or once the first-show flag is cleared, the keyboard is shown
        // instead of the dialog.
        if (mTiWenInfo == null
                || mTiWenInfo.dialog_content_on_first_show == null
                || mTiWenInfo.dialog_content_on_first_show.wenan_list == null
                || !DriversPrefHelper.getInstance().isFirstShowTiWenDialog()) {
            showSoftInput();
            return;
        }

        // Runs off the main thread because it blocks on the latch while images preload.
        new Thread(new Runnable() {
            @Override
            public void run() {

                try {
                    int imageCount = mTiWenInfo.dialog_content_on_first_show.wenan_list.size();
                    // One count per image: each subscriber counts down once, on a finished result
                    // or on failure, so one failed image cannot stall the wait.
                    final CountDownLatch countDownLatch = new CountDownLatch(imageCount);
                    int dp68 = DimenHelper.dp2px(68);
                    for (int i = 0; i < mTiWenInfo.dialog_content_on_first_show.wenan_list.size(); i++) {
                        TiWenInfo.DialogContentOnFirstShowBean.WenanListBean wenanListBean = mTiWenInfo.dialog_content_on_first_show.wenan_list.get(i);
                        DataSubscriber<Void> dataSubscriber = new BaseDataSubscriber<Void>() {

                            @Override
                            protected void onNewResultImpl(DataSource<Void> dataSource) {
                                // onNewResultImpl can report unfinished results, so it counts down
                                // only when the data source has finished.
                                if (dataSource.isFinished()) {
                                    countDownLatch.countDown();
                                }
                            }

                            @Override
                            protected void onFailureImpl(DataSource<Void> dataSource) {
                                countDownLatch.countDown();
                            }
                        };

                        FrescoUtils.preDownloadImage(Uri.parse(wenanListBean.image_url), dp68, dp68, dataSubscriber);
                    }
                    // Waits at most 10 seconds; after a timeout the dialog is still shown, even if
                    // some images have not preloaded.
                    countDownLatch.await(10, TimeUnit.SECONDS);
                    // The dialog must be built on the main thread, and the fragment's state is
                    // checked again because it may have changed during the wait.
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            if (getContext() == null || getActivity() == null || getActivity().isFinishing()) {
                                return;
                            }
                            TiWenDialog tiWenDialog = new TiWenDialog(getContext(), mTiWenInfo.dialog_content_on_first_show.title, mTiWenInfo.dialog_content_on_first_show.button_text, mTiWenInfo.dialog_content_on_first_show.wenan_list);
                            tiWenDialog.show();
                            // The first-show flag is cleared only after show() returns, so an
                            // exception before this point leaves the flag set.
                            DriversPrefHelper.getInstance().setFirstShowTiWenDialog(false);
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }).start();

    }

    private void notifyOnlineTips() {
        // Same attachment guard as the dialog path, because this runs from the network callbacks.
        if (getContext() == null || getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        if (mTiWenInfo == null) {
            online_tips_ll.setVisibility(View.GONE);
        } else {
            //动态add子控件
            Context context = getContext();
            final int dp15 = DimenHelper.dp2px(15);
            // With no users the grid keeps its bottom padding and the tips row is hidden;
            // otherwise the bottom padding drops to 0 so the tips row sits directly under the
            // grid.
            if (mTiWenInfo.uinfo_list == null || mTiWenInfo.uinfo_list.size() == 0) {
                mNinePicRecyclerView.setPadding(dp15, dp15, dp15, dp15);
                online_tips_ll.setVisibility(View.GONE);
            } else {
                mNinePicRecyclerView.setPadding(dp15, dp15, dp15, 0);
                for (int i = 0; i < mTiWenInfo.uinfo_list.size(); i++) {
                    final TiWenInfo.UserInfoListBean uinfo = mTiWenInfo.uinfo_list.get(i);

                    // Each user gets its own inflated container with a circle-rounded drawee view.
                    View avatarContaner = View.inflate(context, R.layout.tiwen_avatar_container, null);
                    SimpleDraweeView simpleDraweeView = avatarContaner.findViewById(R.id.avatar_view);
                    RoundingParams rp = new RoundingParams();
                    rp.setRoundAsCircle(true);
                    GenericDraweeHierarchy hierarchy = GenericDraweeHierarchyBuilder.newInstance(getResources())
                            .setRoundingParams(rp)
                            .build();
                    simpleDraweeView.setHierarchy(hierarchy);

                    final int finalIndex = i;
                    // Size, margin and image are applied once on the first pre-draw, and then the
                    // listener removes itself.
                    simpleDraweeView.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                        @Override
                        public boolean onPreDraw() {
                            final int avatarContanerWidth = DimenHelper.dp2px(20);
                            UIUtils.updateLayout(avatarContaner, avatarContanerWidth, avatarContanerWidth);
                            int dp15 = DimenHelper.dp2px(15);
                            final int intervalMargin = avatarContanerWidth / 2;
                            // Avatars overlap by half their 20dp width: index 0 starts at 15dp,
                            // index 1 at 25dp and index 2 at 35dp.
                            int marginLeft = dp15 + finalIndex * intervalMargin;
                            UIUtils.updateLayoutMargin(avatarContaner, marginLeft, 0, 0, 0);
                            final int simpleDraweeViewWidth = DimenHelper.dp2px(18);
                            UIUtils.updateLayout(simpleDraweeView, simpleDraweeViewWidth, simpleDraweeViewWidth);
                            // The 18dp image is loaded at its display size inside the 20dp
                            // container.
                            FrescoUtils.displayImage(simpleDraweeView, uinfo.avatar_url, simpleDraweeViewWidth, simpleDraweeViewWidth);

                            simpleDraweeView.getViewTreeObserver().removeOnPreDrawListener(this);
                            return true;
                        }
                    });
                    avatar_list_container_rl.addView(avatarContaner);
                }
                online_tips_tv.setText(mTiWenInfo.now_wenan);
                online_tips_ll.setVisibility(View.VISIBLE);
            }
            // Whenever the info is present, the invite label is refreshed so it can show
            // invite_wenan.
            updateInviteLayout();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results without extras are ignored, and so are cancelled picks that carry no data.
        if (data == null || data.getExtras() == null) {
            return;
        }
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == REQUEST_ADD_IMAGE_CODE) {
                // The add-image result carries the chosen paths under extra_images.
                Object object = data.getExtras().get("extra_images");

                if (object == null) {
                    return;
                }
                List<String> imagePathList = (List<String>) object;
                // The last entry is the add tile when the chooser was opened from it, and it is
                // dropped before the new paths are appended. Example: [img, add] plus 3 picks
                // gives [img, p1, p2] with no add tile.
                if (mAllModelList.size() > 0 && mAllModelList.size() <= PIC_MAX_COUNT) {
                    mAllModelList.remove(mAllModelList.size() - 1);
                }
                for (String imagePath : imagePathList) {
                    if (mAllModelList.size() == PIC_MAX_COUNT) {
                        break;
                    }
                    ReleasePicModel releasePicModel = new ReleasePicModel(imagePath);
                    mAllModelList.add(releasePicModel);
                }
                if (mAllModelList.size() < PIC_MAX_COUNT) {
                    mAllModelList.add(new AddPicModel());
                }
                adjustReleaseButtonState();
                // The adapter is refreshed from a rebuilt data set after every change to
                // mAllModelList.
                mAdapter.notifyChanged(new SimpleDataBuilder().append(mAllModelList));
            }
            // The preview returns the full remaining image list, so the grid is rebuilt from
            // scratch rather than appended to.
            if (requestCode == REQUEST_PREVIEW_IMAGE_CODE) {
                Object object = data.getExtras().get("extra_images");
                if (object == null) {
                    return;
                }
                List<String> imagePathList = (List<String>) object;
                mAllModelList.clear();
                for (String imagePath : imagePathList) {
                    if (mAllModelList.size() == PIC_MAX_COUNT) {
                        break;
                    }
                    ReleasePicModel releasePicModel = new ReleasePicModel(imagePath);
                    mAllModelList.add(releasePicModel);
                }
                if (mAllModelList.size() < PIC_MAX_COUNT) {
                    mAllModelList.add(new AddPicModel());
                }
                mAdapter.notifyChanged(new SimpleDataBuilder().append(mAllModelList));
            }
            // A new series also clears the invited ids, so the invite label falls back to the
            // fetched invite text.
            if (requestCode == REQUEST_CODE_CHOOSE_SERIES) {
                mSeriesId = data.getStringExtra("series_choose_series_id");
                mSeriesName = data.getStringExtra("series_choose_series_name");
                mBrandIcon = data.getStringExtra("series_choose_series_icon");
                mMotorId = data.getStringExtra("series_choose_series_motor_id");
                notifySeriesName();
                notifyClearInviteUserIds();
                updateInviteLayout();
            }
            if (requestCode == REQUEST_CODE_WENDA_TYPE) {
                String tagName = data.getStringExtra(TAG_NAME);
                // A missing tag id reads back as -1, the same as no type chosen.
                mTagId = data.getIntExtra(TAG_ID, -1);
                mTvType.setText(tagName);
            }
        }
    }

    private void notifyClearInviteUserIds() {
        if (mInviteUserIds != null) {
            mInviteUserIds.clear();
        }
    }

    private void notifySeriesName() {
        // An empty name leaves the previous label text in place.
        if (!TextUtils.isEmpty(mSeriesName)) {
            mSeriesTextView.setText(mSeriesName);
        }
    }

    private void initView() {
        // The keyboard stays hidden on entry; it is requested later from the
        // notifyDialogOnFirstShow path.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        // Every text change re-evaluates whether the publish button is enabled.
        TextWatcher textWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                adjustReleaseButtonState();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        };
        mContentEditText.addTextChangedListener(textWatcher);

        // Three columns match PIC_MAX_COUNT, so the images and the add tile fit in one row.
        RecyclerView.LayoutManager layoutManager = new GridLayoutManager(getContext(), 3);
        mNinePicRecyclerView.setLayoutManager(layoutManager);

        if (!TextUtils.isEmpty(mSettingContentHint)) {
            mContentEditText.setHint(mSettingContentHint);
        }

        // setText also fires the watcher, and the cursor is then moved to the end of any prefilled
        // text.
        mContentEditText.setText(mEnterInputContentStr);
        if (!TextUtils.isEmpty(mEnterInputContentStr)) {
            mContentEditText.setSelection(mEnterInputContentStr.length());
        }
        //回填车系名
        notifySeriesName();
        adjustReleaseButtonState();

        mAdapter = new SimpleAdapter(mNinePicRecyclerView, new SimpleDataBuilder().append(mAllModelList));
        mAdapter.setOnItemListener(new SimpleAdapter.OnItemListener() {
            @Override
            public void onClick(RecyclerView.ViewHolder holder, int position, int id) {
                if (holder instanceof AddPicItem.ViewHolder) {
                    if (id == R.id.root_view) {
                        //item跳转到图片选择Activity
                        Intent intent = new Intent(getActivity(), EventMediaChooseActivity.class);
                        // Remaining slots: the list includes the add tile, so PIC_MAX_COUNT - size
                        // + 1 equals 3 minus the image count; one image plus the add tile allows 2
                        // more.
                        intent.putExtra("max_image_count", PIC_MAX_COUNT - mAllModelList.size() + 1);
                        if (getActivity() != null && !getActivity().isFinishing()) {
                            final Intent actIntent = getActivity().getIntent();
                            // Forwards the host intent's series name and id extras to the chooser.
                            intent.putExtra(BasicEventField.FIELD_SERIES_NAME, actIntent.getStringExtra(BasicEventField.FIELD_SERIES_NAME));
                            intent.putExtra(BasicEventField.FIELD_SERIES_ID, actIntent.getStringExtra(BasicEventField.FIELD_SERIES_ID));
                        }
                        startActivityForResult(intent, REQUEST_ADD_IMAGE_CODE);
                    }
                }
                if (holder instanceof ReleasePicItem.ViewHolder) {
                    //预览跳转到图片预览Activity
                    if (id == R.id.item_img_root_view) {
                        Intent intent = new Intent(getActivity(), ImagePreviewActivity.class);
                        // Only real images are sent, in grid order. The clicked position works as
                        // extra_index because images always come before the add tile.
                        List<String> picPathArrayList = new ArrayList<>();
                        for (SimpleModel simpleModel : mAllModelList) {
                            if (simpleModel instanceof ReleasePicModel) {
                                ReleasePicModel releasePicModel = (ReleasePicModel) simpleModel;
                                picPathArrayList.add(releasePicModel.getNoneProtocolPath());
                            }
                        }
                        intent.putExtra("extra_index", position);
                        intent.putStringArrayListExtra("selected_images", new ArrayList<>(picPathArrayList));
                        startActivityForResult(intent, REQUEST_PREVIEW_IMAGE_CODE);
                    }
                    //删除图片
                    if (id == R.id.delete_img) {
                        // Removes the item at the adapter position. A full grid of 3 images has no
                        // add tile, so one is appended after a deletion; an existing tile is not
                        // duplicated.
                        mAllModelList.remove(position);
                        boolean isContainAddPicModel = false;
                        for (SimpleModel simpleModel : mAllModelList) {
                            if (simpleModel instanceof AddPicModel) {
                                isContainAddPicModel = true;
                            }
                        }
                        if (!isContainAddPicModel) {
                            mAllModelList.add(new AddPicModel());
                        }
                        adjustReleaseButtonState();
                        mAdapter.notifyChanged(new SimpleDataBuilder().append(mAllModelList));
                    }
                }

            }
        });
        mNinePicRecyclerView.setAdapter(mAdapter);

        // cell间分割线
        Drawable drawable = getContext().getResources().getDrawable(R.drawable.release_pic_divider);
        int space = DimenHelper.dp2px(3f);

        HorizontalDividerItemDecoration horizontalDividerItemDecoration = new HorizontalDividerItemDecoration.Builder(getContext())
                .drawable(drawable)
                .size(space)
                .positionInsideItem(true)
                .build();
        VerticalDividerItemDecoration verticalDividerItemDecoration = new VerticalDividerItemDecoration.Builder(getContext())
                .drawable(drawable)
                .size(space)
                .positionInsideItem(true)
                .build();

        mNinePicRecyclerView.addItemDecoration(horizontalDividerItemDecoration);
        mNinePicRecyclerView.addItemDecoration(verticalDividerItemDecoration);
    }


    private void initAction() {
        // Registers a global callback under this key; it replaces the invited ids with the given
        // list (null gives an empty list) and refreshes the label.
        PluginCoordinatorSet.putCoordinatorInterface("drivers_action_invite_answers", new IInviteAnswers() {
            @Override
            public void inviteAnswers(List<String> uids) throws Throwable {
                mInviteUserIds.clear();
                if (uids != null) {
                    mInviteUserIds.addAll(uids);
                }
                updateInviteLayout();
            }
        });
    }

    private void removeAction() {
        // Called from onDestroy so the coordinator stops holding a callback into this destroyed
        // fragment.
        PluginCoordinatorSet.removeCoordinatorInterface("drivers_action_invite_answers");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        removeAction();
    }

    private void adjustReleaseButtonState() {
        // A size of 1 means the list holds only the add tile, so the button is disabled only when
        // there is no text and no image; typing one character or adding one picture enables it.
        if (TextUtils.isEmpty(mContentEditText.getText()) && mAllModelList.size() == 1) {
            mTitleBar.mRightBtn.setEnabled(false);
            mTitleBar.mRightBtn.setBackgroundResource(R.drawable.bg_publish_normal);
            mTitleBar.mRightBtn.setTextColor(getResources().getColor(R.color.color_66333333));
        } else {
            mTitleBar.mRightBtn.setEnabled(true);
            mTitleBar.mRightBtn.setBackgroundResource(R.drawable.bg_publish_pressed);
            mTitleBar.mRightBtn.setTextColor(getResources().getColor(R.color.color_333333));
        }
    }

    public WenDaInfo getWenDaInfo() {
        // The title is the full text as typed.
        String title = mContentEditText.getText().toString();
        ArrayList<String> localImageList = new ArrayList<>();
        for (SimpleModel simpleModel : mAllModelList) {
            if (simpleModel instanceof ReleasePicModel) {
                ReleasePicModel releasePicModel = (ReleasePicModel) simpleModel;
                // Images are collected in grid order from their url field; the add tile is
                // skipped.
                localImageList.add(releasePicModel.url);
            }
        }
        WenDaInfo wenDaInfo = new WenDaInfo();
        wenDaInfo.motor_id = mMotorId;
        // The list reference itself is assigned, so later changes to mInviteUserIds are visible
        // through the returned object.
        wenDaInfo.inviteUserIds = mInviteUserIds;
        wenDaInfo.localImageList = localImageList;
        wenDaInfo.series_id = mSeriesId;
        wenDaInfo.title = title;
        wenDaInfo.motor_tag = mTagId;
        return wenDaInfo;
    }

    public void showSoftInput() {
        // Requires an attached context; it is reached only after the attachment check in
        // notifyDialogOnFirstShow.
        InputMethodManager inputMethodManager = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMethodManager.showSoftInput(mContentEditText, 0);
    }

    private void updateInviteLayout() {
        if (mInviteUserIds != null && !mInviteUserIds.isEmpty()) {
            // Once any users are invited, the label shows the formatted invite count instead of
            // the fetched text.
            mInviteInfo.setText(String.format("已邀请%d位车友", mInviteUserIds.size()));
        } else {
            // Otherwise it falls back to invite_wenan, or to an empty string while the info is
            // missing.
            mInviteInfo.setText(mTiWenInfo == null || TextUtils.isEmpty(mTiWenInfo.invite_wenan) ? "" : mTiWenInfo.invite_wenan);
        }
    }

    public void hideSoftInput() {
        InputMethodManager inputMethodManager = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(mContentEditText.getWindowToken(), 0);
    }

    @Override
    public void onClick(View v) {
        if (v == mSeriesLayout) {
            Intent intent = new Intent();
            // The series picker is opened by explicit component name with its tabs and source
            // type; its result returns under REQUEST_CODE_CHOOSE_SERIES.
            intent.setComponent(new ComponentName("com.ss.android.auto", "com.ss.android.auto.drivers.GroupSelectActivity"));
            intent.putExtra("tab_name", "车系圈子,其他圈子");
            intent.putExtra("tab_index", 0);
            intent.putExtra("from_type", "from_upload");
            startActivityForResult(intent, REQUEST_CODE_CHOOSE_SERIES);

            new EventClick()
                    .obj_id("qa_ask_cmg_btn")
                    .page_id(getPageId())
                    .demand_id("100610")
                    .report();
        } else if (v == mLlType) {
            Intent intent = new Intent(getActivity(), DriversWenDaTypeActivity.class);
            // The current mTagId is sent along so the type picker receives the existing choice.
            intent.putExtra(TAG_ID, mTagId);
            startActivityForResult(intent, REQUEST_CODE_WENDA_TYPE);
            new EventClick()
                    .obj_id("qa_ask_type_btn")
                    .page_id(getPageId())
                    .demand_id("100610")
                    .report();
        } else if (v == mInviteLayout) {
            // The invite entry does nothing until the fetched info supplies an invite URL.
            if (mTiWenInfo != null && !TextUtils.isEmpty(mTiWenInfo.invite_url)) {
                UrlBuilder schema = new UrlBuilder("sslocal://webview");
                String url = mTiWenInfo.invite_url;
                UrlBuilder urlBuilder = new UrlBuilder(url);
                urlBuilder.addParam("motor_id", mMotorId);
                urlBuilder.addParam("series_id", mSeriesId);
                if (mInviteUserIds != null && !mInviteUserIds.isEmpty()) {
                    // Invited ids are sent as a bracketed comma list; for example ids a and b give
                    // "[a,b]".
                    urlBuilder.addParam("uid_list", "[" + TextUtils.join(",", mInviteUserIds) + "]");
                }
                schema.addParam("url", urlBuilder.toString());
                schema.addParam("title", mTiWenInfo.invite_title);
                AdsAppBaseActivityProxy.instance().startAdsAppActivity(schema.toString());

                new EventClick()
                        .obj_id("qa_ask_invite_entrance")
                        .page_id(getPageId())
                        .demand_id("100765")
                        .report();
            }
        }
    }
}
