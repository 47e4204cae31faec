/*
 * Shows a brand's series list from the server and lets the user join (follow) a series, pick one
 * to return to a caller, or open its drivers page, depending on the from_type extra. onCreate
 * reads the intent extras, and initView calls requestData, which starts a GetCarFansThread. That
 * thread parses the JSON into header, join and Q&A models and hands them to updateData on the UI
 * thread, which builds the adapter and its click handling. Follow results arrive on the message
 * bus in handleFollowEvent, which patches the matching row. A follow tapped while logged out is
 * kept in mSeriesIdPendingFollow and replayed by onAccountRefresh after login.
 */
package com.ss.android.auto.drivers;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.bytedance.common.utility.collection.CollectionUtils;
import com.bytedance.frameworks.baselib.network.dispatcher.ApiThread;
import com.bytedance.frameworks.baselib.network.dispatcher.IRequest;
import com.bytedance.frameworks.baselib.network.http.util.UrlBuilder;
import com.ss.android.auto.drivers.model.DriversJoinModel;
import com.ss.android.auto.drivers.model.DriversWenDaModel;
import com.ss.android.auto.drivers.model.PinnedModel;
import com.ss.android.auto.drivers.operation.FollowEvent;
import com.ss.android.auto.drivers.operation.FollowOperation;
import com.ss.android.auto.drivers.utils.GsonDependManager;
import com.ss.android.auto.repluginprovidedjar.constant.UrlHostConstant;
import com.ss.android.auto.repluginprovidedjar.constant.adapter.GlobalTypeConstant;
import com.ss.android.auto.repluginprovidedjar.coordinator.hostcallback.IOnRemoteAccountRefreshListener;
import com.ss.android.basicapi.ui.ThemeConfig;
import com.ss.android.basicapi.ui.pinnedsection.PinnedRecyclerView;
import com.ss.android.basicapi.ui.simpleadapter.recycler.SimpleAdapter;
import com.ss.android.basicapi.ui.simpleadapter.recycler.SimpleDataBuilder;
import com.ss.android.basicapi.ui.simpleadapter.recycler.SimpleItem;
import com.ss.android.basicapi.ui.simpleadapter.recycler.SimpleModel;
import com.ss.android.basicapi.ui.util.app.UIUtils;
import com.ss.android.basicapi.ui.view.LoadingFlashView;
import com.ss.android.event.BasicEventField;
import com.ss.android.messagebus.BusProvider;
import com.ss.android.messagebus.Subscriber;
import com.ss.android.proxy.AccountManagerProxy;
import com.ss.android.proxy.NetworkUtilsProxy;
import com.ss.android.proxy.SimpleEventBusProxy;
import com.ss.android.proxy.SpipeDataProxy;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 车队加入页面
 */
public class DriversJoinActivity extends EventReportActivity implements IOnRemoteAccountRefreshListener {
    /**
     * Request code passed to loginWithMobile when a logged-out user taps Join.
     */
    private static final int REQUEST_LOGIN = 1001;
    /**
     * from_type value that makes a tap on a join row open DriversMainActivity with that series.
     */
    public static final String FROM_TYPE_VALUE_DRIVERS_JOIN = "drivers_join";

