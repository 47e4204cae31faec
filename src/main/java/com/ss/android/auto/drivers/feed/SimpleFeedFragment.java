/*
 * Runs a paged, pull-to-refresh feed list for one category, and subclasses supply the request URL
 * through getFeedRequestUrl. onActivityCreated builds the views, impression tracking and a
 * RefreshManager, in that order. The manager then calls back here to build each request URL, parse
 * the JSON response into SimpleModel items, and route item clicks to per-type click handlers. The
 * fields mRefreshFrom and mRefreshFromString carry the source of the current refresh from request
 * building to the single load_refresh report, which resets them. Message-bus subscribers patch
 * like and comment counts in items already loaded, and the comment dialog keeps unsent drafts in a
 * per-fragment map.
 */
package com.ss.android.auto.drivers.feed;

import android.content.Context;
import android.location.Address;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.article.common.impression.ImpressionGroup;
import com.bytedance.article.common.impression.ImpressionItem;
import com.bytedance.article.common.impression.ImpressionView;
import com.bytedance.frameworks.baselib.network.http.util.UrlBuilder;
import com.ss.android.auto.drivers.DriversApplication;
import com.ss.android.auto.drivers.DriversMainActivity;
import com.ss.android.auto.drivers.R;
import com.ss.android.auto.drivers.comment.CommentItem;
import com.ss.android.auto.drivers.comment.DriversCommentDialog;
import com.ss.android.auto.drivers.comment.ItemType;
import com.ss.android.auto.drivers.comment.SpipeItem;
import com.ss.android.auto.drivers.feed.event.UgcCommentEvent;
import com.ss.android.auto.drivers.feed.event.UgcDiggEvent;
import com.ss.android.auto.drivers.feed.impression.FeedImpressionManager;
import com.ss.android.auto.drivers.feed.presenter.SendDiggActionThread;
import com.ss.android.auto.drivers.feed.utils.ArticleQueryThread;
import com.ss.android.auto.drivers.feed.utils.TimeHashHelper;
import com.ss.android.auto.drivers.listener.KeyboardListener;
import com.ss.android.auto.drivers.utils.NetworkUtils;
import com.ss.android.auto.repluginprovidedjar.coordinator.hostdata.HostShareContentAdapter;
import com.ss.android.auto.repluginprovidedjar.coordinator.hostdata.HostShareImageBeanAdapter;
import com.ss.android.auto.repluginprovidedjar.impression.ImpressionSaveData;
import com.ss.android.auto.repluginprovidedjar.impression.OnPackImpressionsCallback;
import com.ss.android.auto.sharedialog.DialogConstant;
import com.ss.android.auto.sharedialog.DialogModel;
import com.ss.android.auto.sharedialog.ShareDialog;
import com.ss.android.basicapi.ui.datarefresh.HttpUserInterceptor;
import com.ss.android.basicapi.ui.datarefresh.RefreshManager;
import com.ss.android.basicapi.ui.datarefresh.defaultimpl.FooterModel;
import com.ss.android.basicapi.ui.datarefresh.proxy.HttpProxy;
import com.ss.android.basicapi.ui.datarefresh.proxy.RefreshCallback;
import com.ss.android.basicapi.ui.simpleadapter.recycler.Filterable;
import com.ss.android.basicapi.ui.simpleadapter.recycler.SimpleAdapter;
import com.ss.android.basicapi.ui.simpleadapter.recycler.SimpleDataBuilder;
import com.ss.android.basicapi.ui.simpleadapter.recycler.SimpleItem;
import com.ss.android.basicapi.ui.simpleadapter.recycler.SimpleModel;
import com.ss.android.basicapi.ui.simpleadapter.senior.LinearOnScrollListener;
import com.ss.android.basicapi.ui.swipetoloadlayout.SwipeToLoadLayout;
import com.ss.android.basicapi.ui.swipetoloadlayout.header.RefreshLinearHeader;
import com.ss.android.basicapi.ui.view.CommonEmptyView;
import com.ss.android.basicapi.ui.view.HeaderScrollHelper;
import com.ss.android.basicapi.ui.view.LoadingFlashView;
import com.ss.android.event.EventFragment;
import com.ss.android.globalcard.bean.CommentBean;
import com.ss.android.globalcard.bean.LogPbBean;
import com.ss.android.globalcard.manager.FeedItemClickManager;
import com.ss.android.globalcard.manager.clickhandler.FeedBaseItemClickHandler;
import com.ss.android.globalcard.manager.feedcallback.OnFeedActionCallbackImp;
import com.ss.android.globalcard.simplemodel.FeedBaseModel;
import com.ss.android.globalcard.simplemodel.MotorThreadCellModel;
import com.ss.android.messagebus.BusProvider;
import com.ss.android.messagebus.Subscriber;
import com.ss.android.proxy.ImpressionHelperProxy;
import com.ss.android.proxy.LocationHelperProxy;
import com.ss.android.proxy.ShareProxy;
import com.ss.android.proxy.SpipeDataProxy;
import com.ss.android.proxy.event.EventLoadRefresh;
import com.ss.android.proxy.event.EventPostComment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Base fragment for feed lists; it also exposes its RecyclerView to HeaderScrollHelper so an outer
 * header can coordinate scrolling with it.
 */
public abstract class SimpleFeedFragment extends EventFragment implements HeaderScrollHelper.ScrollableContainer {

    public static final String TYPE_FEED = "1";
    public static final String TYPE_CURSOR = "2";
    /**
     * Sent as the "count" query parameter of every feed request, including load-more.
     */
    private static final int QUERY_COUNT = 20;//单次 列表请求获取的帖子数目
    private static final int REFER_TYPE_ARTICLE = 1;
    private static final int REFER_TYPE_CHEYOUQUAN = 2;

    /**
     * Refresh-source codes. doCreateContentHttp maps them to the tt_from parameter,
     * reportLoadRefreshEvent maps them to the reported operation, and REFRESH_FROM_UNKNOWN marks
     * that no source has been set since the last report.
     */
    private static final int REFRESH_FROM_ENTER_REFRESH = 0;
    private static final int REFRESH_FROM_AUTO = 4;
    private static final int REFRESH_FROM_MANUAL_PULL = 7;
    private static final int REFRESH_FROM_UNKNOWN = -1;

    protected String mCategoryName;
    protected String mSeriesId;
    protected String mSeriesName;
    protected String mMotorId;
    protected String mType;
    protected String mExtra;

    protected View mRootView;
    protected SwipeToLoadLayout swipeToLoadLayout;
    protected RecyclerView mRecyclerView;
    protected CommonEmptyView mEmptyView;
    protected LoadingFlashView mLoadingView;
    protected RefreshManager mRefreshManager;
    protected FeedImpressionManager mImpressionManager;

