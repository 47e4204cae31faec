/*
 * Shows a paged list of car groups and routes taps on its rows to joining a group, creating one,
 * or handing a chosen group back to the host screen. The fragment reads "tab_name" and "from_type"
 * from its arguments, then builds a RefreshManager that requests pages, parses each feed entry
 * into one of three row models and drives the pull, load-more, empty and error views. Joining when
 * logged out stores the pending group and starts login, and onAccountRefresh completes the follow
 * afterwards. FollowEvent messages from the bus update the joined flag and fan count of the
 * matching row in place.
 */
package com.ss.android.auto.drivers;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.reflect.TypeToken;
import com.ss.android.auto.drivers.model.CreateGroupModel;
import com.ss.android.auto.drivers.model.OtherGroupAddModel;
import com.ss.android.auto.drivers.model.OtherGroupModel;
import com.ss.android.auto.drivers.operation.FollowEvent;
import com.ss.android.auto.drivers.operation.FollowOperation;
import com.ss.android.auto.drivers.retrofit.IDriverServices;
import com.ss.android.auto.drivers.utils.GsonDependManager;
import com.ss.android.auto.repluginprovidedjar.constant.adapter.GlobalTypeConstant;
import com.ss.android.auto.repluginprovidedjar.coordinator.hostcallback.IOnRemoteAccountRefreshListener;
import com.ss.android.basicapi.ui.datarefresh.HttpUserInterceptor;
import com.ss.android.basicapi.ui.datarefresh.RefreshManager;
import com.ss.android.basicapi.ui.datarefresh.defaultimpl.FooterModel;
import com.ss.android.basicapi.ui.datarefresh.proxy.HttpProxy;
import com.ss.android.basicapi.ui.simpleadapter.recycler.SimpleAdapter;
import com.ss.android.basicapi.ui.simpleadapter.recycler.SimpleDataBuilder;
import com.ss.android.basicapi.ui.simpleadapter.recycler.SimpleItem;
import com.ss.android.basicapi.ui.simpleadapter.recycler.SimpleModel;
import com.ss.android.basicapi.ui.simpleadapter.senior.LinearOnScrollListener;
import com.ss.android.basicapi.ui.swipetoloadlayout.SwipeToLoadLayout;
import com.ss.android.basicapi.ui.swipetoloadlayout.header.RefreshLinearHeader;
import com.ss.android.basicapi.ui.view.CommonEmptyView;
import com.ss.android.basicapi.ui.view.LoadingFlashView;
import com.ss.android.event.EventFragment;
import com.ss.android.messagebus.BusProvider;
import com.ss.android.messagebus.Subscriber;
import com.ss.android.model.BaseFeedBean;
import com.ss.android.proxy.AccountManagerProxy;
import com.ss.android.proxy.AdsAppBaseActivityProxy;
import com.ss.android.proxy.SpipeDataProxy;
import com.ss.android.proxy.event.EventClick;
import com.ss.android.retrofitCommon.RetrofitCommonUtils;

import java.util.ArrayList;
import java.util.List;

