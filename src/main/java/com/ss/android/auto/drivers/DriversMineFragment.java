/*
 * Lists the series groups the user belongs to in a pull-to-refresh, load-more list run by a
 * RefreshManager. initRefreshManager sets up the request to the series-list endpoint with a page
 * size of 10, parses each response into DriversGroupModel rows, and keeps min/max time cursors
 * that it sets back on the manager. A scroll listener starts MODE_MORE loads at the end of the
 * list. Bus events update the list: sign events change sign_in in place through updateDataStatus,
 * and follow events schedule a full pull refresh one second later on mHandler, whose pending
 * callbacks are cleared in onDestroy.
 */
package com.ss.android.auto.drivers;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ss.android.auto.drivers.model.DriversGroupModel;
import com.ss.android.auto.drivers.model.item_model.DriversGroupItem;
import com.ss.android.auto.drivers.operation.FollowEvent;
import com.ss.android.auto.drivers.operation.SignEvent;
import com.ss.android.auto.drivers.view.group.GroupSubscribeEmptyView;
import com.ss.android.auto.repluginprovidedjar.constant.UrlHostConstant;
import com.ss.android.basicapi.ui.datarefresh.HttpUserInterceptor;
import com.ss.android.basicapi.ui.datarefresh.RefreshManager;
import com.ss.android.basicapi.ui.datarefresh.defaultimpl.FooterModel;
import com.ss.android.basicapi.ui.datarefresh.proxy.HttpProxy;
import com.ss.android.basicapi.ui.datarefresh.proxy.RefreshCallback;
import com.ss.android.basicapi.ui.simpleadapter.recycler.SimpleAdapter;
import com.ss.android.basicapi.ui.simpleadapter.recycler.SimpleDataBuilder;
import com.ss.android.basicapi.ui.simpleadapter.recycler.SimpleItem;
import com.ss.android.basicapi.ui.simpleadapter.senior.LinearOnScrollListener;
import com.ss.android.basicapi.ui.swipetoloadlayout.SwipeToLoadLayout;
import com.ss.android.basicapi.ui.swipetoloadlayout.header.RefreshLinearHeader;
import com.ss.android.basicapi.ui.util.app.StringUtils;
import com.ss.android.basicapi.ui.view.LoadingFlashView;
import com.ss.android.basicapi.ui.view.NestedRecyclerView;
import com.ss.android.event.EventFragment;
import com.ss.android.messagebus.BusProvider;
import com.ss.android.messagebus.Subscriber;
import com.ss.android.proxy.AdsAppBaseActivityProxy;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class DriversMineFragment extends EventFragment {

    /**
     * Page size sent as the count parameter, and the row count at which the footer starts showing.
     */
    private final int COUNT = 10;
    private RefreshManager mRefreshManager;
    private SwipeToLoadLayout mSwipeToLoadLayout;
    private NestedRecyclerView mRecyclerView;
    private LoadingFlashView mLoadingView;
    private GroupSubscribeEmptyView mEmptyView;
    /**
     * Paging cursors; they change only when the response carries a positive value, so a response
     * lacking them keeps the previous ones.
     */
    private long mMaxTime;
    private long mMinTime;
    /**
     * Main-looper handler for the delayed refresh; onDestroy removes its callbacks so no refresh
     * runs after the fragment is gone.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Bus registration spans onCreate to onDestroy, so events can arrive before the view or
        // mRefreshManager exists; the handlers check for that.
        BusProvider.register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        BusProvider.unregister(this);
        mHandler.removeCallbacksAndMessages(null);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_mine_layout, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);
        // Views must be looked up first, since the refresh manager is given them during setup.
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
        mRefreshManager.recyclerView(mRecyclerView)
                .pullLoadingView(new RefreshLinearHeader(getContext().getApplicationContext()))
                .refreshView(mSwipeToLoadLayout)
                .loadingView(mLoadingView)
                .emptyView(mEmptyView)
                .enableHeader(true)
                .errorTips(getResources().getString(R.string.network_error))
                .emptyLoadMoreTips("")
                .emptyModePullTips("")
                .emptyTips(getResources().getString(R.string.group_empty_tip))
                .footerView(new FooterModel(getResources().getString(R.string.refresh_footer_refreshing),
                        getResources().getString(R.string.refresh_footer_empty),
                        getResources().getString(R.string.refresh_footer_retry)))
                .minCountToShowFooter(COUNT)
                .pullClearMode(true)
                .minTimeParam("min_time")
                .maxTimeParam("max_time")
                .setOnItemListener(new SimpleAdapter.OnItemListener() {
                    @Override
                    public void onClick(RecyclerView.ViewHolder viewHolder, int type, int pos) {
                        handleItemClick(viewHolder, type, pos);
                    }
                })
                .refreshCallBack(new RefreshCallback() {
                    @Override
                    public void refreshMoreSuccess(ArrayList arrayList) {
                        super.refreshMoreSuccess(arrayList);
                        if (arrayList == null || arrayList.isEmpty()) {
                            mRefreshManager.getData().removeAll();
                            mRefreshManager.notifyChanged(mRefreshManager.getData());
                        }
                    }
                })
                .httpProxyCreator(new HttpUserInterceptor() {
                    @Override
                    public void createHttp(HttpProxy httpProxy) {
                        // Only count is added here; the time cursors reach the manager through
                        // setMinTime and setMaxTime in doParseForNetWork.
                        httpProxy.url(UrlHostConstant.auto("/motor/discuss_ugc/cheyou_car_series_list/v1/"), "get")
                                .param("count", String.valueOf(COUNT));
                    }

                    @Override
                    public boolean doParseForNetWork(int netState, String res, ArrayList dataList,
                                                     Result result, HttpProxy httpProxy, int type) {
                        if (netState == 200) {
                            try {
                                JSONObject resJO = new JSONObject(res);
                                String status = resJO.optString("status");
                                if ("success".equals(status)) {
                                    // On pull or circle refresh only, the response's max_time
                                    // becomes mMinTime; on every successful response its min_time
                                    // becomes mMaxTime. Example: a pull returning max_time 200 and
                                    // min_time 100 sets mMinTime 200 and mMaxTime 100; a later
                                    // load-more with min_time 0 keeps mMaxTime at 100.
                                    if (type == RefreshManager.MODE_PULL || type == RefreshManager.MODE_CIRCLE) {
                                        long min = resJO.optLong("max_time");
                                        if (min > 0) {
                                            mMinTime = min;
                                        }
                                    }
                                    long max = resJO.optLong("min_time");
                                    if (max > 0) {
                                        mMaxTime = max;
                                    }
                                    // Both cursors are pushed to the manager as strings, including
                                    // 0 before any positive value has been seen.
                                    mRefreshManager.setMaxTime(String.valueOf(mMaxTime));
                                    mRefreshManager.setMinTime(String.valueOf(mMinTime));
                                    JSONArray jsonArray = resJO.optJSONArray("data");
                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        JSONObject jsonObject = jsonArray.optJSONObject(i);
                                        if (jsonObject != null) {
                                            DriversGroupModel groupModel =
                                                    mRefreshManager.getJSONProxy()
                                                            .fromJson(jsonObject.toString(), DriversGroupModel.class);
                                            // Rows the JSON proxy cannot turn into a model are
                                            // left out of the page.
                                            if (groupModel != null) {
                                                dataList.add(groupModel);
                                            }
                                        }
                                    }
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


        // Reaching the end of the list asks the manager for the next page in MODE_MORE.
        mRecyclerView.addOnScrollListener(new LinearOnScrollListener((LinearLayoutManager) mRecyclerView.getLayoutManager()) {
            @Override
            public void onLoadMore() {
                mRefreshManager.startRefresh(RefreshManager.MODE_MORE);
            }
        });
    }

    private void handleItemClick(RecyclerView.ViewHolder viewHolder, int type, int pos) {
        // Opens the row's schema; rows with no tagged model or an empty schema ignore the click.
        DriversGroupModel groupModel = (DriversGroupModel) viewHolder.itemView.getTag();
        if (groupModel != null && !TextUtils.isEmpty(groupModel.schema)) {
            AdsAppBaseActivityProxy.instance().startAdsAppActivity(groupModel.schema);
        }
    }

    /**
     * For each DriversGroupItem whose model series_id equals seriesId, isFollow true sets sign_in
     * to 1 or 0 from isSign, and false removes the item; then the whole data set is redrawn. Its
     * only caller, handleSignEvent, passes true, so in use it only changes sign_in.
     */
    private void updateDataStatus(String seriesId, boolean isFollow, boolean isSign) {
        // Nothing to do for an empty id or before the refresh manager is built.
        if (StringUtils.isEmpty(seriesId) || mRefreshManager == null) {
            return;
        }
        SimpleDataBuilder sdb = mRefreshManager.getData();
        if (sdb != null && sdb.getData() != null && sdb.getData().size() != 0) {
            List<SimpleItem> simpleItemList = sdb.getData();
            for (int i = 0; i < simpleItemList.size(); ++i) {
                SimpleItem simpleItem = simpleItemList.get(i);
                if (simpleItem != null && simpleItem instanceof DriversGroupItem) {
                    DriversGroupModel groupModel = ((DriversGroupItem) simpleItem).getModel();
                    if (groupModel == null) {
                        continue;
                    }

                    if (seriesId.equals(groupModel.series_id)) {
                        if (isFollow) {
                            groupModel.sign_in = isSign ? 1 : 0;
                        } else {
                            simpleItemList.remove(simpleItem);
                        }
                    }
                }
            }
            mRefreshManager.notifyChanged(sdb);


        }
    }

    @Subscriber
    private void handleSignEvent(SignEvent signEvent) {
        // Ignored when the manager isn't built, the host activity is gone or finishing, or the
        // sign failed.
        if (signEvent != null && mRefreshManager != null && getActivity() != null && !getActivity().isFinishing()) {
            if (signEvent.isSuccess && !TextUtils.isEmpty(signEvent.seriesId)) {
                updateDataStatus(signEvent.seriesId, true, signEvent.sign);
            }
        }
    }

    @Subscriber
    private void handleFollowEvent(FollowEvent followEvent) {
        if (followEvent != null && mRefreshManager != null && getActivity() != null && !getActivity().isFinishing()) {
            if (followEvent.isSuccess && !TextUtils.isEmpty(followEvent.seriesId)) {
                // A follow change isn't patched in place: the list is reloaded from the server by
                // a pull refresh one second after a successful follow event.
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mRefreshManager.startRefresh(RefreshManager.MODE_PULL);
                    }
                }, 1000);
            }
        }
    }

    @Override
    public String getSubTab() {
        return "mine";
    }


}