    /**
     * Created only when isNeedReportImpression() is true; otherwise it stays null and no adapter
     * binding happens.
     */
    private ImpressionGroup mImpressionGroup;
    /**
     * Field default is REFER_TYPE_CHEYOUQUAN, but handleArguments falls back to REFER_TYPE_ARTICLE
     * when the argument bundle lacks "refer_type", so the value depends on whether arguments exist
     * at all.
     */
    private int mReferType = REFER_TYPE_CHEYOUQUAN;
    private boolean isFirstLoading = true;//判断是不是第一次刷新
    /**
     * Filled by the post() in onCreateView after the first layout pass. The keyboard listener
     * re-reads the height if it is still zero or less when the dialog opens.
     */
    private int mRootViewHeight;//根布局总高度，用于计算评论区dialog评论列表定位评论item的时候的偏移量。
    /**
     * Set back to true in every onActivityCreated, so the first resume-driven visibility change
     * after view creation passes checkAutoRefresh=false.
     */
    private boolean mFirstResume = true;

    /**
     * -1 means no logged-in user was recorded. checkLoginStatus compares this against the current
     * login to detect a user switch.
     */
    private long mUserId = -1;//用户ID

    private int mRefreshFrom = REFRESH_FROM_UNKNOWN;//请求刷新的来源，在最终请求的时候赋值。
    private String mRefreshFromString;//专门针对load more，这是一个不参与刷新请求的类型,只是便于日志分析


    /**
     * Registered with ImpressionHelperProxy in initImpression and unregistered in onDestroyView.
     * When asked, it returns the manager's packed impressions, clearing them only if clearRecorder
     * is true, or null when impressions are off.
     */
    private OnPackImpressionsCallback mOnPackImpressionsCallback = new OnPackImpressionsCallback() {
        @Override
        public List<ImpressionSaveData> onPackImpressions(long sessionId, boolean clearRecorder) {
            if (mImpressionManager != null) {
                if (clearRecorder) {
                    return mImpressionManager.packAndClearImpressions();
                }
                return mImpressionManager.packImpressions();
            }
            return null;

        }
    };

    public String getCategory() {
        return mCategoryName;
    }