public class OtherGroupAddFragment extends EventFragment implements IOnRemoteAccountRefreshListener {
    /**
     * Request code passed to the mobile login screen started from handleOtherGroupAddClick.
     */
    private static final int REQUEST_LOGIN = 1001;
    private SwipeToLoadLayout swipeToLoadLayout;
    private LoadingFlashView mLoadingView;
    private RecyclerView mRecyclerView;
    private CommonEmptyView mEmptyView;
    private String tabName;
    private String fromType;
    private RefreshManager mRefreshManager;
    /**
     * Series id and car id type of a follow asked for while logged out; onAccountRefresh consumes
     * both and clears them, so each pending follow is sent at most once.
     */
    private String mSeriesIdPendingFollow;
    private String mCarIdTypePendingFollow;

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Without arguments there is no tab name to request, so the host activity is closed before
        // any registration or request setup happens.
        if (getArguments() == null) {
            getActivity().finish();
            return;
        }
        // Registration here is undone in onDestroy; the bus delivers FollowEvent to
        // handleFollowEvent and the account listener calls onAccountRefresh.
        BusProvider.register(this);
        SpipeDataProxy.getInstance().addAccountListener(this);
        tabName = getArguments().getString("tab_name");
        fromType = getArguments().getString("from_type");
        // The views found in onViewCreated must already be set, since initRefreshManager wires
        // mRecyclerView and the other views; onViewCreated runs before onActivityCreated.
        initRefreshManager();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_group_add, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        swipeToLoadLayout = view.findViewById(R.id.swipe_to_load_layout);
        mRecyclerView = view.findViewById(R.id.swipe_target);
        mLoadingView = view.findViewById(R.id.loading_include);
        mEmptyView = view.findViewById(R.id.empty_include);
    }

    /**
     * Starts a request in the given RefreshManager mode, building the manager first if it does not
     * exist yet. With isClear the min time is reset to "0", so the next request starts from the
     * first page. A pull refresh also scrolls the list back to the top.
     */
    private void handleRefresh(int mode, boolean isClear) {
        if (mRefreshManager == null) {
            initRefreshManager();
        }
        if (isClear) {
            mRefreshManager.setMinTime("0");
        }
        if (mode == RefreshManager.MODE_PULL && mRecyclerView != null) {
            mRecyclerView.scrollToPosition(0);
        }
        mRefreshManager.startRefresh(mode);
    }

    private void initRefreshManager() {
        // Vertical list that refuses horizontal scrolling.
        LinearLayoutManager mLinearLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false) {
            @Override
            public boolean canScrollHorizontally() {
                return false;
            }
        };
        mRecyclerView.setLayoutManager(mLinearLayoutManager);
        // Reaching the end of the list asks for the next page only while the last response
        // reported more data.
        mRecyclerView.addOnScrollListener(new LinearOnScrollListener(mLinearLayoutManager) {
            @Override
            public void onLoadMore() {
                if (mRefreshManager.isDataHasMore()) {
                    handleRefresh(RefreshManager.MODE_MORE, false);
                }
            }
        });

        // Same text for pull and load-more empty states; the footer appears once at least one item
        // is shown.
        mRefreshManager = new RefreshManager();
        mRefreshManager.recyclerView(mRecyclerView)
                .refreshView(swipeToLoadLayout)
                .pullLoadingView(new RefreshLinearHeader(getActivity()))
                .loadingView(mLoadingView)
                .emptyView(mEmptyView)
                .emptyModePullTips("暂无更多内容")
                .emptyLoadMoreTips("暂无更多内容")
                .errorTips("网络异常，请稍后再试")
                .footerView(new FooterModel(getString(R.string.refresh_footer_refreshing), getString(R.string.refresh_footer_empty), getString(R.string.refresh_footer_retry), 2))
                .minCountToShowFooter(1)
                .httpProxyCreator(new HttpUserInterceptor() {
                    @Override
                    public void createHttp(HttpProxy proxy) {
                        // Each page asks for 10 items; card_mode is "1" only when from_type was
                        // "from_upload", and "0" for any other value including null.
                        proxy.url(IDriverServices.API_GROUP_ADD_LIST, "get")
                                .param("tab_name", tabName)
                                .param("count", "10")
                                .param("card_mode", "from_upload".equals(fromType) ? "1" : "0");
                    }

                    @Override
                    public boolean doParseForNetWork(int code, String response, ArrayList dest, Result result, HttpProxy httpProxy, int type) {
                        // Parsing is delegated to the fragment so the paging callbacks can update
                        // mRefreshManager.
                        return OtherGroupAddFragment.this.doParseForNetwork(code, response, dest, result, type);
                    }
                })
                .setOnItemListener(new SimpleAdapter.OnItemListener() {
                    @Override
                    public void onClick(RecyclerView.ViewHolder holder, int position, int id) {
                        if (holder == null || holder.itemView == null) {
                            return;
                        }
                        // The row's view type picks the handler; taps on rows of any other type
                        // are ignored.
                        int type = holder.getItemViewType();
                        if (type == GlobalTypeConstant.PLUGIN_DRIVERS_OTHER_GROUP_ADD_ITEM) {
                            handleOtherGroupAddClick(holder, position, id);
                        } else if (type == GlobalTypeConstant.PLUGIN_DRIVERS_CREATE_GROUP_ITEM) {
                            handleCreateGroupClick(holder, position, id);
                        } else if (type == GlobalTypeConstant.PLUGIN_DRIVERS_OTHER_GROUP_ITEM) {
                            handleWenDaResult(holder, position, id);
                        }
                    }
                })
                .pullClearMode(true)
                .minTimeParam("offset")
                .maxTimeParam("offset")
                .enableHeader(true);
        mRefreshManager.build(true);

    }

    /**
     * Reports the click on a group row in the "其他圈子" sub tab.
     */
    private void sendV3SelectGroupClickEvent() {
        new EventClick()
                .page_id(getPageId())
                .obj_id("ugc_series_list_item_clk")
                .sub_tab("其他圈子")
                .demand_id("100698")
                .report();
    }

    /**
     * Returns the tapped group's series id, name and motor id to the host, but only when the host
     * is a GroupSelectActivity and the row has a model tag; otherwise nothing is reported or sent.
     */
    private void handleWenDaResult(RecyclerView.ViewHolder holder, int position, int id) {
        OtherGroupModel info = (OtherGroupModel) holder.itemView.getTag();
        Activity activity = (Activity) getActivity();
        if (info == null || activity == null || !(activity instanceof GroupSelectActivity)) {
            return;
        }
        sendV3SelectGroupClickEvent();
        GroupSelectActivity wendaActivity = (GroupSelectActivity) activity;
        wendaActivity.sendGroupSelectResult(info.series_id, info.series_name, info.motor_id);
    }

    /**
     * Reports the create-group click first, then opens the row's open_url when it is non-empty.
     */
    private void handleCreateGroupClick(RecyclerView.ViewHolder holder, int position, int id) {
        new EventClick().page_id(getPageId())
                .demand_id("100585")
                .obj_id("ugc_series_list_create_cmg").report();
        CreateGroupModel info = (CreateGroupModel) holder.itemView.getTag();
        if (!TextUtils.isEmpty(info.open_url)) {
            AdsAppBaseActivityProxy.instance().startAdsAppActivity(info.open_url);
        }
    }

    /**
     * A tap on right_btn follows the group unless it is already joined (joined == 1). When logged
     * out, the group is stored and login is started instead. A tap anywhere else on the row opens
     * its open_url.
     */
    private void handleOtherGroupAddClick(RecyclerView.ViewHolder holder, int position, int id) {
        OtherGroupAddModel info = (OtherGroupAddModel) holder.itemView.getTag();
        if (info != null) {
            if (id == R.id.right_btn) {
                if (info.joined != 1) {
                    if (!AccountManagerProxy.instance().isLogin()) {
                        mSeriesIdPendingFollow = info.series_id;
                        mCarIdTypePendingFollow = info.car_id_type;
                        AccountManagerProxy.instance().loginWithMobile(getActivity(), null, REQUEST_LOGIN);
                    } else {
                        FollowOperation.doFollow(true, info.series_id, info.car_id_type);
                    }
                }
            } else {
                if (!TextUtils.isEmpty(info.open_url)) {
                    AdsAppBaseActivityProxy.instance().startAdsAppActivity(info.open_url);
                }
            }
        }
    }

    /**
     * Converts one page of feed entries into row models through commonPagingParse, which calls
     * back with the list and the paging state. Entries typed "1052", "1053" and "1055" become
     * OtherGroupAddModel, CreateGroupModel and OtherGroupModel. Entries of any other type, or that
     * fail to parse, are dropped.
     */
    protected boolean doParseForNetwork(int code, final String response, ArrayList dest, final HttpUserInterceptor.Result result, int type) {
        return RetrofitCommonUtils.commonPagingParse(code, response, dest, type, new RetrofitCommonUtils.PagingCallBack<BaseFeedBean>() {
            @Override
            public void parseListOnSuccess(List<BaseFeedBean> tmpList, ArrayList result) {
                if (tmpList != null) {
                    for (BaseFeedBean b : tmpList) {
                        SimpleModel model = null;
                        if ("1052".equals(b.type)) {
                            // info is serialized back to a JSON string so Gson can map it onto the
                            // concrete model class.
                            model = GsonDependManager.inst().fromJson(b.info.toString(), OtherGroupAddModel.class);
                        } else if ("1053".equals(b.type)) {
                            model = GsonDependManager.inst().fromJson(b.info.toString(), CreateGroupModel.class);
                        } else if ("1055".equals(b.type)) {
                            model = GsonDependManager.inst().fromJson(b.info.toString(), OtherGroupModel.class);
                        }
                        if (model != null) {
                            result.add(model);
                        }
                    }
                }
            }

            @Override
            public void setResult(boolean boo) {
                result.success = boo;
            }

            @Override
            public void setMinTime(String min_time) {
                mRefreshManager.setMinTime(min_time);
            }

            @Override
            public void setMaxTime(String max_time) {
                mRefreshManager.setMaxTime(max_time);
            }

            @Override
            public void setDataHasMore(boolean hasMore) {

                mRefreshManager.setDataHasMore(hasMore);
            }
        }, new TypeToken<List<BaseFeedBean>>() {
        });
    }

    /**
     * Applies a successful follow or unfollow to the first row of the join type whose series id
     * matches, then refreshes the list. The fan count moves by one and is clamped at zero; for
     * example, unfollowing with a count of 0 gives -1, which is stored as 0. Events arriving after
     * the activity is finishing, or before the manager exists, are ignored.
     */
    @Subscriber
    private void handleFollowEvent(FollowEvent event) {
        if (event == null || getActivity() == null || getActivity().isFinishing() || mRefreshManager == null) {
            return;
        }
        if (!event.isSuccess || TextUtils.isEmpty(event.seriesId)) {
            return;
        }
        SimpleDataBuilder data = mRefreshManager.getData();
        if (data != null) {
            ArrayList<SimpleItem> dataList = data.getData();
            for (int i = 0; i < dataList.size(); i++) {
                SimpleItem item = dataList.get(i);
                if (item == null || item.getViewType() != GlobalTypeConstant.PLUGIN_DRIVERS_OTHER_GROUP_ADD_ITEM) {
                    continue;
                }
                OtherGroupAddModel model = (OtherGroupAddModel) item.getModel();
                if (model != null && event.seriesId.equals(model.series_id)) {
                    model.joined = event.follow ? 1 : 0;
                    int fansCount = event.follow ? model.car_fans_count + 1 : model.car_fans_count - 1;
                    model.car_fans_count = fansCount < 0 ? 0 : fansCount;
                    mRefreshManager.notifyChanged(data);
                    // Only the first match is updated.
                    break;
                }
            }
        }

    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        BusProvider.unregister(this);
        SpipeDataProxy.getInstance().removeAccountListener(this);
    }

    @Override
    public void onAccountRefresh(boolean b, int i) {
        if (b) {
            if (!TextUtils.isEmpty(mSeriesIdPendingFollow)
                    && !TextUtils.isEmpty(mCarIdTypePendingFollow)) {
                FollowOperation.doFollow(true, mSeriesIdPendingFollow, mCarIdTypePendingFollow);
                mSeriesIdPendingFollow = null;
                mCarIdTypePendingFollow = null;
            }
        }
    }

    @Override
    public String getSubTab() {
        return tabName;
    }
}
