/*
 * Paged list of hot car-series groups with follow buttons. RefreshManager drives loading: it
 * requests the cheyou_car_series_list endpoint, and doParseForNetWork turns each "data" entry into
 * a DriversHotModel and tracks an offset used for both paging parameters. Tapping the right button
 * follows a series, first sending the user to login if needed and storing the series as pending.
 * onAccountRefresh replays that follow after login. Follow results arrive as FollowEvent on the
 * message bus, and handleFollowEvent updates the matching row's follow flag and fan count.
 */
package com.ss.android.auto.drivers;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ss.android.auto.drivers.model.DriversHotModel;
import com.ss.android.auto.drivers.operation.FollowEvent;
import com.ss.android.auto.drivers.operation.FollowOperation;
import com.ss.android.auto.drivers.view.group.GroupSubscribeEmptyView;
import com.ss.android.auto.repluginprovidedjar.constant.UrlHostConstant;
import com.ss.android.auto.repluginprovidedjar.coordinator.hostcallback.IOnRemoteAccountRefreshListener;
import com.ss.android.basicapi.ui.datarefresh.HttpUserInterceptor;
import com.ss.android.basicapi.ui.datarefresh.RefreshManager;
import com.ss.android.basicapi.ui.datarefresh.defaultimpl.FooterModel;
import com.ss.android.basicapi.ui.datarefresh.proxy.HttpProxy;
import com.ss.android.basicapi.ui.simpleadapter.recycler.SimpleAdapter;
import com.ss.android.basicapi.ui.simpleadapter.recycler.SimpleDataBuilder;
import com.ss.android.basicapi.ui.simpleadapter.recycler.SimpleItem;
import com.ss.android.basicapi.ui.simpleadapter.senior.LinearOnScrollListener;
import com.ss.android.basicapi.ui.swipetoloadlayout.SwipeToLoadLayout;
import com.ss.android.basicapi.ui.swipetoloadlayout.header.RefreshLinearHeader;
import com.ss.android.basicapi.ui.view.LoadingFlashView;
import com.ss.android.basicapi.ui.view.NestedRecyclerView;
import com.ss.android.event.EventFragment;
import com.ss.android.messagebus.BusProvider;
import com.ss.android.messagebus.Subscriber;
import com.ss.android.proxy.AccountManagerProxy;
import com.ss.android.proxy.AdsAppBaseActivityProxy;
import com.ss.android.proxy.SpipeDataProxy;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class DriversHotFragment extends EventFragment implements IOnRemoteAccountRefreshListener {

    /**
     * Request code passed to the mobile login flow when a follow needs a logged-in user.
     */
    private static final int REQUEST_LOGIN = 1001;

    /**
     * Page size sent as "count" and also the minimum item count before the footer is shown.
     */
    private final int COUNT = 10;
    /**
     * Offset bounds written back into RefreshManager as the "offset" parameter after each
     * successful page.
     */
    private long mMinTime;
    private long mMaxTime;
    /**
     * Series id and car id type saved while the user logs in, so onAccountRefresh can complete the
     * follow.
     */
    private String mSeriesIdPendingFollow;
    private String mCarIdTypePendingFollow;

    private SwipeToLoadLayout mSwipeToLoadLayout;
    private NestedRecyclerView mRecyclerView;
    private LoadingFlashView mLoadingView;
    private GroupSubscribeEmptyView mEmptyView;

    private RefreshManager mRefreshManager;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration is needed for handleFollowEvent to receive FollowEvent; it is undone in
        // onDestroy.
        BusProvider.register(this);
        SpipeDataProxy.getInstance().addAccountListener(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        BusProvider.unregister(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_hot_layout, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);
        // The views from initView must exist before the RefreshManager is built, since the builder
        // takes them directly.
        initRefreshManager();
    }

    private void initView(View view) {
        mSwipeToLoadLayout = view.findViewById(R.id.swipe_to_load_layout);
        mRecyclerView = view.findViewById(R.id.swipe_target);
        mLoadingView = view.findViewById(R.id.loading_view);
        mEmptyView = view.findViewById(R.id.empty_view);

        mRecyclerView.setLayoutManager(new LinearLayoutManager(view.getContext()));
    }

    private void initRefreshManager() {
        mRefreshManager = new RefreshManager();
        // Both min and max time map to the same "offset" parameter, so the offset values set in
        // doParseForNetWork decide which page is requested.
        mRefreshManager
                .recyclerView(mRecyclerView)
                .pullLoadingView(new RefreshLinearHeader(getContext().getApplicationContext()))
                .refreshView(mSwipeToLoadLayout)
                .loadingView(mLoadingView)
                .emptyView(mEmptyView)
                .enableHeader(true)
                .errorTips(getResources().getString(R.string.network_error))
                .emptyLoadMoreTips(getResources().getString(R.string.no_more_data))
                .emptyTips(getResources().getString(R.string.group_empty_data))
                .footerView(new FooterModel(
                        getResources().getString(R.string.refresh_footer_refreshing),
                        getResources().getString(R.string.refresh_footer_empty),
                        getResources().getString(R.string.refresh_footer_retry)))
                .minCountToShowFooter(COUNT)
                .pullClearMode(true)
                .minTimeParam("offset")
                .maxTimeParam("offset")
                .setOnItemListener(new SimpleAdapter.OnItemListener() {
                    @Override
                    public void onClick(RecyclerView.ViewHolder holder, int position, int viewType) {
                        handleItemClick(holder, position, viewType);
                    }
                })
                .httpProxyCreator(new HttpUserInterceptor() {

                    // Every request uses the fixed page size and the "hot" tab.
                    @Override
                    public void createHttp(HttpProxy proxy) {
                        proxy.url(UrlHostConstant.auto("/motor/discuss_ugc/cheyou_car_series_list/v1/"), "get")
                                .param("count", String.valueOf(COUNT))
                                .param("tab_name", "hot");
                    }

                    @Override
                    public boolean doParseForNetWork(int code, String response, ArrayList arrayList, Result result, HttpProxy from, int action) {
                        if (code == 200) {
                            try {
                                JSONObject resJO = new JSONObject(response);
                                String status = resJO.optString("status");
                                if ("success".equals(status)) {
                                    // has_more gates the scroll listener's load-more calls.
                                    mRefreshManager.setDataHasMore(resJO.optBoolean("has_more"));
                                    JSONArray jsonArray = resJO.optJSONArray("data");
                                    // A missing "data" array throws here and is caught below, so
                                    // the page is treated as failed even though has_more was
                                    // already stored.
                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        JSONObject cell = jsonArray.optJSONObject(i);
                                        if (cell != null) {
                                            DriversHotModel driversHotModel = mRefreshManager.getJSONProxy().fromJson(cell.toString(), DriversHotModel.class);
                                            if (driversHotModel != null) {
                                                arrayList.add(driversHotModel);
                                            }
                                        }
                                    }
                                    // A reload or pull restarts the offset at the number of items
                                    // just loaded, e.g. 10 items give min 0 and max 10.
                                    if (action == RefreshManager.MODE_CIRCLE ||
                                            action == RefreshManager.MODE_PULL) {
                                        mMinTime = 0;
                                        mMaxTime = arrayList.size();
                                    } else if (action == RefreshManager.MODE_MORE) {
                                        // Load-more moves the offset past both shown and new
                                        // items: if getDataCount reports the 10 already shown and
                                        // this batch has 10, max becomes 20.
                                        mMaxTime = mRefreshManager.getData().getDataCount() + arrayList.size();
                                    }
                                    // Both values are written back as strings, the format
                                    // RefreshManager expects for its time parameters.
                                    mRefreshManager.setMaxTime(String.valueOf(mMaxTime));
                                    mRefreshManager.setMinTime(String.valueOf(mMinTime));

                                    result.success = true;
                                }

                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        return true;
                    }
                });
        mRefreshManager.build();
        // Reaching the end of the list asks for another page only while the server reported more
        // data.
        mRecyclerView.addOnScrollListener(new LinearOnScrollListener(((LinearLayoutManager) mRecyclerView.getLayoutManager())) {
            @Override
            public void onLoadMore() {
                if (mRefreshManager.isDataHasMore()) {
                    mRefreshManager.startRefresh(RefreshManager.MODE_MORE);
                }
            }
        });
    }

    private void handleItemClick(RecyclerView.ViewHolder holder, int position, int viewType) {
        // The row's model is read from the item view's tag; rows without one ignore the click.
        DriversHotModel model = (DriversHotModel) holder.itemView.getTag();
        if (model != null) {
            // The right button only follows, and does nothing for an already-followed series.
            if (viewType == R.id.right_btn) {
                if (!model.is_user_follow_car) {
                    // When logged out, the series is stored as pending and login is started; the
                    // follow itself happens later in onAccountRefresh.
                    if (!AccountManagerProxy.instance().isLogin()) {
                        mSeriesIdPendingFollow = model.series_id;
                        mCarIdTypePendingFollow = model.car_id_type;
                        AccountManagerProxy.instance().loginWithMobile(getContext(), null, REQUEST_LOGIN);
                    } else {
                        FollowOperation.doFollow(true, model.series_id, model.car_id_type);
                    }
                }
            } else {
                // Any other click opens the row's schema when it has one.
                if (!TextUtils.isEmpty(model.schema)) {
                    AdsAppBaseActivityProxy.instance().startAdsAppActivity(model.schema);
                }
            }
        }
    }

    @Subscriber
    private void handleFollowEvent(FollowEvent event) {
        // Events are ignored once the hosting activity is gone or finishing, or before the
        // RefreshManager exists.
        if (event != null && mRefreshManager != null && getActivity() != null && !getActivity().isFinishing()) {
            if (event.isSuccess && !TextUtils.isEmpty(event.seriesId)) {
                SimpleDataBuilder simpleDataBuilder = mRefreshManager.getData();
                if (simpleDataBuilder == null) {
                    return;
                }
                ArrayList<SimpleItem> items = simpleDataBuilder.getData();
                for (int i = 0; i < items.size(); i++) {
                    SimpleItem simpleItem = items.get(i);
                    if (simpleItem == null) {
                        continue;
                    }
                    DriversHotModel model = (DriversHotModel) simpleItem.getModel();
                    if (model == null) {
                        continue;
                    }
                    // Only the first row with this series id and a different follow state changes,
                    // so a repeated event with the same state does not count the fan twice.
                    if (event.seriesId.equals("" + model.series_id) && (model.is_user_follow_car != event.follow)) {
                        model.is_user_follow_car = event.follow;
                        int fansCount = model.car_fans_count;
                        if (event.follow) {
                            fansCount++;
                        } else {
                            fansCount--;
                        }
                        // The fan count never drops below zero, e.g. unfollowing at 0 stays 0.
                        model.car_fans_count = fansCount < 0 ? 0 : fansCount;
                        mRefreshManager.notifyChanged(simpleDataBuilder);
                        break;
                    }
                }
            }
        }
    }

    @Override
    public void onAccountRefresh(boolean isLogin, int type) {
        if (isLogin && !TextUtils.isEmpty(mSeriesIdPendingFollow) && !TextUtils.isEmpty(mCarIdTypePendingFollow)) {
            FollowOperation.doFollow(true, mSeriesIdPendingFollow, mCarIdTypePendingFollow);
            mSeriesIdPendingFollow = mCarIdTypePendingFollow = null;
        }
    }

    @Override
    public String getSubTab() {
        return "rank";
    }
}