    /**
     * Subclasses override this. The value goes into the feed_type field of the
     * motor_feed_extra_params JSON on each request.
     */
    public int getFeedType() {
        return 0;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            handleArguments(args);
        }
    }

    /**
     * Missing string keys leave the fields null. UrlBuilder then receives null values for category
     * and motor_id, while extra is only added when non-empty.
     */
    protected void handleArguments(Bundle args) {
        mCategoryName = args.getString("category_name");
        mType = args.getString("category_type");
        mSeriesId = args.getString("car_series_id");
        mSeriesName = args.getString("car_series_name");
        mMotorId = args.getString("motor_id");
        mExtra = args.getString("extra");
        mReferType = args.getInt("refer_type", REFER_TYPE_ARTICLE);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mRootView = inflater.inflate(getViewLayout(), container, false);
        // The height is zero until layout, so it is read in a posted Runnable that runs after the
        // view has been measured.
        mRootView.post(new Runnable() {
            @Override
            public void run() {
                mRootViewHeight = mRootView.getHeight();
            }
        });
        return mRootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mFirstResume = true;
        initView();
        initData();
        initImpression();
        initRefreshManager();
        // Registration enables the @Subscriber digg and comment handlers below; onDestroy
        // unregisters it.
        BusProvider.register(this);
    }


    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * checkAutoRefresh is accepted but not read here. With network available (or before the first
     * request ever), an empty, idle list gets a full-screen circle refresh. A list that already
     * has data gets a pull refresh with its min time reset to "0" when the logged-in user changed.
     * Because checkLoginStatus runs first in that condition, it updates mUserId on every call,
     * even when the refresh is then skipped for loading.
     */
    protected void handleEnterPrimaryPageRefresh(boolean checkAutoRefresh) {
        if (NetworkUtils.isNetworkAvailable(getActivity()) || mRefreshManager.isFirstRequest()) {
            if (isListEmpty() && !isLoading()) {
                // Set before handleRefresh so that doCreateContentHttp tags this request as
                // tt_from=enter_auto.
                mRefreshFrom = REFRESH_FROM_ENTER_REFRESH;
                handleRefresh(RefreshManager.MODE_CIRCLE, false);
            }
            if (checkLoginStatus() && !isLoading() && !isListEmpty()) {
                handleRefresh(RefreshManager.MODE_PULL, true);
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    //在onDestroyView中解除impression回调的注册
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (isNeedReportImpression()) {
            ImpressionHelperProxy.getInstance().unregisterOnPackImpressionsCallback(mOnPackImpressionsCallback);
        }
    }

    //界面销毁时，会清空这个item的数据，所以先save一下，内部会pack一次之后并且clear掉impressions的数据
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mImpressionManager != null) {
            ImpressionHelperProxy.getInstance().saveImpressionData(mImpressionManager.packAndClearImpressions());
        }
        // Removes the feed action callback that handleClick registered under this page id, so
        // handlers no longer call into this destroyed fragment.
        FeedItemClickManager.getInstance().unRegisterFeedCallback(getPageId());
        BusProvider.unregister(this);
    }


    @Override
    public void onVisibleToUserChanged(boolean isVisibleToUser, boolean invokeInResumeOrPause) {
        super.onVisibleToUserChanged(isVisibleToUser, invokeInResumeOrPause);
        if (isVisibleToUser) {
            if (invokeInResumeOrPause) {
                boolean checkAutoRefresh = true;
                if (mFirstResume) {
                    checkAutoRefresh = false;
                    mFirstResume = false;
                }
                handleEnterPrimaryPageRefresh(checkAutoRefresh);
            } else {
                handleEnterPrimaryPageRefresh(true);
            }
            if (mImpressionManager != null) {
                mImpressionManager.resumeImpressions();
            }
        } else {
            if (mImpressionManager != null) {
                mImpressionManager.pauseImpressions();
            }
        }
    }

    @Override
    public View getScrollableView() {
        return mRecyclerView;
    }

    /**
     * Subclasses may return another layout, but it must still contain swipe_to_load_layout,
     * swipe_target, empty_include and loading_include, because initView looks them up by those
     * ids.
     */
    protected int getViewLayout() {
        return R.layout.fragment_simple_feed;
    }

    protected void initView() {
        swipeToLoadLayout = mRootView.findViewById(R.id.swipe_to_load_layout);
        mRecyclerView = mRootView.findViewById(R.id.swipe_target);
        setupRecyclerView();
        setupEmptyView();
        setupLoadingView();
    }

    protected void setupEmptyView() {
        mEmptyView = mRootView.findViewById(R.id.empty_include);
    }

    protected void setupLoadingView() {
        mLoadingView = mRootView.findViewById(R.id.loading_include);
        // An empty listener still makes the loading view clickable, so taps on it are consumed
        // instead of reaching views underneath.
        mLoadingView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
    }


    protected void setupRecyclerView() {
        if (mRecyclerView != null) {
            // Vertical list whose layout manager also refuses horizontal scrolling outright.
            LinearLayoutManager mLinearLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false) {
                @Override
                public boolean canScrollHorizontally() {
                    return false;
                }
            };
            mRecyclerView.setLayoutManager(mLinearLayoutManager);
            // LinearOnScrollListener decides when the end is near; each trigger asks the manager
            // for the next page in MODE_MORE without clearing data.
            mRecyclerView.addOnScrollListener(new LinearOnScrollListener(mLinearLayoutManager) {
                @Override
                public void onLoadMore() {
                    handleRefresh(RefreshManager.MODE_MORE, false);
                }
            });
            mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    // When the user starts dragging, every visible row is rebound with payload
                    // 100. The range starts at the first visible position and spans the current
                    // child count; this only happens after the refresh manager's adapter exists.
                    if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                        if (mRefreshManager != null && mRefreshManager.getRecyclerProxy() != null && mRefreshManager.getRecyclerProxy().getAdapter() != null) {
                            int firstVisibleItemPos = mLinearLayoutManager.findFirstVisibleItemPosition();
                            int visibleItemCount = recyclerView.getChildCount();
                            mRefreshManager.getRecyclerProxy().getAdapter().notifyItemRangeChanged(firstVisibleItemPos, visibleItemCount, 100);
                        }
                    }
                }

                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                }
            });
        }
    }


    /**
     * Read by initRefreshManagerRefreshSetting, which runs after the builder chain, so this value
     * replaces the enableHeader(true) set in initRefreshManager.
     */
    protected boolean isNeedEnableHeader() {
        return true;
    }

    protected boolean isNeedReportImpression() {
        return true;
    }

    /**
     * Chooses which response layout doParseForNetwork expects: false reads has_more and data at
     * the top level, true reads data.paging and data.list.
     */
    protected boolean isUseNewNetworkPagingData() {
        return false;
    }

    /**
     * Captures the login state at view creation, so checkLoginStatus only reports changes made
     * after this point.
     */
    protected void initData() {
        //记录登录用户的ID
        mUserId = SpipeDataProxy.getInstance().getUserId();
        mRefreshFrom = REFRESH_FROM_ENTER_REFRESH;
    }

    /**
     * The builder wires the views and the refresh, parse and click callbacks to this fragment's
     * methods. The four overridable init hooks then adjust tips, header, time parameter names and
     * the single-item JSON proxy before build(false) finalizes it. Because the hooks run after the
     * chain, their settings take precedence over the chain's settings.
     */
    private void initRefreshManager() {
        mRefreshManager = new RefreshManager();
        mRefreshManager
                .recyclerView(mRecyclerView)
                .refreshView(swipeToLoadLayout)
                .pullLoadingView(new RefreshLinearHeader(getActivity()))
                .loadingView(mLoadingView)
                .emptyView(mEmptyView)
                .footerView(new FooterModel(getString(R.string.refresh_footer_refreshing), getString(R.string.refresh_footer_empty), getString(R.string.refresh_footer_retry), 2))
                .minCountToShowFooter(1)
                .enableFilterMode(true)
                .refreshCallBack(new RefreshCallback() {
                    @Override
                    public void refreshMoreSuccess(ArrayList list) {
                        doRefreshMoreSuccess(list);
                    }

                    @Override
                    public void loadMoreSuccess(ArrayList list) {
                        doLoadMoreSuccess(list);
                    }

                    @Override
                    public void refreshMoreFail() {
                        doRefreshMoreFail();
                    }
                })
                .enableHeader(true)
                .pullClearMode(false)
                .httpProxyCreator(new HttpUserInterceptor() {

                    @Override
                    public void createHttp(HttpProxy proxy) {
                        doCreateContentHttp(proxy);
                    }

                    @Override
                    public boolean doParseForNetWork(int code, String response, ArrayList list, Result result, HttpProxy proxy, int mode) {
                        return doParseForNetwork(code, response, list, result, mode);
                    }
                })
                .setOnItemListener(new SimpleAdapter.OnItemListener() {
                    @Override
                    public void onClick(RecyclerView.ViewHolder holder, int position, int id) {
                        handleClick(holder, position, id);
                    }
                });

        initRefreshManagerEmptyViewSetting();
        initRefreshManagerRefreshSetting();
        initRefreshManagerMinAndMaxParamName();
        initRefreshManagerSingleJSONProxy();
        mRefreshManager.build(false);

        // Impression binding is attached only when impressions are enabled and the built adapter
        // is a SimpleAdapter. Every later bind of a row then goes through bindImpression.
        if (mImpressionManager != null && mImpressionGroup != null && mRefreshManager != null && mRefreshManager.getRecyclerProxy() != null && mRefreshManager.getRecyclerProxy().getAdapter() != null && mRefreshManager.getRecyclerProxy().getAdapter() instanceof SimpleAdapter) {
            SimpleAdapter adapter = ((SimpleAdapter) mRefreshManager.getRecyclerProxy().getAdapter());
            mImpressionManager.bindAdapter(adapter);
            adapter.setOnBindViewHolderCallback(new SimpleAdapter.OnBindViewHolderCallback() {
                @Override
                public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List payloads) {
                    bindImpression(holder, position);
                }
            });
        }
    }


    // impression 的绑定
    private void bindImpression(RecyclerView.ViewHolder holder, int position) {
        // The row's model is taken from the item view's tag. Only rows whose view is an
        // ImpressionView and whose model is an ImpressionItem are tracked; others are ignored.
        SimpleModel simpleModel = (SimpleModel) holder.itemView.getTag();
        if (holder.itemView instanceof ImpressionView && simpleModel instanceof ImpressionItem) {
            mImpressionManager.bindImpression(mImpressionGroup, (ImpressionItem) simpleModel, (ImpressionView) holder.itemView);
        }
    }

    //在这里是空白提示的初始化，各个fragment若想自定义，重写此方法即可
    protected void initRefreshManagerEmptyViewSetting() {
        // Sets the empty-state text for pull refresh, load-more and the initial load, plus the
        // text shown on a failed load.
        if (mRefreshManager != null) {
            mRefreshManager.emptyModePullTips("没有数据了，请稍后再试");
            mRefreshManager.emptyLoadMoreTips("没有数据了，请稍后再试");
            mRefreshManager.emptyTips("没有数据了，请稍后再试");
            mRefreshManager.errorTips("加载失败了，请稍后重试");
        }
    }

    //有的fragment不需要顶部刷新，各个fragment若想自定义，重写isNeedEnableHeader即可
    protected void initRefreshManagerRefreshSetting() {
        if (mRefreshManager != null) {
            mRefreshManager.enableHeader(isNeedEnableHeader());
        }

    }

    /**
     * Null means the parsers build each model with the type-mapped proxy only. A subclass that
     * sets a proxy here gets a second fromJson pass over the same info JSON for every item.
     */
    protected void initRefreshManagerSingleJSONProxy() {
        if (mRefreshManager != null) {
            mRefreshManager.setSingleJSONProxy(null);
        }
    }

    //若某个fragment对于minTime和maxTime有不同的请求参数名，重写此方法即可
    protected void initRefreshManagerMinAndMaxParamName() {
        if (mRefreshManager != null) {
            mRefreshManager.minTimeParam("min_behot_time");
            mRefreshManager.maxTimeParam("max_behot_time");
        }
    }

    /**
     * Always returns true. A non-200 code marks the result failed and reports a load with no new
     * cells. Otherwise the parser chosen by isUseNewNetworkPagingData fills the list, and every
     * SimpleModel added is then stamped with page context by doExtraOperationWithDataList.
     */
    protected boolean doParseForNetwork(int code, String response, ArrayList list, HttpUserInterceptor.Result result, int mode) {
        if (code != 200) {
            result.success = false;
            reportLoadRefreshEvent(false);
        } else {
            if (isUseNewNetworkPagingData()) {
                parseNewNetworkResponse(response, list, result, mode);
            } else {
                parseOldNetworkResponse(response, list, result, mode);
            }

        }
        doExtraOperationWithDataList(list);
        return true;
    }

    /**
     * Non-SimpleModel entries and nulls are skipped; items keep their order.
     */
    private void doExtraOperationWithDataList(ArrayList list) {
        if (list != null && !list.isEmpty()) {
            int len = list.size();
            for (int i = 0; i < len; i++) {
                Object obj = list.get(i);
                if (obj != null && obj instanceof SimpleModel) {
                    doExtraOperationWithSimpleModel((SimpleModel) obj);
                }
            }
        }
    }

    //在此处给model设置类需要的数据，如pageId、subTab等
    protected void doExtraOperationWithSimpleModel(SimpleModel simpleModel) {
        // Every feed model gets the same page id, sub tab (by default the category name), series,
        // enter_from and category, which its card uses when reporting events.
        if (simpleModel != null && simpleModel instanceof FeedBaseModel) {
            ((FeedBaseModel) simpleModel).setPageId(getPageId());
            ((FeedBaseModel) simpleModel).setSubTab(getSubTab());
            ((FeedBaseModel) simpleModel).setSeriesId(mSeriesId);
            ((FeedBaseModel) simpleModel).setSeriesName(mSeriesName);
            ((FeedBaseModel) simpleModel).setEnterFrom(getEnterFrom());
            ((FeedBaseModel) simpleModel).setCategoryName(mCategoryName);
        }
    }

    /**
     * has_more is applied before the message is checked, so it takes effect even for an
     * unsuccessful response. Each cell's "type" is mapped to a model class, and cells with no info
     * object or an unmapped type are dropped silently. "Service Unavailable" counts as success
     * with an empty page. Any other message leaves result.success as it was, and nothing is
     * reported for it.
     */
    private void parseOldNetworkResponse(String response, ArrayList list, HttpUserInterceptor.Result result, int mode) {
        try {
            JSONObject resJO = new JSONObject(response);
            String msg = resJO.optString("message");
            boolean hasMore = resJO.optBoolean("has_more");
            mRefreshManager.setDataHasMore(hasMore);
            if ("success".equals(msg)) {
                JSONArray jsonArray = resJO.optJSONArray("data");
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject cell = jsonArray.optJSONObject(i);
                    if (cell != null) {
                        String type = cell.optString("type");
                        String serverId = cell.optString("unique_id");
                        boolean duplicate = cell.optBoolean("duplicate");
                        JSONObject info = cell.optJSONObject("info");
                        Class clazz = mRefreshManager.getJSONProxy().serverTypeToModel(type);
                        if (info != null && clazz != null) {
                            // The info object is re-serialized to a string because the JSON proxy
                            // parses from text.
                            SimpleModel model = (SimpleModel) mRefreshManager.getJSONProxy().fromJson(info.toString(), clazz);
                            if (mRefreshManager.getSingleJSONProxy() != null)
                                model = (SimpleModel) mRefreshManager.getSingleJSONProxy().fromJson(info.toString(), model);
                            // Type, save time, duplicate flag and unique_id from the wrapper cell
                            // are copied onto the model, because they live outside the info object
                            // that was parsed.
                            model.setServerType(type);
                            model.setSaveTime(System.currentTimeMillis());
                            model.setDuplicate(duplicate);
                            model.setServerId(serverId);
                            list.add(model);
                        }
                    }
                }
                // Runs after all items are added, so the min and max time markers reflect the
                // whole page that was just parsed.
                updateRefreshManagerMinAndMaxValue(list, mode);
                result.success = true;
                // A successful response with zero usable cells is reported as a load with no new
                // cells.
                reportLoadRefreshEvent(list != null && !list.isEmpty());
            } else if ("Service Unavailable".equals(msg)) {
                result.success = true;
                reportLoadRefreshEvent(false);
            }
        } catch (Exception e) {
            e.printStackTrace();
            reportLoadRefreshEvent(false);
        }
    }

    // 解析新的接口返回
    private void parseNewNetworkResponse(String response, ArrayList list, HttpUserInterceptor.Result result, int mode) {
        try {
            JSONObject resJO = new JSONObject(response);
            String msg = resJO.optString("message");

            if ("success".equals(msg)) {
                JSONObject dataJO = resJO.optJSONObject("data");
                JSONObject pagingJO = dataJO.optJSONObject("paging");
                if (pagingJO != null) {
                    boolean hasMore = pagingJO.optBoolean("has_more");
                    mRefreshManager.setDataHasMore(hasMore);
                } else {
                    mRefreshManager.setDataHasMore(false);
                }
                JSONArray jsonArray = dataJO.optJSONArray("list");
                int size;
                if (jsonArray == null) {
                    size = 0;
                } else {
                    size = jsonArray.length();
                }
                for (int i = 0; i < size; i++) {
                    JSONObject cell = jsonArray.optJSONObject(i);
                    if (cell != null) {
                        String type = cell.optString("type");
                        String serverId = cell.optString("unique_id");
                        boolean duplicate = cell.optBoolean("duplicate");
                        JSONObject info = cell.optJSONObject("info");
                        Class clazz = mRefreshManager.getJSONProxy().serverTypeToModel(type);
                        if (info != null && clazz != null) {
                            SimpleModel model = (SimpleModel) mRefreshManager.getJSONProxy().fromJson(info.toString(), clazz);
                            if (mRefreshManager.getSingleJSONProxy() != null)
                                model = (SimpleModel) mRefreshManager.getSingleJSONProxy().fromJson(info.toString(), model);
                            model.setServerType(type);
                            model.setSaveTime(System.currentTimeMillis());
                            model.setDuplicate(duplicate);
                            model.setServerId(serverId);
                            list.add(model);
                        }
                    }
                }
                updateRefreshManagerMinAndMaxValue(list, mode);
                result.success = true;
                reportLoadRefreshEvent(list != null && !list.isEmpty());
            } else if ("Service Unavailable".equals(msg)) {
                result.success = true;
                reportLoadRefreshEvent(false);
            }
        } catch (Exception e) {
            e.printStackTrace();
            reportLoadRefreshEvent(false);
        }
    }


    //更新MinTime等标记,若不同的接口有不同的字段，需要在初始化参数的时候配置一下，但是大多数情况是是minTime和MaxTime的位置是不同的
    protected void updateRefreshManagerMinAndMaxValue(ArrayList list, int mode) {
        // Delegates to updateHotTime with the refresh mode, which decides which of the min and max
        // time markers the new page moves.
        if (mRefreshManager != null) {
            mRefreshManager.updateHotTime(mode, list);
        }
    }

    //这里根据不同的refresh模式有着不同的UI业务对应，若想对某种类型的成功失败结果做特殊逻辑处理，需要手动处理【下拉刷新业务下的回调】
    protected void doRefreshMoreSuccess(ArrayList list) {
        // Only clears the first-load flag; subclasses override to react to a finished pull or
        // circle refresh.
        if (isFirstLoading) {
            isFirstLoading = false;
        }
    }

    //这里根据不同的refresh模式有着不同的UI业务对应，若想对某种类型的成功失败结果做特殊逻辑处理，需要手动处理【上拉加载业务下的回调】
    protected void doLoadMoreSuccess(ArrayList list) {
    }

    //这里根据不同的refresh模式有着不同的UI业务对应，若想对某种类型的成功失败结果做特殊逻辑处理，需要手动处理【刷新失败的情况】
    protected void doRefreshMoreFail() {
    }


    //创建内容网络请求
    private void doCreateContentHttp(HttpProxy proxy) {
        String from = "";//请求的来源。之后是其中一个
        // These two checks read mRefreshManager before the null check below; this method is only
        // reached as the manager's own HTTP callback.
        if (mRefreshFrom == REFRESH_FROM_UNKNOWN && mRefreshManager.getCurRefreshMode() == RefreshManager.MODE_PULL) {
            mRefreshFrom = REFRESH_FROM_MANUAL_PULL;
        }
        if (mRefreshFrom == REFRESH_FROM_UNKNOWN && mRefreshManager.getCurRefreshMode() == RefreshManager.MODE_CIRCLE) {
            mRefreshFrom = REFRESH_FROM_ENTER_REFRESH;
        }
        if (mRefreshManager != null && mRefreshManager.getCurRefreshMode() == RefreshManager.MODE_MORE) {
            // Stored separately so reportLoadRefreshEvent can tell a load-more apart from the pull
            // and auto sources for this one report.
            mRefreshFromString = "pre_load_more";
            from = "pre_load_more";
        }

        UrlBuilder ub = new UrlBuilder(getFeedRequestUrl());
        switch (mRefreshFrom) {
            case REFRESH_FROM_ENTER_REFRESH:
                from = "enter_auto";
                break;
            case REFRESH_FROM_AUTO:
                from = "auto";
                break;
            case REFRESH_FROM_MANUAL_PULL:
                from = "pull";
                break;
            default:
                break;
        }
        // When from stays empty, for example for an UNKNOWN source in a mode other than the three
        // handled, no tt_from parameter is sent.
        if (!TextUtils.isEmpty(from)) {
            ub.addParam("tt_from", from);
        }
        ub.addParam("category", mCategoryName);
        ub.addParam("cmg_flag", mCategoryName);//sub_tab子栏目特殊打点的专用字段
        ub.addParam("motor_id", mMotorId);//栏目车型ID
        // Sends the refer type as an int: 1 when the arguments omit it, otherwise the passed value
        // or the field default of 2 when no arguments exist.
        ub.addParam("refer", mReferType);
        ub.addParam("count", QUERY_COUNT);
        if (!TextUtils.isEmpty(mExtra)) {
            ub.addParam("extra", mExtra);
        }
        // Adds impression_info (page id, sub tab, motor id) as a JSON string parameter.
        addLogV3(getActivity(), ub);
        int gps_mode = -1;
        int lac = -1;
        int cid = -1;
        // Each of loc_mode, lac and cid is added only when present and non-negative. For example,
        // {1, 4, -1} sends loc_mode=1 and lac=4 but no cid, and a one-element array sends only
        // loc_mode.
        int[] gps_cell_id = ArticleQueryThread.tryGetLocInfo(DriversApplication.getAppContext());
        if (gps_cell_id != null) {
            if (gps_cell_id.length > 0 && gps_cell_id[0] >= 0) {
                gps_mode = gps_cell_id[0];
                ub.addParam("loc_mode", gps_mode);
            }
            lac = gps_cell_id.length > 1 ? gps_cell_id[1] : -1;
            cid = gps_cell_id.length > 2 ? gps_cell_id[2] : -1;
            if (lac >= 0) {
                ub.addParam("lac", lac);
            }
            if (cid >= 0) {
                ub.addParam("cid", cid);
            }
        }

        Address addr = LocationHelperProxy.getInstance().getAddress();
        long locTime = LocationHelperProxy.getInstance().getLocTime();
        // Location is sent only when the address has both coordinates. loc_time is converted from
        // milliseconds to whole seconds and skipped if zero or less: 1500 ms becomes 1, and 999 ms
        // becomes 0 and is dropped.
        if (addr != null && addr.hasLatitude() && addr.hasLongitude()) {
            if (locTime > 0) {
                locTime = locTime / 1000L;
            }
            if (locTime > 0) {
                ub.addParam("loc_time", locTime);
            }
            ub.addParam("latitude", addr.getLatitude());
            ub.addParam("longitude", addr.getLongitude());
            String locality = addr.getLocality();
            if (!TextUtils.isEmpty(locality)) {
                ub.addParam("city", locality);
            }
        }

        // Adds the value from TimeHashHelper as "cp" on each request.
        ub.addParam("cp", TimeHashHelper.getTimeHash());
        //把新接口参数(motor_feed_extra_params)通过在内容网络请求中添加参数传递给接口
        try {
            // A failure while building this JSON only skips the motor_feed_extra_params parameter;
            // the request is still sent with the rest.
            JSONObject motor_feed_extra_params_obj = new JSONObject();
            motor_feed_extra_params_obj.put("new_feed", true);
            motor_feed_extra_params_obj.put("feed_type", getFeedType());
            ub.addParam("motor_feed_extra_params", motor_feed_extra_params_obj.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }

        proxy.url(ub.toString(), "get");
    }

    /**
     * Called once for each parsed response. It consumes mRefreshFromString, and when that was set,
     * as for load-more, no operation is filled in. It then resets mRefreshFrom to UNKNOWN, so the
     * next request has to determine its source again. Only the AUTO and MANUAL_PULL sources
     * produce an operation value.
     */
    protected void reportLoadRefreshEvent(boolean hasNewCell) {
        EventLoadRefresh.LoadRefreshEntity entity = new EventLoadRefresh.LoadRefreshEntity();
        entity.page_id = getPageId();
        entity.hasNewCell = hasNewCell;
        entity.car_series_id = mSeriesId;
        entity.car_series_name = mSeriesName;
        if (!TextUtils.isEmpty(getSubTab())) {
            entity.sub_tab = getSubTab();
        }
        String from = mRefreshFromString;
        mRefreshFromString = null;//上报完成，设置为null
        if (TextUtils.isEmpty(from)) {
            switch (mRefreshFrom) {
                case REFRESH_FROM_AUTO:
                    entity.operation = "auto_refresh";
                    break;
                case REFRESH_FROM_MANUAL_PULL:
                    entity.operation = "pull_refresh";
                    break;
                default:
                    break;
            }
        }
        new EventLoadRefresh("load_refresh").report(entity);
        mRefreshFrom = REFRESH_FROM_UNKNOWN;//上报完成，设置为-1
    }

    /**
     * Returns without adding anything when the context or builder is null. A JSON error mid-way
     * still sends whatever keys were added before it.
     */
    public void addLogV3(Context context, UrlBuilder ub) {
        if (context == null || ub == null)
            return;

        JSONObject jsonObj = new JSONObject();

        try {
            jsonObj.put("page_id", getPageId());
            if (!TextUtils.isEmpty(getSubTab())) {
                jsonObj.put("sub_tab", getSubTab());
            }
            jsonObj.put("motor_id", mMotorId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        ub.addParam("impression_info", jsonObj.toString());
    }


    /**
     * Only when impressions are enabled. The group's list type, key name and extra are read
     * through overridable getters on every call, so subclasses can change them without replacing
     * the group.
     */
    private void initImpression() {
        if (isNeedReportImpression()) {
            mImpressionManager = new FeedImpressionManager();
            mImpressionGroup = new ImpressionGroup() {
                @Override
                public int getListType() {
                    return getImpressionGroupListType();
                }

                @Override
                public String getKeyName() {
                    return getImpressionGroupKeyName();
                }

                @Override
                public JSONObject getExtra() {
                    return getImpressionGroupExtra();
                }
            };
            ImpressionHelperProxy.getInstance().registerOnPackImpressionsCallback(mOnPackImpressionsCallback);
        }

    }

    /**
     * Each key is put separately, so a failure on one key removes just that key and the rest are
     * still returned.
     */
    protected JSONObject getImpressionGroupExtra() {
        JSONObject jsonObj = new JSONObject();
        try {
            jsonObj.put("refer", mReferType);
        } catch (JSONException e) {
            jsonObj.remove("refer");
        }
        if (!TextUtils.isEmpty(mCategoryName)) {
            try {
                jsonObj.put("category_id", mCategoryName);
            } catch (JSONException e) {
                jsonObj.remove("category_id");
            }
        }
        try {
            jsonObj.put("page_id", getPageId());
        } catch (JSONException e) {
            e.printStackTrace();
            jsonObj.remove("page_id");
        }
        if (!TextUtils.isEmpty(getSubTab())) {
            try {
                jsonObj.put("sub_tab", getSubTab());
            } catch (JSONException e) {
                e.printStackTrace();
                jsonObj.remove("sub_tab");
            }
        }
        return jsonObj;
    }

    /**
     * By default impressions are grouped by category name, matching the category sent with the
     * feed request.
     */
    protected String getImpressionGroupKeyName() {
        return mCategoryName;
    }

    protected int getImpressionGroupListType() {
        return 1;
    }

    /**
     * Looks up the click handler by the row's view type. The first time a handler is used for this
     * page id, it registers callbacks that send a like request on a background thread, open the
     * share panel or open the comment dialog. Later clicks reuse that registration until onDestroy
     * removes it.
     */
    private void handleClick(RecyclerView.ViewHolder holder, int position, int id) {
        if (holder != null && mRefreshManager != null && mRefreshManager.getRecyclerProxy() != null && mRefreshManager.getRecyclerProxy().getAdapter() != null && mRefreshManager.getData() != null) {
            SimpleAdapter simpleAdapter = (SimpleAdapter) mRefreshManager.getRecyclerProxy().getAdapter();
            SimpleItem item = simpleAdapter.getItem(position);
            if (item != null) {
                FeedBaseItemClickHandler handler = FeedItemClickManager.getInstance().getItemClickHandler(holder.getItemViewType());
                if (handler != null) {
                    if (handler.getFeedActionCallback(getPageId()) == null) {
                        handler.registerFeedActionCallback(getPageId(), new OnFeedActionCallbackImp() {
                            @Override
                            public void sendDiggEvent(String thread_id, LogPbBean log_pb, int type, String enterFrom, String pageId) {
                                SendDiggActionThread.Builder builder = new SendDiggActionThread.Builder();
                                builder.setThreadId(thread_id).setLogPb(log_pb).setType(type).setEnterFrom(enterFrom).setPageId(pageId);
                                builder.create().start();
                            }

                            @Override
                            public void showShareDialog(String title, String share_url, String image_url, String content, String group_id, String item_id, String log_pb, String enter_from) {
                                showSharePanel(title, share_url, image_url, content, group_id, item_id, log_pb, enter_from);
                            }

                            @Override
                            public void showCommentDialog(RecyclerView.ViewHolder holder, SimpleAdapter adapter, SimpleItem simpleItem) {
                                showDriversCommentDialog(holder, adapter, simpleItem);
                            }
                        });
                    }
                    handler.handleItemClick(getActivity(), holder, position, id, item, simpleAdapter);
                }
            }
        }
    }

    /**
     * Unsent comment text keyed by the id the dialog passes in. It lives as long as this fragment,
     * so a draft survives closing and reopening the dialog on the same thread.
     */
    private Map<String, String> mDriversCommentDraftMap = new HashMap<>();

    /**
     * 评论区dialog，带草稿和提交草稿功能
     */
    public void showDriversCommentDialog(RecyclerView.ViewHolder holder, SimpleAdapter adapter, SimpleItem simpleItem) {
        if (getActivity() == null || getActivity().isFinishing() || adapter == null || simpleItem == null) {
            return;
        }
        final MotorThreadCellModel motorThreadCellModel = (MotorThreadCellModel) simpleItem.getModel();
        DriversCommentDialog mDriversCommentDialog = new DriversCommentDialog(getActivity(), mRootView);
        mDriversCommentDialog.setDraftProcessListener(new DriversCommentDialog.DraftProcessListener() {

            @Override
            public void setDraft(String id, String comment) {
                // Empty comments are never stored, so clearing the input does not remove an old
                // draft; only clearDraft does.
                if (!TextUtils.isEmpty(comment) && !TextUtils.isEmpty(id)) {
                    mDriversCommentDraftMap.put(id, comment);
                }
            }

            @Override
            public void clearDraft(String id) {
                if (!TextUtils.isEmpty(id)) {
                    mDriversCommentDraftMap.remove(id);
                }
            }

            @Override
            public String getDraft(String id) {
                // Returns null for an id with no stored draft, and "" only for an empty id.
                return TextUtils.isEmpty(id) ? "" : mDriversCommentDraftMap.get(id);
            }
        });
        mDriversCommentDialog.setPublishCallback(new DriversCommentDialog.PublishCallback() {
            @Override
            public void onCommentPublishSuccess(CommentItem comment, String content) {
                // The posted comment is added to the model's comment list, and only that row is
                // rebound with payload 104 instead of refreshing the whole list.
                if (motorThreadCellModel == null || comment == null) {
                    return;
                }
                CommentBean commentBean = new CommentBean();
                //id content
                commentBean.setCommentInfo(String.valueOf(comment.mId), content);
                //userId userName isVerify
                commentBean.setUserInfo(String.valueOf(comment.mUserId), comment.mUserName, comment.mVerified);
                //更新数据，更新触发点
                motorThreadCellModel.updateCommentsList(commentBean);
                adapter.notifyItemChanged(simpleItem.getPos(), 104);

                // The report uses the thread id when it parses as a long and falls back to the
                // comment's group id otherwise; for example, thread_id "abc" makes it use
                // comment.mGroupId.
                long groudId = 0;
                try {
                    groudId = Long.parseLong(motorThreadCellModel.thread_id);
                } catch (Exception e) {
                    groudId = comment.mGroupId;
                }
                EventPostComment eventPostComment = new EventPostComment();
                eventPostComment.group_id(groudId).item_id(groudId).enter_from(getEnterFrom()).log_pb(motorThreadCellModel.getLogPb()).report();
            }

            @Override
            public void onCommentPublishError() {

            }
        });
        /**
         * 评论键盘弹出列表要随着键盘抬起
         */
        mDriversCommentDialog.setKeyboardListener(new KeyboardListener() {
            @Override
            public void onKeyboard(boolean show, int height) {
                // Runs only when the keyboard shows and the list uses a LinearLayoutManager. It
                // asks DriversMainActivity to scroll to top, then places the commented row just
                // above the keyboard. With a root height of 2000, a row height of 300 and a
                // keyboard height of 800, the offset is 2000 - (300 + 800) = 900.
                if (mRecyclerView != null) {
                    RecyclerView.LayoutManager layoutManager = mRecyclerView.getLayoutManager();
                    if (layoutManager instanceof LinearLayoutManager && show) {
                        //让列表置顶
                        if (getActivity() != null && getActivity() instanceof DriversMainActivity) {
                            ((DriversMainActivity) getActivity()).scrollToTop();
                        }
                        //当前item位置
                        int pos = simpleItem.getPos();
                        //item的高度
                        int itemViewHeight = holder.itemView.getHeight();
                        //根布局高度，目前是首页地高度，若有变化，需要自行判断
                        if (mRootViewHeight <= 0) {
                            // Re-reads the height if the posted measurement in onCreateView has
                            // not yet produced a positive value.
                            mRootViewHeight = mRootView.getHeight();
                        }
                        //列表需要偏移的高度：整个页面的高度减掉item的高度减掉键盘的高度
                        int offset = mRootViewHeight - (itemViewHeight + height);
                        ((LinearLayoutManager) layoutManager).scrollToPositionWithOffset(pos, offset);
                    }
                }

            }
        });
        // A thread_id that does not parse as a long throws here, so the dialog is not shown at
        // all.
        try {
            SpipeItem spipeItem = new SpipeItem(ItemType.WEITOUTIAO, Long.parseLong(motorThreadCellModel.thread_id));
            mDriversCommentDialog.show(spipeItem);

        } catch (Exception ignore) {
            ignore.printStackTrace();
        }
    }


    /**
     * False before the refresh manager exists; otherwise mirrors whether the manager has a request
     * in flight.
     */
    public boolean isLoading() {
        return mRefreshManager != null && mRefreshManager.isRequesting();
    }

    /**
     * Returns true only on a change, and stores the new state as a side effect. Logged in with a
     * different id returns true and saves the id. Logged out while a positive id was stored
     * returns true and resets it to -1. Logged in with the same id, or logged out with no stored
     * id, returns false.
     */
    boolean checkLoginStatus() {
        boolean isLoginAndLogout = false;
        if (SpipeDataProxy.getInstance().isLogin()) {
            if (mUserId != SpipeDataProxy.getInstance().getUserId()) {
                isLoginAndLogout = true;
                mUserId = SpipeDataProxy.getInstance().getUserId();
            }
        } else if (mUserId > 0) {
            isLoginAndLogout = true;
            mUserId = -1L;
        } else {
            isLoginAndLogout = false;
        }
        return isLoginAndLogout;
    }

    /**
     * A missing manager or data builder counts as empty, so handleEnterPrimaryPageRefresh starts a
     * circle refresh in that case.
     */
    protected boolean isListEmpty() {
        return mRefreshManager == null || mRefreshManager.getData() == null || mRefreshManager.getData().getDataCount() == 0;
    }

    /**
     * Builds the manager on demand if a refresh is requested before onActivityCreated has made it.
     * clearData resets the min time to "0", so the request fetches from the newest items again.
     * Pull refreshes jump the list to the top first so the refreshed items are in view.
     */
    protected void handleRefresh(int mode, boolean clearData) {
        if (mRefreshManager == null) {
            initRefreshManager();
        }
        if (clearData) {
            mRefreshManager.setMinTime("0");
        }
        if (mode == RefreshManager.MODE_PULL && mRecyclerView != null) {
            mRecyclerView.scrollToPosition(0);
        }
        mRefreshManager.startRefresh(mode);
    }


    @Override
    public String getSubTab() {
        return mCategoryName;
    }


    @Override
    public String getPageId() {
        return super.getPageId();
    }

    /**
     * Passed to every feed model and to the comment report unless a subclass overrides it.
     */
    public String getEnterFrom() {
        return "click_common";
    }

    public abstract String getFeedRequestUrl();

    @Subscriber
    public void handleDiggEvent(final UgcDiggEvent event) {
        if (event != null && !TextUtils.isEmpty(event.thread_id) && mRefreshManager != null && mRefreshManager.getRecyclerProxy() != null && mRefreshManager.getRecyclerProxy().getAdapter() != null) {
            SimpleDataBuilder sdb = mRefreshManager.getData();
            SimpleAdapter simpleAdapter = (SimpleAdapter) mRefreshManager.getRecyclerProxy().getAdapter();
            if (sdb != null && sdb.getData() != null) {
                List<SimpleItem> filterItems = sdb.filter(new Filterable() {
                    @Override
                    public boolean onFilter(SimpleItem simpleItem) {
                        boolean isFiltered = false;
                        if (simpleItem != null && simpleItem.getModel() != null) {
                            SimpleModel simpleModel = simpleItem.getModel();
                            if (simpleModel instanceof MotorThreadCellModel) {
                                MotorThreadCellModel model = (MotorThreadCellModel) simpleModel;
                                if (event.thread_id.equals(model.thread_id)) {
                                    model.digg_count = event.digg_count;
                                    model.user_digg = true;
                                    isFiltered = true;
                                }
                            }
                        }
                        return isFiltered;
                    }
                });
                if (filterItems != null && !filterItems.isEmpty()) {
                    //更新数据，更新不是全量更新
                    for (SimpleItem item : filterItems) {
                        int changePos = item.getPos();
                        if (changePos >= 0 && changePos < sdb.getTotalCount())
                            simpleAdapter.notifyItemChanged(changePos);
                    }
                }
            }
        }
    }

    @Subscriber
    public void handleCommentEvent(final UgcCommentEvent event) {
        if (event != null && !TextUtils.isEmpty(event.thread_id) && mRefreshManager != null && mRefreshManager.getRecyclerProxy() != null && mRefreshManager.getRecyclerProxy().getAdapter() != null) {
            SimpleDataBuilder sdb = mRefreshManager.getData();
            SimpleAdapter simpleAdapter = (SimpleAdapter) mRefreshManager.getRecyclerProxy().getAdapter();
            if (sdb != null && sdb.getData() != null) {
                List<SimpleItem> filterItems = sdb.filter(new Filterable() {
                    @Override
                    public boolean onFilter(SimpleItem simpleItem) {
                        boolean isFiltered = false;
                        if (simpleItem != null && simpleItem.getModel() != null) {
                            SimpleModel simpleModel = simpleItem.getModel();
                            if (simpleModel instanceof MotorThreadCellModel) {
                                MotorThreadCellModel model = (MotorThreadCellModel) simpleModel;
                                if (event.thread_id.equals(model.thread_id)) {
                                    model.comment_count = event.comment_count;
                                    isFiltered = true;
                                }
                            }
                        }
                        return isFiltered;
                    }
                });
                if (filterItems != null && !filterItems.isEmpty()) {
                    //更新数据，更新不是全量更新
                    for (SimpleItem item : filterItems) {
                        int changePos = item.getPos();
                        if (changePos >= 0 && changePos < sdb.getTotalCount())
                            simpleAdapter.notifyItemChanged(changePos);
                    }
                }
            }
        }
    }

    /**
     * Does nothing if the activity is gone or finishing. The panel offers five fixed share targets
     * and preloads the image. The share content is built only when a target is tapped, from the
     * captured title, text, link and image URL. The report JSON, with position "list" and the ids
     * passed in, goes to the dialog as extra parameters.
     */
    private void showSharePanel(String title, String share_url, String image_url, String content, String group_id, String item_id, String log_pb, String enter_from) {
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        ArrayList<DialogModel> shareModels = new ArrayList<>();
        shareModels.add(DialogConstant.SHARE_WX);
        shareModels.add(DialogConstant.SHARE_WX_TIMELINE);
        shareModels.add(DialogConstant.SHARE_QQ);
        shareModels.add(DialogConstant.SHARE_QZONE);
        shareModels.add(DialogConstant.SHARE_SINA_WEIBO);
        JSONObject reportJsonObject = new JSONObject();
        try {
            reportJsonObject.put("position", "list");
            reportJsonObject.put("log_pb", log_pb);
            reportJsonObject.put("enter_from", enter_from);
            reportJsonObject.put("group_id", group_id);
            reportJsonObject.put("item_id", item_id);

        } catch (Exception e) {
            e.printStackTrace();
        }
        ShareDialog dialog = new ShareDialog.Builder(getActivity())
                .setShareModels(shareModels).setPreloadImageUrl(image_url)
                .setDialogListener(new ShareDialog.DialogListener() {
                    @Override
                    public void onShareClick(DialogModel item, int position, int id) {
                        HostShareImageBeanAdapter beanAdapter = new HostShareImageBeanAdapter();
                        beanAdapter.setUrl(image_url);

                        HostShareContentAdapter adapter = new HostShareContentAdapter();
                        adapter.setText(content);
                        adapter.setTitle(title);
                        adapter.setTargetUrl(share_url);
                        adapter.setMedia(beanAdapter);
                        ShareProxy.getInstance().share(adapter, item.mItemType);
                    }
                }).setReportExtraParams(reportJsonObject.toString()).build();
        dialog.show();
    }
}