    private PinnedRecyclerView mRecyclerView;
    /**
     * Created anew on each non-empty load in updateData and null until the first one, which is why
     * handleFollowEvent checks it.
     */
    private SimpleAdapter simpleAdapter;
    private String mBrandId;
    private String mBrandName;
    /**
     * The fetch most recently started by requestData, cancelled and cleared in onDestroy.
     */
    private GetCarFansThread getCarFansThread;
    private View mCarEmptyView;
    private LoadingFlashView mLoadingView;
    /**
     * Series id saved when Join is tapped while logged out; onAccountRefresh follows it after a
     * login and then clears it.
     */
    private String mSeriesIdPendingFollow;
    /**
     * Kept so onDestroy can dismiss the selection dialog if it is still showing.
     */
    private AlertDialog driversSelectH5Dialog;
    /**
     * Passed through unchanged in the selection event posted when the user confirms a series.
     */
    private String callback_id;
    /**
     * Drives behaviour: "drivers_select_h5" hides join buttons and turns a row tap into a
     * confirm-and-return choice, drivers_join opens the series page, and "from_upload" sends
     * card_mode=1 with the request.
     */
    private String fromType;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_drivers_join);
        mBrandId = getIntent().getStringExtra("brand_id");
        mBrandName = getIntent().getStringExtra("brand_name");
        fromType = getIntent().getStringExtra("from_type");
        callback_id = getIntent().getStringExtra("callback_id");

        if (TextUtils.isEmpty(mBrandId)) {
            finish();
        }
        // Registered so handleFollowEvent receives FollowEvent posts; unregistered in onDestroy.
        BusProvider.register(this);
        initView();
        // Lets onAccountRefresh finish a follow that was waiting for login.
        SpipeDataProxy.getInstance().addAccountListener(this);
    }

    protected void initView() {
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        TextView titleText = findViewById(R.id.title);
        if (!TextUtils.isEmpty(mBrandName)) {
            titleText.setText(mBrandName);
        }

        mRecyclerView = (PinnedRecyclerView) findViewById(R.id.recycler_view);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.initShadow(false);
        mCarEmptyView = findViewById(R.id.no_data_parent);
        // Tapping the empty view retries; with needLoading false, requestData starts a fetch only
        // when the loading view is hidden, so repeated taps don't stack requests.
        mCarEmptyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestData(false);
            }
        });
        mLoadingView = (LoadingFlashView) findViewById(R.id.empty_load_view);
        // The first load passes true so it always starts, whatever the loading view's state.
        requestData(true);
    }

    /**
     * Runs on the UI thread with the parsed list. An empty list, which is also what a failed
     * request or a non-success status produces, shows the retry view and leaves any earlier
     * adapter in place. Otherwise the adapter is replaced outright with one built from the new
     * data.
     */
    private void updateData(ArrayList<SimpleModel> data) {
        mLoadingView.setVisibility(View.GONE);
        if (CollectionUtils.isEmpty(data)) {
            UIUtils.setViewVisibility(mCarEmptyView, View.VISIBLE);
        } else {
            UIUtils.setViewVisibility(mCarEmptyView, View.GONE);
            simpleAdapter = new SimpleAdapter(mRecyclerView, new SimpleDataBuilder().append(data));
            simpleAdapter.setOnItemListener(new SimpleAdapter.OnItemListener() {
                @Override
                public void onClick(RecyclerView.ViewHolder viewHolder, int position, int id) {
                    if (viewHolder.getItemViewType() == GlobalTypeConstant.PLUGIN_DRIVERS_JOIN_ITEM) {
                        // The row model comes from the item view's tag; a row without one ignores
                        // the click.
                        DriversJoinModel joinModel = (DriversJoinModel) viewHolder.itemView.getTag();
                        if (joinModel != null) {
                            // The right button follows the series only when joined is not 1, so
                            // taps on an already joined row do nothing. The row itself updates
                            // later, when the FollowEvent comes back through handleFollowEvent.
                            if (id == R.id.right_btn) {
                                if (joinModel.joined != 1) {
                                    if (!AccountManagerProxy.instance().isLogin()) {
                                        mSeriesIdPendingFollow = joinModel.series_id + "";
                                        AccountManagerProxy.instance().loginWithMobile(DriversJoinActivity.this,
                                                null, REQUEST_LOGIN);
                                    } else {
                                        FollowOperation.doFollowForRealSeries(true, joinModel.series_id + "");
                                    }
                                }
                            } else {
                                // Any other click on a join row depends on fromType; values other
                                // than the two handled here do nothing.
                                if ("drivers_select_h5".equals(fromType)) {
                                    final String series_id = joinModel.series_id + "";
                                    final String series_name = joinModel.series_name;
                                    AlertDialog.Builder builder = ThemeConfig.getThemedAlertDlgBuilder(DriversJoinActivity.this);
                                    builder.setTitle(getString(R.string.drivers_select_h5_title, series_name));
                                    builder.setMessage(getString(R.string.drivers_select_h5_message));
                                    builder.setNegativeButton("确定", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialogInterface, int i) {
                                            // Confirming posts the chosen series id and name with
                                            // callback_id on the event bus and closes the page.
                                            // The other button has no listener, so it only
                                            // dismisses the dialog and the user can choose again.
                                            HashMap hashMap = new HashMap();
                                            hashMap.put("series_id", series_id);
                                            hashMap.put("series_name", series_name);
                                            hashMap.put("callback_id", callback_id);
                                            SimpleEventBusProxy.getInstance().postEvent(8, hashMap);
                                            finish();
                                        }
                                    });
                                    builder.setPositiveButton("重选", null);
                                    driversSelectH5Dialog = builder.show();

                                } else if (FROM_TYPE_VALUE_DRIVERS_JOIN.equals(fromType)) {
                                    Intent intent = new Intent(DriversJoinActivity.this, DriversMainActivity.class);
                                    intent.putExtra("series_id", joinModel.series_id + "");
                                    intent.putExtra("series_name", joinModel.series_name);
                                    intent.putExtra(BasicEventField.FIELD_SERIES_NAME, joinModel.series_name);
                                    intent.putExtra(BasicEventField.FIELD_SERIES_ID, joinModel.series_id + "");
                                    startActivity(intent);
                                }
                            }
                        }
                    } else if (viewHolder.getItemViewType() == GlobalTypeConstant.PLUGIN_DRIVERS_WENDA_ITEM) {
                        // Q&A rows don't follow anything; they return the chosen series to the
                        // calling activity.
                        handleWenDaClick(viewHolder);
                    }
                }
            });
            mRecyclerView.setAdapter(simpleAdapter);
        }
    }

    /**
     * Puts series_name, series_id and motor_id in a RESULT_OK result and finishes; a row without a
     * tagged model is ignored.
     */
    private void handleWenDaClick(RecyclerView.ViewHolder viewHolder) {
        DriversWenDaModel model = (DriversWenDaModel) viewHolder.itemView.getTag();
        if (model != null) {
            Intent intent = new Intent();
            intent.putExtra("series_name", model.series_name);
            intent.putExtra("series_id", model.series_id);
            intent.putExtra("motor_id", model.motor_id);
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    /**
     * Updates only the first join row whose series_id, turned into a string, equals
     * event.seriesId, then redraws just that position. Example: joined_count 5 with follow true
     * gives joined 1 and count 6; unfollow at count 0 computes -1, clamped to 0. Events are
     * ignored while finishing, when unsuccessful, or before any adapter exists.
     */
    @Subscriber
    private void handleFollowEvent(final FollowEvent event) {
        if (event != null && !isFinishing() && event.isSuccess && !TextUtils.isEmpty(event.seriesId)
                && simpleAdapter != null) {
            SimpleDataBuilder dataBuilder = simpleAdapter.getDataBuilder();
            if (dataBuilder != null) {
                ArrayList<SimpleItem> dataList = dataBuilder.getData();
                for (int i = 0; i < dataList.size(); i++) {
                    SimpleItem item = dataList.get(i);
                    if (item != null && item.getViewType() == GlobalTypeConstant.PLUGIN_DRIVERS_JOIN_ITEM) {
                        DriversJoinModel joinModel = (DriversJoinModel) item.getModel();
                        if (joinModel != null) {
                            if (event.seriesId.equals(joinModel.series_id + "")) {
                                joinModel.joined = event.follow ? 1 : 0;
                                int joinCount = event.follow ? joinModel.joined_count + 1 : joinModel.joined_count - 1;
                                joinModel.joined_count = joinCount < 0 ? 0 : joinCount;
                                simpleAdapter.notifyItemChanged(i);
                                break;
                            }
                        }
                    }
                }
            }
        }
    }

    private void requestData(boolean needLoading) {
        // needLoading true always starts a fetch; false starts one only when the loading view
        // isn't visible, meaning no fetch is shown as running.
        if (!UIUtils.isViewVisible(mLoadingView) || needLoading) {
            mCarEmptyView.setVisibility(View.GONE);
            mLoadingView.setVisibility(View.VISIBLE);
            mLoadingView.startAnim();
            getCarFansThread = new GetCarFansThread(mBrandId);
            getCarFansThread.start();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels the fetch if it is still pending before the reference is dropped.
        if (getCarFansThread != null && !getCarFansThread.isCanceled()) {
            getCarFansThread.cancel();
        }
        if (driversSelectH5Dialog != null && driversSelectH5Dialog.isShowing()) {
            driversSelectH5Dialog.dismiss();
            driversSelectH5Dialog = null;
        }
        getCarFansThread = null;
        BusProvider.unregister(this);
    }

    /**
     * Background request for the brand's series list. Being an inner class, it reads fromType and
     * posts its result back to this activity's updateData.
     */
    private class GetCarFansThread extends ApiThread {

        String brandId;

        protected GetCarFansThread(String brandId) {
            super(null, IRequest.Priority.NORMAL);
            this.brandId = brandId;
        }

        @Override
        public void run() {
            super.run();
            UrlBuilder urlBuilder = new UrlBuilder(UrlHostConstant.auto("/motor/brand/v3/car_fans_series/"));
            urlBuilder.addParam("brand_id", brandId);
            // card_mode is 1 only for from_type "from_upload", otherwise 0.
            urlBuilder.addParam("card_mode", "from_upload".equals(fromType) ? 1 : 0);
            // Blocking GET on this worker thread; an empty response leaves the list empty, and the
            // UI then shows the retry view.
            String resp = NetworkUtilsProxy.getInstance().executeGet(-1, urlBuilder.build());
            // Filled here and passed to the UI thread as is; stays partly or fully empty if
            // parsing stops.
            final ArrayList<SimpleModel> sdb = new ArrayList<>();
            try {
                if (!TextUtils.isEmpty(resp)) {
                    JSONObject jsonObject = new JSONObject(resp);
                    if ("success".equals(jsonObject.optString("status"))) {
                        JSONArray jsonArray = jsonObject.optJSONArray("data");
                        for (int i = 0; jsonArray != null && i < jsonArray.length(); i++) {
                            JSONObject itemJo = jsonArray.optJSONObject(i);
                            if (itemJo != null) {
                                String type = itemJo.optString("type");
                                JSONObject infoJo = itemJo.optJSONObject("info");
                                // "1049" adds a pinned section header with sub_brand_name, "1050"
                                // a join row, "1056" a Q&A row; any other type is skipped.
                                switch (type) {
                                    case "1049":
                                        sdb.add(new PinnedModel(infoJo.optString("sub_brand_name")));
                                        break;
                                    case "1050":
                                        DriversJoinModel joinModel = GsonDependManager.inst().fromJson(infoJo.toString(), DriversJoinModel.class);
                                        // In select mode the join button is hidden, so rows serve
                                        // only as choices.
                                        joinModel.setHideJoin("drivers_select_h5".equals(fromType));
                                        sdb.add(joinModel);
                                        break;
                                    case "1056":
                                        DriversWenDaModel wendaModel = GsonDependManager.inst().fromJson(infoJo.toString(), DriversWenDaModel.class);
                                        sdb.add(wendaModel);
                                        break;
                                }
                            }
                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Posted even after a JSONException, so the loading view is hidden in every case where
            // run reaches this point.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    updateData(sdb);
                }
            });
        }
    }

    @Override
    public void onAccountRefresh(boolean mLogin, int mType) {
        if (mLogin && !TextUtils.isEmpty(mSeriesIdPendingFollow)) {
            FollowOperation.doFollowForRealSeries(true, mSeriesIdPendingFollow);
            mSeriesIdPendingFollow = null;
        }
    }
}
