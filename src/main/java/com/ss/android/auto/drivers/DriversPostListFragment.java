/*
 * Shows one car series' feed of owner posts in a pull-to-refresh RecyclerView, built around a
 * RefreshManager that fetches pages from a feed endpoint, parses each typed entry into a model and
 * skips repeated thread ids. mCachedIds does two jobs: it filters duplicates, and updateHotTime
 * sends its last id as the paging cursor for the next request. Locally created posts held in
 * mLocalModelMap are put back at the top of the list on each pull or circle refresh. Clicks go
 * first to a shared feed handler and then to per-type handlers for likes, comments, sharing,
 * shielding and detail pages, while the IUploadPost callbacks update or remove rows. Callers must
 * use newInstance so that onCreate can read the tab type and ids, and onCreateView must run before
 * any list-changing method does work, because each of those methods checks mRefreshManager first.
 */
package com.ss.android.auto.drivers;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bytedance.common.utility.UIUtils;
import com.bytedance.frameworks.baselib.network.http.util.UrlBuilder;
import com.google.gson.Gson;
import com.qihoo360.replugin.RePlugin;
import com.ss.android.auto.drivers.comment.CommentItem;
import com.ss.android.auto.drivers.comment.DriversCommentDialog;
import com.ss.android.auto.drivers.comment.ItemType;
import com.ss.android.auto.drivers.comment.SpipeItem;
import com.ss.android.auto.drivers.listener.KeyboardListener;
import com.ss.android.auto.drivers.model.DriversADModel;
import com.ss.android.auto.drivers.model.DriversImageModel;
import com.ss.android.auto.drivers.model.DriversItemCommentModel;
import com.ss.android.auto.drivers.model.DriversItemModel;
import com.ss.android.auto.drivers.model.DriversPicModel;
import com.ss.android.auto.drivers.model.DriversTextModel;
import com.ss.android.auto.drivers.model.DriversVideoModel;
import com.ss.android.auto.drivers.model.DriversWenDaTextModel;
import com.ss.android.auto.drivers.model.ShareModel;
import com.ss.android.auto.drivers.model.item_model.DriversPicItem;
import com.ss.android.auto.drivers.model.item_model.DriversTextItem;
import com.ss.android.auto.drivers.model.item_model.DriversVideoItem;
import com.ss.android.auto.drivers.utils.DateTimeFormat;
import com.ss.android.globalcard.utils.ToastUtils;
import com.ss.android.auto.drivers.view.post.IUploadPost;
import com.ss.android.auto.repluginprovidedjar.constant.UrlHostConstant;
import com.ss.android.auto.repluginprovidedjar.constant.adapter.GlobalTypeConstant;
import com.ss.android.auto.repluginprovidedjar.coordinator.hostaction.IHostUploadManager;
import com.ss.android.auto.repluginprovidedjar.coordinator.hostdata.HostShareContentAdapter;
import com.ss.android.auto.repluginprovidedjar.coordinator.hostdata.HostShareImageBeanAdapter;
import com.ss.android.auto.repluginprovidedjar.globalbean.mediamaker.GraphicInfo;
import com.ss.android.auto.repluginprovidedjar.globalbean.mediamaker.VideoUploadInfo;
import com.ss.android.auto.sharedialog.DialogConstant;
import com.ss.android.auto.sharedialog.DialogModel;
import com.ss.android.auto.sharedialog.ShareDialog;
import com.ss.android.basicapi.ui.ThemeConfig;
import com.ss.android.basicapi.ui.datarefresh.HttpUserInterceptor;
import com.ss.android.basicapi.ui.datarefresh.RefreshManager;
import com.ss.android.basicapi.ui.datarefresh.defaultimpl.FooterModel;
import com.ss.android.basicapi.ui.datarefresh.proxy.HttpProxy;
import com.ss.android.basicapi.ui.datarefresh.proxy.RefreshCallback;
import com.ss.android.basicapi.ui.datarefresh.proxy.SingleJSONProxy;
import com.ss.android.basicapi.ui.simpleadapter.recycler.ServerData;
import com.ss.android.basicapi.ui.simpleadapter.recycler.SimpleAdapter;
import com.ss.android.basicapi.ui.simpleadapter.recycler.SimpleDataBuilder;
import com.ss.android.basicapi.ui.simpleadapter.recycler.SimpleItem;
import com.ss.android.basicapi.ui.simpleadapter.recycler.SimpleModel;
import com.ss.android.basicapi.ui.simpleadapter.senior.LinearOnScrollListener;
import com.ss.android.basicapi.ui.swipetoloadlayout.SwipeToLoadLayout;
import com.ss.android.basicapi.ui.swipetoloadlayout.header.RefreshLinearHeader;
import com.ss.android.basicapi.ui.util.app.StringUtils;
import com.ss.android.basicapi.ui.util.app.ToastHelper;
import com.ss.android.basicapi.ui.view.CompeteListener;
import com.ss.android.basicapi.ui.view.HeaderScrollHelper;
import com.ss.android.basicapi.ui.view.IAssociatedScrollDownLayout;
import com.ss.android.basicapi.ui.view.ScrollDownLayout;
import com.ss.android.event.EventFragment;
import com.ss.android.globalcard.bean.UgcWendaInfo;
import com.ss.android.globalcard.manager.FeedItemClickManager;
import com.ss.android.globalcard.manager.clickhandler.FeedBaseItemClickHandler;
import com.ss.android.globalcard.simplemodel.wenda.WendaModel;
import com.ss.android.http.legacy.message.BasicNameValuePair;
import com.ss.android.proxy.AdsAppBaseActivityProxy;
import com.ss.android.proxy.NetworkUtilsProxy;
import com.ss.android.proxy.ShareProxy;
import com.ss.android.proxy.SpipeDataProxy;
import com.ss.android.proxy.StaticResProxy;
import com.ss.android.proxy.event.EventClick;
import com.ss.android.proxy.event.EventDigg;
import com.ss.android.proxy.event.EventPostComment;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DriversPostListFragment extends EventFragment implements IAssociatedScrollDownLayout, IUploadPost,
        HeaderScrollHelper.ScrollableContainer{

    /**
     * Argument keys that newInstance writes and onCreate reads back, so the two must stay in step.
     */
    protected static final String BUNDLE_TYPE = "type";
    protected static final String BUNDLE_SERIES_ID = "series_id";
    protected static final String BUNDLE_MOTOR_ID = "motor_id";

    /**
     * Tab types passed to newInstance. Only TYPE_HOT and TYPE_RECENT map to a tab_name and a sub
     * tab here, so TYPE_WENDA sends an empty tab_name and reports an empty sub tab.
     */
    public static final int TYPE_HOT = 1;
    public static final int TYPE_RECENT = 2;
    public static final int TYPE_WENDA = 3;
    private static final String TAG = "DriversPostListFragment";

    private final String PAGE_ID = "page_car_talk_main";
    /**
     * Tab type read from the arguments. It picks the request tab_name and sub tab, and
     * updateDiggStatus uses it to skip like updates that came from this same tab.
     */
    private int mType;
    protected String mSeriesId;
    private SwipeToLoadLayout mSwipeToLoadLayout;
    private RecyclerView mRecyclerView;
    private LinearLayoutManager mLinearLayoutManager;
    private OnDataLoadedListener mOnDataLoadedListener;
    private boolean mIsDriversOwner;
    /**
     * Set when updateDriversOwner arrives before any rows are loaded. The next non-empty refresh
     * result checks it and applies the owner flag to every row.
     */
    private boolean mPendingUpdate;
    /**
     * Page counter that grows by LIMIT per page. The max-time value it writes is replaced straight
     * away by updateHotTime, so the cursor that is actually sent is the last cached thread id.
     */
    protected int offset = 0 ;
    /**
     * Thread ids accepted since the last pull refresh, in arrival order. isPostRepeat checks it to
     * drop duplicates across pages, and its last entry becomes the next page's thread_offset_id.
     */
    protected List<String> mCachedIds = new ArrayList<>();
    protected final int LIMIT = 10;
    /**
     * Locally created posts mapped to their display slot, where 0 is the top. insertLocalData
     * sorts by this value and prepends the models, and addLocalModelMap and deleteLocalModelMap
     * keep the values contiguous.
     */
    private Map<DriversItemModel, Integer> mLocalModelMap = new HashMap<>();
    private Map<DriversVideoModel, VideoUploadInfo> mVideoUploadEventMap = new HashMap<>();
    private Map<DriversTextModel, GraphicInfo> mTextUploadEventMap = new HashMap<>();
    private Map<DriversPicModel, GraphicInfo> mPicUploadEventMap = new HashMap<>();
    private LinearLayout mEmptyView;
    private OnMainInteractionListener mOnMainInteractionListener;

    /**
     * Created on the thread that constructs the fragment. requestShieldItem uses it to move the
     * network result back to that thread before touching views and showing toasts.
     */
    private Handler mHandler = new Handler();
    /**
     * Unsent comment text keyed by the comment dialog's own key. The entries outlive each dialog,
     * so reopening a comment box on the same post can restore its draft.
     */
    private Map<String, String> mDriversCommentDraftMap = new HashMap<>();
    /**
     * Built once on the first non-empty message and then reused, so later calls only reshow it.
     */
    private AlertDialog mUploadSuccessDlg;
    private View mRootView;
    protected String mMotorId;
    protected RefreshManager mRefreshManager;

    /**
     * Stores the tab type, series id and motor id in the fragment arguments, so the values survive
     * the platform re-creating the fragment with the no-arg constructor.
     */
    public static DriversPostListFragment newInstance(int type, String seriesId, String motorId) {
        DriversPostListFragment driversPostListFragment =  new DriversPostListFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(BUNDLE_TYPE, type);
        bundle.putString(BUNDLE_SERIES_ID, seriesId);
        bundle.putString(BUNDLE_MOTOR_ID, motorId);
        driversPostListFragment.setArguments(bundle);
        return driversPostListFragment;
    }

    public DriversPostListFragment() {
    }

    /**
     * Both setters return this so they can be chained after newInstance. The listeners are held in
     * fields and are not saved with the arguments.
     */
    public DriversPostListFragment setOnDataLoadedListener(OnDataLoadedListener listener) {
        mOnDataLoadedListener = listener;
        return this;
    }

    public DriversPostListFragment setOnGotoDetailListener(OnMainInteractionListener listener) {
        mOnMainInteractionListener = listener;
        return this;
    }

    /**
     * Restores the tab type and ids from the arguments. Without arguments mType stays 0, which
     * matches no tab type, so the request goes out with an empty tab_name.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        if (arguments != null) {
            mType = arguments.getInt(BUNDLE_TYPE);
            mSeriesId = arguments.getString(BUNDLE_SERIES_ID);
            mMotorId = arguments.getString(BUNDLE_MOTOR_ID);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle
            savedInstanceState) {
        // The root view is kept because initRefreshManager looks up the loading and empty views
        // under it, and the comment dialog later uses its height and attaches to it.
        mRootView = inflater.inflate(R.layout.fragment_post_list, null);
        mSwipeToLoadLayout = mRootView.findViewById(R.id.swipeToLoadLayout);
        mRecyclerView = (RecyclerView) mRootView.findViewById(R.id.swipe_target);
        mLinearLayoutManager = new LinearLayoutManager(getContext());
        mRecyclerView.setLayoutManager(mLinearLayoutManager);
        // The RecyclerView, swipe layout and layout manager must all be set before this call,
        // because the builder chain wires them into the manager. mEmptyView is looked up
        // afterwards and is read only by later callbacks.
        initRefreshManager();
        mEmptyView = mRootView.findViewById(R.id.empty_view);
        return mRootView;
    }

    private void initRefreshManager() {
        // updateHotTime runs after every parse. It pins min time to "0" and uses the newest cached
        // thread id as max time, so the next load-more continues after that id. With no cached ids
        // the cursor is empty, which starts from the top.
        mRefreshManager = new RefreshManager() {
            @Override
            public void updateHotTime(int requestModel, ArrayList container) {
                setMinTime("0");
                if (mCachedIds != null && !mCachedIds.isEmpty()) {
                    setMaxTime(mCachedIds.get(mCachedIds.size() - 1));
                } else {
                    setMaxTime("");
                }

            }
        };

        // The builder chain wires views, footer texts, the pagination param names and the HTTP
        // hooks into the manager. Both the max- and min-time params use getParams, so subclasses
        // that override getParams change the query key for both.
        mRefreshManager.recyclerView(mRecyclerView)
                .refreshView(mSwipeToLoadLayout)
                .pullLoadingView(new RefreshLinearHeader(getContext()))
                .loadingView(mRootView.findViewById(R.id.loading_view))
                .emptyView(mRootView.findViewById(R.id.empty_include))
                .enableHeader(true)
                .footerView(new FooterModel(getResources().getString(R.string.refresh_footer_refreshing),
                        getResources().getString(R.string.refresh_footer_empty),
                        getResources().getString(R.string.refresh_footer_retry),
                        2))
                .minCountToShowFooter(1)
                .errorTips(getResources().getString(R.string.network_error))
                .emptyLoadMoreTips(getResources().getString(R.string.no_more_data))
                .pullClearMode(true)
                .refreshCallBack(new RefreshCallback() {
                    // A refresh that returns nothing clears the old rows, shows the empty view and
                    // turns off the pull header, so the user cannot pull again on an empty tab.
                    @Override
                    public void refreshMoreSuccess(ArrayList container) {
                        super.refreshMoreSuccess(container);
                        if (container == null || container.isEmpty()) {
                            mRefreshManager.getData().removeAll();
                            mRefreshManager.notifyChanged(mRefreshManager.getData());
                            showEmptyView();
                            setRefreshable(false);
                        } else {
                            hideEmptyView();
                            // Owner status may have come in before the first page loaded, and this
                            // applies it once rows exist.
                            if (mPendingUpdate) {
                                updateDriversOwnerList(mRefreshManager.getData());
                            }
                        }
                    }

                    // On a failed refresh the empty view appears only if no rows were left from
                    // before. Existing rows stay visible.
                    @Override
                    public void refreshMoreFail() {
                        super.refreshMoreFail();
                        if (mRefreshManager.getData().getData() == null || mRefreshManager.getData().getData().isEmpty()) {
                            showEmptyView();
                            setRefreshable(false);
                        } else {
                            hideEmptyView();
                        }
                    }

                    @Override
                    public void loadMoreSuccess(ArrayList container) {
                        super.loadMoreSuccess(container);
                    }

                    @Override
                    public void loadMoreFail() {
                        super.loadMoreFail();
                    }

                })
               .setSingleJSONProxy(new SingleJSONProxy() {
                        @Override
                        public Object fromJson(String dataStr, ServerData builderData) {
                            return builderData;
                        }
                    }
                )
                .setOnItemListener(new SimpleAdapter.OnItemListener() {
                    @Override
                    public void onClick(RecyclerView.ViewHolder viewHolder, int position, int id) {
                        // Passes the holder's view type so handleItemClick can pick the handler.
                        // position is the adapter position and id is the clicked child view id.
                        handleItemClick(viewHolder.getItemViewType(), viewHolder, position, id);
                    }
                }).maxTimeParam(getParams())
                .minTimeParam(getParams())
                .httpProxyCreator(new HttpUserInterceptor() {
                    @Override
                    public void createHttp(HttpProxy httpProxy) {
                        refreshManagerCreateHttp(httpProxy);

                    }

                    @Override
                    public boolean doParseForNetWork(int requestModel, String data, ArrayList container, Result result, HttpProxy httpProxy, int oldnewestTime) {
                        // Only requestModel 200 is parsed. Any other value leaves the container
                        // and result untouched, but the method still returns true, which is the
                        // value on every path.
                        if (requestModel == 200) {
                            // By default this goes to oldDoParseForNetWork. A subclass that
                            // overrides isUseNewNetworkPagingData must also supply
                            // newDoParseForNetWork, which is empty here.
                            if (isUseNewNetworkPagingData()) {
                                newDoParseForNetWork(data, container, result, oldnewestTime);
                            } else {
                                oldDoParseForNetWork(data, container, result, oldnewestTime);
                            }
                        }
                        return true;
                    }
                });

        mRefreshManager.build();
        // Load-more trigger: when LinearOnScrollListener reports the end of the list, a MODE_MORE
        // request is started, and the parser turns it into an offset step and a new cursor.
        mRecyclerView.addOnScrollListener(new LinearOnScrollListener((LinearLayoutManager) mRecyclerView.getLayoutManager()) {
            @Override
            public void onLoadMore() {
                mRefreshManager.startRefresh(RefreshManager.MODE_MORE);
            }
        });

        // When the user starts dragging, the visible range is rebound with payload 100, so item
        // views can run their partial update without a full rebind.
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                if (RecyclerView.SCROLL_STATE_DRAGGING == newState) {
                    int firstPosition = ((LinearLayoutManager) recyclerView.getLayoutManager()).findFirstVisibleItemPosition();
                    int visibleCount = recyclerView.getChildCount();
                    if (mRefreshManager != null) {
                        mRefreshManager.getRecyclerProxy().getAdapter().notifyItemRangeChanged(firstPosition, visibleCount, 100);
                    }
                }
            }
        });

    }

    /**
     * A handler registered globally for the view type wins. The per-type handlers run only when
     * handleFeedItemClick reports that nothing handled the click.
     */
    protected void handleItemClick(int viewType, RecyclerView.ViewHolder viewHolder, int position, int id) {
        boolean isHandled = handleFeedItemClick(viewType, viewHolder, position, id);
        if (!isHandled) {
            if (viewType == GlobalTypeConstant.PLUGIN_DRIVER_ITEM_TEXT) {
                handleTextItemClick(viewHolder, position, id);
            } else if (viewType == GlobalTypeConstant.PLUGIN_DRIVER_ITEM_PICTURE) {
                handlePicItemClick(viewHolder, position, id);
            } else if (viewType == GlobalTypeConstant.PLUGIN_DRIVER_ITEM_VIDEO) {
                handleVideoItemClick(viewHolder, position, id);
            } else if (viewType == GlobalTypeConstant.PLUGIN_DRIVERS_ITEM_AD) {
                handleADItemClick(viewHolder, position, id);
            }
        }
    }

    /**
     * Returns true only when the activity is alive, the adapter has an item at the position and
     * FeedItemClickManager has a handler for the type. Any failed check returns false, so the
     * local handlers take over.
     */
    private boolean handleFeedItemClick(int viewType, RecyclerView.ViewHolder viewHolder, int position, int id) {
        boolean isHandled = false;
        if (getActivity() != null && !getActivity().isFinishing()) {
            if (mRefreshManager != null && mRefreshManager.getRecyclerProxy() != null &&
                    mRefreshManager.getRecyclerProxy().getAdapter() != null) {
                SimpleAdapter simpleAdapter = (SimpleAdapter) mRefreshManager.getRecyclerProxy().getAdapter();
                SimpleItem simpleItem = simpleAdapter.getItem(position);
                if (simpleItem != null) {
                    FeedBaseItemClickHandler handler = FeedItemClickManager.getInstance().getItemClickHandler(viewType);
                    if (handler != null) {
                        handler.handleItemClick(getActivity(), viewHolder, position, id, simpleItem, simpleAdapter);
                        isHandled = true;
                    }
                }
            }
        }
        return isHandled;
    }

    /**
     * Hot and recent tabs map to different tab_name values, and any other type sends an empty one.
     * limit is sent as the literal 10, the same as LIMIT.
     */
    protected void refreshManagerCreateHttp(HttpProxy httpProxy) {
        String str = "";
        if (mType == TYPE_HOT) {
            str = "car_fans_hot";
        } else if (mType == TYPE_RECENT) {
            str = "car_fans_new";
        }
        httpProxy.url(UrlHostConstant.auto("/motor/discuss_ugc/cheyou_feed_list_v2/v1/"), "get")
                .param("series_id", mSeriesId)
                .param("limit", String.valueOf(10))
                .param("tab_name", str);
    }

    /**
     * Query key for both pagination params. Here the cursor value is a thread id taken from
     * mCachedIds.
     */
    protected String getParams() {
        return "thread_offset_id";
    }

    /**
     * Empty hook for subclasses that set isUseNewNetworkPagingData. As shown it adds nothing to
     * the container and leaves result.success unset.
     */
    protected void newDoParseForNetWork(String data, ArrayList container, HttpUserInterceptor.Result result, int oldnewestTime) {

    }

    protected boolean isUseNewNetworkPagingData() {
        return false;
    }

    /**
     * Parses one response page into container. Only a status of "success" marks the result
     * successful. A JSON error is printed and leaves it unmarked, but the cursor is still
     * recomputed through updateHotTime.
     */
    public void oldDoParseForNetWork(String data, ArrayList container, HttpUserInterceptor.Result result, int oldnewestTime) {
       try {
            JSONObject res = new JSONObject(data);
            String status = res.optString("status");
            if ("success".equals(status)) {
                JSONArray array = res.optJSONArray("data");
                // A load-more that returns rows moves offset by LIMIT. An empty page leaves offset
                // unchanged, for example 20 stays 20.
                if (oldnewestTime == RefreshManager.MODE_MORE) { // 上拉加载更多
                    if (array != null && array.length() > 0) {
                        offset = offset + LIMIT;
                    }
                } else if (oldnewestTime == RefreshManager.MODE_PULL) {
                    insertLocalData(container);
                    mCachedIds.clear();
                    offset = LIMIT;
                } else if (oldnewestTime == RefreshManager.MODE_CIRCLE) {
                    container.clear();
                    insertLocalData(container);
                    offset = offset + LIMIT;
                }
                // These values are overwritten by updateHotTime at the end of this method, which
                // sets min to "0" and max to the last cached id.
                mRefreshManager.setMaxTime(String.valueOf(offset));
                mRefreshManager.setMinTime("0");
                // Entries are dispatched on the "type" string, and "info" holds the JSON for the
                // model. Unknown types and null entries are skipped.
                for (int i = 0; array != null && i < array.length(); i++) {
                    JSONObject obj = array.optJSONObject(i);
                    if (obj != null) {
                        String type = obj.optString("type");
                        String info = obj.optString("info");
                        // Video, picture and text entries share one path: log_pb is attached,
                        // series info is set, duplicates by thread id are dropped, the current
                        // owner flag is copied, and the id is recorded for dedup and the cursor.
                        if ("1040".equals(type)) { //视频
                            DriversVideoModel model = mRefreshManager.getJSONProxy().fromJson(info, DriversVideoModel.class);
                            setLogPb(model, info);
                            setModelSeriesInfo(model);
                            if (model != null) {
                                if (!isPostRepeat(model.thread_id)) {
                                    model.isDriversOwner = mIsDriversOwner;
                                    container.add(model);
                                    mCachedIds.add(model.thread_id);
                                }
                            }
                        } else if ("1041".equals(type)) { //图片
                            DriversPicModel model = mRefreshManager.getJSONProxy().fromJson(info, DriversPicModel.class);
                            setLogPb(model, info);
                            setModelSeriesInfo(model);
                            if (model != null) {
                                if (!isPostRepeat(model.thread_id)) {
                                    model.isDriversOwner = mIsDriversOwner;
                                    container.add(model);
                                    mCachedIds.add(model.thread_id);
                                }
                            }
                        } else if ("1042".equals(type)) { //文字
                            DriversTextModel model = mRefreshManager.getJSONProxy().fromJson(info, DriversTextModel.class);
                            setLogPb(model, info);
                            setModelSeriesInfo(model);
                            if (model != null) {
                                if (!isPostRepeat(model.thread_id)) {
                                    model.isDriversOwner = mIsDriversOwner;
                                    container.add(model);
                                    mCachedIds.add(model.thread_id);
                                }
                            }
                        } else if ("1047".equals(type)) { //广告
                            // Ads and Q&A article entries are added without dedup and without
                            // recording an id, so they never move the cursor or block later rows.
                            DriversADModel model = mRefreshManager.getJSONProxy().fromJson(info, DriversADModel.class);
                            if (model != null) {
                                container.add(model);
                            }
                        } else if ("2020".equals(type)) { //问答文章
                            DriversWenDaTextModel model = mRefreshManager.getJSONProxy().fromJson(info, DriversWenDaTextModel.class);
                            if (model != null) {
                                container.add(model);
                            }
                        } else if ("2320".equals(type) //问答
                                || "2321".equals(type)
                                || "2322".equals(type)) {
                            WendaModel model = mRefreshManager.getJSONProxy().fromJson(info, WendaModel.class);
                            if (model != null) {
                                if (!isPostRepeat(model.thread_id)) {
                                    model.setCarSeriesId(mSeriesId);
                                    model.setPageId(getPageId());
                                    model.setEnterFrom(getEnterFrom());
                                    model.setSubTab(getSubTab());
                                    model.setSeriesId(mSeriesId);
                                    // The series name is available only when the host activity is
                                    // DriversMainActivity and is still alive. Otherwise the name
                                    // fields stay as parsed.
                                    if (getActivity() != null && !getActivity().isFinishing() && getActivity() instanceof DriversMainActivity) {
                                        String seriesName = ((DriversMainActivity) getActivity()).getSeriesName();
                                        model.setCarSeriesName(seriesName);
                                        model.setSeriesName(seriesName);
                                    }
                                    container.add(model);
                                    mCachedIds.add(model.thread_id);
                                }
                            }
                        }
                    }
                }
                // Marks success only after every entry is handled. A JSON error thrown partway
                // skips this and leaves the rows already added in the container.
                result.success = true;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The cursor is recomputed from mCachedIds whether or not parsing succeeded.
        mRefreshManager.updateHotTime(oldnewestTime, container);
    }

    /**
     * Reads log_pb from the raw info JSON, because the mapped model does not carry it here. It is
     * then appended to the model's schema so detail pages get it. An empty info or bad JSON leaves
     * the model unchanged.
     */
    private void setLogPb(DriversItemModel model, String info) {
        if (model != null && !TextUtils.isEmpty(info)) {
            try {
                JSONObject json = new JSONObject(info);
                String logPb = json.optString("log_pb");
                model.logPb = logPb;
                // Example: schema "a?x=1" with log_pb "{}" becomes "a?x=1&log_pb={}". An empty
                // log_pb leaves the schema as it was.
                model.schema = updateSchema(model.schema, model.logPb);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Series name and id used for event reporting. They stay unset when the fragment is hosted by
     * any activity other than DriversMainActivity.
     */
    private void setModelSeriesInfo(DriversItemModel model) {
        if (model != null && getActivity() != null && getActivity() instanceof DriversMainActivity) {
            model.log_series_name = ((DriversMainActivity) getActivity()).getSeriesName();
            model.log_series_id = mSeriesId;
        }
    }

    /**
     * Turns the pull-to-refresh header on or off. Empty results turn it off, and nothing in this
     * class turns it back on.
     */
    public void setRefreshable(boolean refreshable) {
        if (mRefreshManager != null) {
            mRefreshManager.getRefreshProxy().enableHeader(refreshable);
        }
    }

    /**
     * False when the manager, its data list or the list contents are missing. True only when at
     * least one row is loaded.
     */
    public boolean hasData() {
        return mRefreshManager == null ||
                mRefreshManager.getData().getData() == null ||
                mRefreshManager.getData().getData().size() <= 0 ? false : true;
    }

    // 插入本地数据
    private void insertLocalData(List container) {
        // Each local model's index is refreshed from the map before sorting, so the order follows
        // the current slots. Example: {A:1, B:0} becomes [B, A] at the head of the container.
        if (mLocalModelMap != null && mLocalModelMap.size() > 0) {
            List<DriversItemModel> models = new ArrayList<>();
            for (Map.Entry<DriversItemModel, Integer> entry : mLocalModelMap.entrySet()) {
                DriversItemModel key = entry.getKey();
                Integer value = entry.getValue();
                key.index = value.intValue();
                models.add(key);
            }
            Collections.sort(models, new Comparator<DriversItemModel>() {
                @Override
                public int compare(DriversItemModel o1, DriversItemModel o2) {
                    return o1.index - o2.index;
                }
            });
            // Inserting at index 0 puts every local post ahead of the server rows in this page.
            container.addAll(0, models);
        }
    }

    /**
     * An empty or null id never counts as a repeat, so rows without an id are always accepted.
     */
    private boolean isPostRepeat(String threadId) {
        if (TextUtils.isEmpty(threadId)) {
            return false;
        }
        return mCachedIds.contains(threadId);
    }

    /**
     * Also tells mOnDataLoadedListener that no data exists. hideEmptyView reports the opposite, so
     * the host can follow the empty state.
     */
    private void showEmptyView() {
        UIUtils.setViewVisibility(mEmptyView, View.VISIBLE);
        // The empty click listener makes the empty view claim clicks, so they do not reach the
        // views beneath it.
        mEmptyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
        // Touches are forwarded to the RecyclerView, so gestures made over the empty view still
        // reach the list.
        mEmptyView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                return mRecyclerView.dispatchTouchEvent(motionEvent);
            }
        });
        if (mOnDataLoadedListener != null) {
            mOnDataLoadedListener.onLoaded(false);
        }
    }

    private void hideEmptyView() {
        UIUtils.setViewVisibility(mEmptyView, View.GONE);
        if (mOnDataLoadedListener != null) {
            mOnDataLoadedListener.onLoaded(true);
        }
    }

    /**
     * Called after deletions. It shows the empty view and disables pull only when no rows are
     * left, and it needs mRefreshManager to already exist.
     */
    private void tryShowEmptyView() {
        if (mRefreshManager.getData().getData() == null || mRefreshManager.getData().getData().isEmpty()) {
            showEmptyView();
            setRefreshable(false);
        }
    }

    /**
     * Walks up the parent chain from the RecyclerView and links it to the first ScrollDownLayout
     * found, so that layout can coordinate scrolling with this list. Does nothing if no such
     * ancestor exists.
     */
    @Override
    public void associateScrollDownLayout() {
        boolean isFound = false;
        if (mRecyclerView != null) {
            ViewParent parent = mRecyclerView.getParent();
            while (parent != null && !isFound) {
                if (parent instanceof ScrollDownLayout) {
                    ((ScrollDownLayout) parent).setAssociatedRecyclerView(mRecyclerView);
                    isFound = true;
                }
                parent = parent.getParent();
            }
        }
    }

    @Override
    public void attachEasyScrollView(CompeteListener listener) {
        if (mRecyclerView == null) {
        }
    }

    @Override
    public void deleteVideo(long itemId) {
        if (mRefreshManager != null) {
            SimpleDataBuilder simpleDataBuilder = mRefreshManager.getData();
            if (simpleDataBuilder != null) {
                List<SimpleItem> dataList = simpleDataBuilder.getData();
                for (int i = 0; i < dataList.size(); i++) {
                    SimpleItem model = dataList.get(i);
                    if (model instanceof DriversVideoItem) {
                        DriversVideoItem driversVideoItem = (DriversVideoItem) model;
                        DriversVideoModel videoModel = driversVideoItem.getModel();
                        // Videos are matched by numeric item_id, while text and picture rows in
                        // deleteItem are matched by their thread_id string.
                        if (videoModel.item_id == itemId) {
                            simpleDataBuilder.remove(model);
                            deleteLocalModelMap(videoModel);
                        }
                    }
                }
                mRefreshManager.notifyChanged(simpleDataBuilder);
                tryShowEmptyView();
            }
        }
    }

    @Override
    public void deleteItem(String uploadId) {
        if (!TextUtils.isEmpty(uploadId)) {
            if (mRefreshManager != null) {
                SimpleDataBuilder simpleDataBuilder = mRefreshManager.getData();
                if (simpleDataBuilder != null) {
                    List<SimpleItem> dataList = simpleDataBuilder.getData();
                    for (int i = 0; i < dataList.size(); i++) {
                        SimpleItem item = dataList.get(i);
                        if (item instanceof DriversTextItem) {
                            DriversTextItem textItem = (DriversTextItem) item;
                            DriversTextModel textModel = textItem.getModel();
                            if (uploadId.equals(textModel.thread_id)) {
                                simpleDataBuilder.remove(item);
                                deleteLocalModelMap(textModel);
                            }
                        } else if (item instanceof DriversPicItem) {
                            DriversPicItem picItem = (DriversPicItem) item;
                            DriversPicModel picModel = picItem.getModel();
                            if (uploadId.equals(picModel.thread_id)) {
                                simpleDataBuilder.remove(item);
                                deleteLocalModelMap(picModel);
                            }
                        }
                    }
                    mRefreshManager.notifyChanged(simpleDataBuilder);
                    tryShowEmptyView();
                }
            }
        }
    }

    @Override
    public void updateItemStatus(int version, DriversItemModel model, long itemId) {
        if (mRefreshManager != null) {
            SimpleDataBuilder sdb = mRefreshManager.getData();
            if (sdb != null && sdb.getData() != null && sdb.getData().size() > 0) {
                HashMap map = (HashMap) StaticResProxy.getInstance().get(itemId);
                if (map != null) {
                    boolean isChanged = false;
                    List<SimpleItem> simpleItemList = sdb.getData();
                    for (SimpleItem simpleItem : simpleItemList) {
                        if (simpleItem != null) {
                            if (simpleItem instanceof DriversPicItem) {
                                DriversPicModel m = ((DriversPicItem) simpleItem).getModel();
                                // Picture and text rows are matched by converting thread_id to a
                                // long, and video rows by item_id.
                                if (m != null && m.thread_id != null && Long.parseLong(m.thread_id) == itemId) {
                                    updateModelBottomStatus(map, m);
                                    isChanged = true;
                                }
                            }
                            if (simpleItem instanceof DriversTextItem) {
                                DriversTextModel m = ((DriversTextItem) simpleItem).getModel();
                                if (m != null && m.thread_id != null && Long.parseLong(m.thread_id) == itemId) {
                                    updateModelBottomStatus(map, m);
                                    isChanged = true;
                                }
                            }
                            if (simpleItem instanceof DriversVideoItem) {
                                DriversVideoModel m = ((DriversVideoItem) simpleItem).getModel();
                                if (m != null && m.item_id == itemId) {
                                    updateModelBottomStatus(map, m);
                                    isChanged = true;
                                }
                            }
                        }
                    }
                    if (isChanged) {
                        mRefreshManager.notifyChanged(sdb);
                    }
                }
            }
        }
    }

    @Override
    public void updateDiggStatus(String groupId, int version) {
        if (!StringUtils.isEmpty(groupId) && version != mType) {
            if (mRefreshManager != null) {
                SimpleDataBuilder sdb = mRefreshManager.getData();
                if (sdb != null && sdb.getData() != null && sdb.getData().size() > 0) {
                    boolean isChanged = false;
                    List<SimpleItem> simpleItemList = sdb.getData();
                    for (SimpleItem simpleItem : simpleItemList) {
                        if (simpleItem != null) {
                            SimpleModel simpleModel = simpleItem.getModel();
                            if (simpleModel != null && simpleModel instanceof DriversItemModel) {
                                DriversItemModel model = (DriversItemModel) simpleModel;
                                if (groupId.equals(model.thread_id)) {
                                    // Adds exactly one like and marks it as the user's. The loop
                                    // stops at the first match, so only one row with that thread
                                    // id is updated.
                                    model.digg_count += 1;
                                    model.user_digg = 1;
                                    isChanged = true;
                                    break;
                                }
                            }
                        }
                    }
                    if (isChanged) {
                        mRefreshManager.notifyChanged(sdb);
                    }
                }
            }
        }
    }

    @Override
    public void updateReadCount(int version, DriversItemModel model, long itemId) {
        if (mRefreshManager != null) {
            mRefreshManager.notifyChanged(mRefreshManager.getData());
        }
    }

    @Override
    public void updateDriversOwner(boolean isDriversOwner) {
        mIsDriversOwner = isDriversOwner;
        if (mRefreshManager != null) {
            SimpleDataBuilder sdb = mRefreshManager.getData();
            if (sdb != null && sdb.getData() != null && sdb.getData().size() > 0) {
                updateDriversOwnerList(sdb);
            } else {
                mPendingUpdate = true;
            }
        }
    }

    /**
     * Sets the owner flag on every post-type row and clears the pending flag. With an empty list
     * it does nothing and mPendingUpdate stays set.
     */
    private void updateDriversOwnerList(SimpleDataBuilder sdb) {
        if (sdb != null && sdb.getData() != null && sdb.getData().size() > 0) {
            mPendingUpdate = false;
            List<SimpleItem> simpleItemList = sdb.getData();
            for (SimpleItem simpleItem : simpleItemList) {
                if (simpleItem != null) {
                    SimpleModel simpleModel = simpleItem.getModel();
                    if (simpleModel != null && simpleModel instanceof DriversItemModel) {
                        DriversItemModel model = (DriversItemModel) simpleModel;
                        model.isDriversOwner = mIsDriversOwner;
                    }
                }
            }
            mRefreshManager.notifyChanged(sdb);
        }
    }

    /**
     * Missing keys leave the matching field untouched. A digg_count value also marks the post as
     * liked by the user. The map values are unboxed straight to int.
     */
    private void updateModelBottomStatus(HashMap map, DriversItemModel model) {
        if (map != null && map.get("comment_count") != null) {
            int cc = (int) map.get("comment_count");
            model.comment_count = cc;
        }

        if (map != null && map.get("digg_count") != null) {
                int dc = (int) map.get("digg_count");
                model.digg_count = dc;
                model.user_digg = 1;
        }
    }

    /**
     * Does nothing once the activity is gone. An empty message gives a short toast, and a
     * non-empty one uses an alert dialog.
     */
    private void showUploadSuccessDlg(String message) {
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        if (TextUtils.isEmpty(message)) {
            ToastHelper.showShortToast(getActivity(), R.string.post_success);
        } else {
            if (mUploadSuccessDlg == null) {
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                builder.setTitle(getResources().getString(R.string.dialog_upload_title));
                builder.setMessage(message);
                builder.setPositiveButton(getResources().getString(R.string.dialog_btn_ok), null);
                builder.setCancelable(true);
                mUploadSuccessDlg = builder.show();
            } else {
                // A dialog that is already showing is not shown again.
                if (!mUploadSuccessDlg.isShowing()) {
                    mUploadSuccessDlg.show();
                }
            }
        }
    }

    /**
     * The like request runs on a new thread and its response is ignored. The like event is
     * reported right away on the calling thread, whatever the request result.
     */
    private void sendVideoDiggEvent(final DriversVideoModel model) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                UrlBuilder ub = new UrlBuilder(UrlHostConstant.lf("/ugc/video/v1/digg/digg/"));
                Map<String, String> params = new HashMap<String, String>();
                params.put("group_id", String.valueOf(model.item_id));
                List<BasicNameValuePair> paramList = NetworkUtilsProxy.getBasicNameValuePairList(params);
                NetworkUtilsProxy.getInstance().executePost(-1, ub.build(), paramList);
            }
        }).start();
        onDiggEventV3(model);
    }

    /**
     * Text and picture likes go to a different endpoint by GET with thread_id, while videos POST
     * group_id=item_id.
     */
    private void sendTextPicDiggEvent(final DriversItemModel model) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                UrlBuilder ub = new UrlBuilder(UrlHostConstant.i("/ttdiscuss/v1/commit/threaddigg/"));
                ub.addParam("thread_id", model.thread_id);
                NetworkUtilsProxy.getInstance().executeGet(-1, ub.build());
            }
        }).start();
        onDiggEventV3(model);
    }

    /**
     * logPb is passed as both log_pb and the request id, with the numeric item_id and thread_id as
     * group_id.
     */
    private void onDiggEventV3(DriversItemModel model) {
        new EventDigg().enter_from("page_car_series").log_pb(model.logPb)
                .item_id(model.item_id).position("list").setReqId(model.logPb).group_id(model.thread_id).report();
    }

    /**
     * Scales the like icon from 0 to full size on both axes together over 200 ms.
     */
    private void startDiggAnimation(ImageView iv) {
        ObjectAnimator animatorX = ObjectAnimator.ofFloat(iv, "scaleX", 0.f, 1.f);
        ObjectAnimator animatorY = ObjectAnimator.ofFloat(iv, "scaleY", 0.f, 1.f);
        AnimatorSet scale = new AnimatorSet();
        scale.play(animatorX).with(animatorY);
        scale.setDuration(200);
        scale.start();
    }

    /**
     * Reports only for clicks on the comments container, and only when the host is
     * DriversMainActivity. Other view ids send nothing.
     */
    private void eventV3Comment(int viewId) {
        if (getActivity() != null && getActivity() instanceof DriversMainActivity) {
            if (viewId == R.id.rl_item_comments_container) {
                String seriesName = ((DriversMainActivity) getActivity()).getSeriesName();
                new EventClick()
                        .page_id("page_car_talk_main")
                        .obj_id("car_talk_main_comment")
                        .car_series_id(mSeriesId)
                        .car_series_name(seriesName)
                        .demand_id("100408")
                        .report();
            }
        }
    }

    /**
     * The open event is reported even if the dialog is never shown. The dialog needs a live
     * activity and shows only if it is not finishing.
     */
    private void showShieldDialog(final DriversItemModel driversItemModel) {
        new EventClick().page_id(PAGE_ID)
                .obj_id("bro_list_manager")
                .demand_id("100439")
                .report();
        if (getActivity() != null) {
            final String[] items = {getString(R.string.owner_shield_message), getString(R.string.cancel)};
            AlertDialog.Builder builder = ThemeConfig.getThemedAlertDlgBuilder(getActivity());
            // Choice 0 sends the shield request and choice 1 is cancel. Both report the chosen
            // label, and the dialog is dismissed after either.
            builder.setItems(items, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    if (i == 0) {
                        requestShieldItem(driversItemModel);
                        new EventClick().page_id(PAGE_ID)
                                .obj_id("bro_list_manager_item")
                                .obj_text(items[0])
                                .demand_id("100443")
                                .report();
                    } else if(i == 1) {
                        new EventClick().page_id(PAGE_ID)
                                .obj_id("bro_list_manager_item")
                                .obj_text(items[1])
                                .demand_id("100443")
                                .report();
                    }
                    dialogInterface.dismiss();
                }
            }).setCancelable(true);
            if (!getActivity().isFinishing()) {
                builder.create().show();
            }
        }
    }

    /**
     * Shields a post for this series on a background thread. The response is handled on mHandler's
     * thread, where a message of "success" removes the row and any other result shows the failure
     * toast.
     */
    private void requestShieldItem(final DriversItemModel driversItemModel) {
        if (driversItemModel != null) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    UrlBuilder ub = new UrlBuilder(UrlHostConstant.auto("/motor/discuss_ugc/cheyou_shield/v1/"));
                    Map<String, String> params = new HashMap<String, String>();
                    // thread_id is preferred as group_id. item_id is the fallback when thread_id
                    // is empty.
                    params.put("group_id", !TextUtils.isEmpty(driversItemModel.thread_id) ? driversItemModel.thread_id : String.valueOf(driversItemModel.item_id));
                    params.put("series_id", mSeriesId);
                    List<BasicNameValuePair> paramList = NetworkUtilsProxy.getBasicNameValuePairList(params);
                    final String response = NetworkUtilsProxy.getInstance().executePost(-1, ub.build(), paramList);
                    // Network work stays off the main thread, while toasts and list edits run
                    // through the handler.
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (TextUtils.isEmpty(response)) {
                                ToastUtils.showToast(getActivity(), R.string.owner_shield_fail);
                            } else {
                                try {
                                    JSONObject jo = new JSONObject(response);
                                    String status = jo.optString("message");
                                    if ("success".equals(status)) {
                                        ToastUtils.showToast(getActivity(), R.string.owner_shield_success);
                                        // Text and picture rows are removed by thread_id and
                                        // videos by item_id, matching how deleteItem and
                                        // deleteVideo look up rows.
                                        if (driversItemModel instanceof DriversTextModel
                                                || driversItemModel instanceof DriversPicModel) {
                                            deleteItem(driversItemModel.thread_id);
                                        } else if (driversItemModel instanceof DriversVideoModel) {
                                            deleteVideo(driversItemModel.item_id);
                                        }
                                    } else {
                                        ToastUtils.showToast(getActivity(), R.string.owner_shield_fail);
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                    ToastUtils.showToast(getActivity(), R.string.owner_shield_fail);
                                }
                            }
                        }
                    });
                }
            }).start();
        }
    }

    /**
     * Adds the new comment to the row's model and rebinds that single position with payload 101,
     * so only the comment part needs to refresh. Positions without a post model are skipped.
     */
    private void updateComment(int itemPosition, String userName, long userId, String content, boolean isVerified) {
        if (mRefreshManager != null && mRefreshManager.getRecyclerProxy() != null) {
            SimpleAdapter simpleAdapter = (SimpleAdapter) mRefreshManager.getRecyclerProxy().getAdapter();
            if (simpleAdapter != null) {
                SimpleItem item = simpleAdapter.getItem(itemPosition);
                if (item != null && item.getModel() != null && item.getModel() instanceof DriversItemModel) {
                    DriversItemModel model = (DriversItemModel) item.getModel();
                    DriversItemCommentModel commentModel = new DriversItemCommentModel(userName, userId, content, isVerified);
                    model.updateCommentsList(commentModel);
                    simpleAdapter.notifyItemChanged(itemPosition, 101);
                }
            }
        }
    }

    /**
     * The model comes from the row view's tag. The ad's open_url is sent to the shared router.
     */
    private void handleADItemClick(RecyclerView.ViewHolder viewHolder, int position, int id) {
            DriversADModel model = (DriversADModel) viewHolder.itemView.getTag();
            if (model != null) {
                AdsAppBaseActivityProxy.instance().startAdsAppActivity(model.open_url);
            }
    }

    /**
     * A comment-author schema left on the model takes priority over the card's open_url and is
     * cleared after use, so the next click opens the card itself. Both routes add new_enter_from
     * and log_pb.
     */
    private void handleWendaItemClick(RecyclerView.ViewHolder viewHolder, int position, int id) {
        if (viewHolder != null && viewHolder.itemView != null) {
            Object tag = viewHolder.itemView.getTag();
            if (tag instanceof WendaModel) {
                WendaModel model = (WendaModel) tag;
                if (model != null) {
                    if (!TextUtils.isEmpty(model.click_comment_author_schema)) {
                        UrlBuilder urlBuilder = new UrlBuilder(model.click_comment_author_schema);
                        urlBuilder.addParam("new_enter_from", getEnterFrom());
                        urlBuilder.addParam("log_pb", model.getLogPb());
                        AdsAppBaseActivityProxy.instance().startAdsAppActivity(urlBuilder.toString());
                        model.click_comment_author_schema = null;
                    } else {
                        if (!TextUtils.isEmpty(model.open_url)) {
                            UrlBuilder urlBuilder = new UrlBuilder(model.open_url);
                            urlBuilder.addParam("new_enter_from", getEnterFrom());
                            urlBuilder.addParam("log_pb", model.getLogPb());
                            AdsAppBaseActivityProxy.instance().startAdsAppActivity(urlBuilder.toString());
                        }

                        // The card click event is skipped when feed type is 1. answer_get_flag is
                        // "1" only when isBestComment holds.
                        if (model.getFeedType() != 1) {
                            Map<String, String> extraParams = new HashMap<>();
                            extraParams.put("answer_get_flag", isBestComment(model) ? "1" : "0");

                            EventClick event = new EventClick();
                            event.obj_id("qa_card")
                                    .page_id(getPageId())
                                    .sub_tab(getSubTab())
                                    .car_series_id(mSeriesId)
                                    .car_series_name(model.car_series_name)
                                    .extra_params(extraParams)
                                    .demand_id("100768");
                            // The series name from the model is replaced with the activity's name
                            // when the host is DriversMainActivity.
                            if (getActivity() != null && !getActivity().isFinishing() && getActivity() instanceof DriversMainActivity) {
                                String seriesName = ((DriversMainActivity) getActivity()).getSeriesName();
                                event.car_series_name(seriesName);
                            }
                            event.report();
                        }
                    }
                }
            }
        }
    }

    /**
     * Routes a click on a video row by the clicked child view id. Ids not matched below open the
     * detail page.
     */
    private void handleVideoItemClick(RecyclerView.ViewHolder viewHolder, int position, int id) {
        DriversVideoModel model = (DriversVideoModel) viewHolder.itemView.getTag();
        if (model != null) {
            String jumpUrl = model.schema;
            int viewId = id;
            if (viewId == R.id.iv_owner_more) {
                showShieldDialog(model);
            } else if (viewId == R.id.rl_digg) {
                // A second like only shows a toast. The first like updates the model and list at
                // once, then tells other tabs and the server unless the post is local.
                if (model.user_digg == 1) {
                    if (getActivity() != null && !getActivity().isFinishing()) {
                        ToastHelper.showShortToast(getActivity(), "您已经赞过");
                    }
                } else {
                    model.user_digg = 1;
                    model.digg_count += 1;
                    mRefreshManager.notifyChanged(mRefreshManager.getData());
                    if (viewHolder instanceof DriversVideoItem.ViewHolder) {
                        DriversVideoItem.ViewHolder h = (DriversVideoItem.ViewHolder) viewHolder;
                        startDiggAnimation(h.ivDigg);
                    }
                    // Local posts keep the like on screen only: no cross-tab update and no
                    // request.
                    if (!model.isLocal) {
                        if (mOnMainInteractionListener != null) {
                            mOnMainInteractionListener.onDiggUpdate(model.thread_id, mType);
                        }
                        sendVideoDiggEvent(model);
                    }
                }
            } else if (viewId == R.id.sd_avatar || viewId == R.id.tv_user_name) {
                AdsAppBaseActivityProxy.instance().startAdsAppActivity(model.author.user_schema);
            } else if (viewId == R.id.rl_comment) {
                // Comments are ignored for local videos. A logged-in user gets the inline dialog,
                // and anyone else is sent to the detail page with action_type=2 added.
                if (!model.isLocal) {
                    eventV3CarTalkCommentBtn();
                    if(SpipeDataProxy.getInstance().isLogin()) {
                        showDriversCommentDialog(viewHolder, position);
                    } else {
                        UrlBuilder urlBuilder = new UrlBuilder(jumpUrl);
                        urlBuilder.addParam("action_type", 2);
                        jumpUrl = urlBuilder.build();
                        goToVideoDetail(model, jumpUrl,position);
                        eventV3Comment(viewId);
                    }
                }
            } else if (viewId == R.id.rl_item_comments_container) {
                if (!model.isLocal) {
                    UrlBuilder urlBuilder = new UrlBuilder(jumpUrl);
                    urlBuilder.addParam("action_type", 2);
                    jumpUrl = urlBuilder.build();
                    goToVideoDetail(model, jumpUrl,position);
                    eventV3Comment(viewId);
                }
            } else if (viewId == R.id.tv_post_content) {
                 // activity_label_clicked is a one-shot flag on the model. When it is set, the
                 // click opens the label's link and clears the flag, so the next content click
                 // opens the detail page.
                 if (model.activity_label_clicked) {
                    model.activity_label_clicked = false;
                     if (model.activity_label != null && !TextUtils.isEmpty(model.activity_label.open_url)) {
                         AdsAppBaseActivityProxy.instance().startAdsAppActivity(model.activity_label.open_url);
                     }
                     eventV3ActivityTagClick();
                 } else {
                     goToVideoDetail(model, jumpUrl,position);
                 }
             }else if (viewId == R.id.rl_share) {
                showSharePanel(model.share_info);
            } else {
                goToVideoDetail(model, jumpUrl ,position);
            }
        }
    }

    /**
     * Local videos open their own schema with no extras and no read count. Remote ones get
     * show_car_tag=0 and new_enter_from, and read_count rises only if the router reports that it
     * started an activity.
     */
    private void goToVideoDetail(DriversVideoModel model, String jumpUrl,int position) {
        if (model.isLocal) {
            AdsAppBaseActivityProxy.instance().startAdsAppActivity(model.schema);
        } else if (!StringUtils.isEmpty(jumpUrl)) {
            UrlBuilder urlBuilder = new UrlBuilder(jumpUrl);
            urlBuilder.addParam("show_car_tag", 0);
            urlBuilder.addParam("new_enter_from", getEnterFrom());
            if(AdsAppBaseActivityProxy.instance().startAdsAppActivity(urlBuilder.build())){
                model.read_count += 1;
                if (mOnMainInteractionListener != null) {
                    mOnMainInteractionListener.onGotoDetail(position, model, model.item_id);
                }
            }
        }
    }

    /**
     * Reports only when the host is DriversMainActivity, using that activity's page id.
     */
    private void eventV3ActivityTagClick()
    {
        if(getActivity() instanceof DriversMainActivity){
            new EventClick()
                    .page_id(((DriversMainActivity)getActivity()).getPageId())
                    .obj_id("act_tag_from_ugc_video_title")
                    .demand_id("100585")
                    .report();
        }
    }

    /**
     * The activity is cast without a type check, so this should only be called while the host is
     * DriversMainActivity.
     */
    private void eventV3CarTalkCommentBtn()
    {
        new EventClick()
                .obj_id("car_talk_comment_btn")
                .demand_id("100498")
                .page_id(((DriversMainActivity) getActivity()).getPageId())
                .report();
    }

    /**
     * Same routing as the video handler, except that likes go through sendTextPicDiggEvent and the
     * detail pages through goToTextDetail.
     */
    private void handleTextItemClick(RecyclerView.ViewHolder viewHolder, int position, int id) {
        DriversTextModel textModel = (DriversTextModel) viewHolder.itemView.getTag();
        if (textModel != null) {
            String jumpUrl = textModel.schema;
            int viewId = id;
            if (viewId == R.id.iv_owner_more) {
                showShieldDialog(textModel);
            }else if (viewId == R.id.rl_digg) {
                if (textModel.user_digg == 1) {
                    if (getActivity() != null && !getActivity().isFinishing()) {
                        ToastHelper.showShortToast(getActivity(), "您已经赞过");
                    }
                } else {
                    textModel.user_digg = 1;
                    textModel.digg_count += 1;
                    mRefreshManager.notifyChanged(mRefreshManager.getData());
                    if (viewHolder instanceof DriversTextItem.ViewHolder) {
                        DriversTextItem.ViewHolder h = (DriversTextItem.ViewHolder) viewHolder;
                        startDiggAnimation(h.ivDigg);
                    }
                    if (!textModel.isLocal) {
                        if (mOnMainInteractionListener != null) {
                            mOnMainInteractionListener.onDiggUpdate(textModel.thread_id, mType);
                        }
                        sendTextPicDiggEvent(textModel);
                    }
                }

            } else if (viewId == R.id.sd_avatar || viewId == R.id.tv_user_name) {
                AdsAppBaseActivityProxy.instance().startAdsAppActivity(textModel.author.user_schema);
            } else if (viewId == R.id.rl_comment) {
                if (!textModel.isLocal) {
                    eventV3CarTalkCommentBtn();
                    if(SpipeDataProxy.getInstance().isLogin()) {
                        showDriversCommentDialog(viewHolder, position);
                    } else {
                        UrlBuilder urlBuilder = new UrlBuilder(jumpUrl);
                        urlBuilder.addParam("action_type", 2);
                        jumpUrl = urlBuilder.build();
                        goToTextDetail(textModel, jumpUrl,position);
                        eventV3Comment(viewId);
                    }
                }
            } else if (viewId == R.id.rl_item_comments_container) {
                if (!textModel.isLocal) {
                    UrlBuilder urlBuilder = new UrlBuilder(jumpUrl);
                    urlBuilder.addParam("action_type", 2);
                    jumpUrl = urlBuilder.build();
                    goToTextDetail(textModel, jumpUrl,position);
                    eventV3Comment(viewId);
                }
            } else if (viewId == R.id.tv_post_content) {
                // Like the video handler, the label link is one-shot, but no event is reported for
                // text rows.
                if (textModel.activity_label_clicked) {
                    textModel.activity_label_clicked = false;
                    if (textModel.activity_label != null && !TextUtils.isEmpty(textModel.activity_label.open_url)) {
                        AdsAppBaseActivityProxy.instance().startAdsAppActivity(textModel.activity_label.open_url);
                    }
                } else {
                    goToTextDetail(textModel, jumpUrl,position);
                }
            } else if (viewId == R.id.rl_share) {
                showSharePanel(textModel.share_info);
            } else {
                goToTextDetail(textModel, jumpUrl,position);
            }
        }
    }

    /**
     * Local posts open a host activity with the author, formatted time, content and id as extras.
     * Remote posts go through the router, and only a started activity raises read_count and
     * notifies the listener with the numeric thread_id.
     */
    private void goToTextDetail(DriversTextModel textModel, String jumpUrl,int position) {
        if (textModel.isLocal) {
            Intent intent = RePlugin.createIntent("com.ss.android.auto", "com.ss.android.auto.activity.MicroHeadLineActivity");
            intent.putExtra("extra_image_avatar", textModel.author.avatar_url);
            intent.putExtra("extra_name", textModel.author.user_name);
            // create_time is in seconds and is turned into milliseconds for the formatter. For
            // example 60 becomes 60000.
            String create_time = DateTimeFormat.getInstance(DriversApplication.getAppContext()).format(textModel.create_time * 1000L);
            intent.putExtra("extra_time", create_time);
            intent.putExtra("extra_content", textModel.content);
            intent.putExtra("extra_id", textModel.thread_id);
            intent.putExtra("extra_from", "plugin_drivers");
            startActivity(intent);
        } else {
            UrlBuilder urlBuilder = new UrlBuilder(jumpUrl);
            urlBuilder.addParam("pre_page_position", PAGE_ID);
            urlBuilder.addParam("new_enter_from", getEnterFrom());
            if(AdsAppBaseActivityProxy.instance().startAdsAppActivity(urlBuilder.build())){
                textModel.read_count += 1;
                if (mOnMainInteractionListener != null && textModel.thread_id != null) {
                    mOnMainInteractionListener.onGotoDetail(position, textModel, Long.parseLong(textModel.thread_id));
                }
            }
        }
    }

    /**
     * Picture rows differ from text rows in three ways: local posts send avatar and comment clicks
     * to the detail page, and a recorded picture tap opens the image preview.
     */
    private void handlePicItemClick(RecyclerView.ViewHolder viewHolder, int position, int id) {
        DriversPicModel picModel = (DriversPicModel) viewHolder.itemView.getTag();
        if (picModel != null) {
            String jumpUrl = picModel.schema;
            int viewId = id;
            if (viewId == R.id.iv_owner_more) {
                showShieldDialog(picModel);
            } else if (viewId == R.id.rl_digg) {
                if (picModel.user_digg == 1) {
                    if (getActivity() != null && !getActivity().isFinishing()) {
                        ToastHelper.showShortToast(getActivity(), "您已经赞过");
                    }
                } else {
                    picModel.user_digg = 1;
                    picModel.digg_count += 1;
                    mRefreshManager.notifyChanged(mRefreshManager.getData());
                    if (viewHolder instanceof DriversPicItem.ViewHolder) {
                        DriversPicItem.ViewHolder h = (DriversPicItem.ViewHolder) viewHolder;
                        startDiggAnimation(h.ivDigg);
                    }

                    if (!picModel.isLocal) {
                        if (mOnMainInteractionListener != null) {
                            mOnMainInteractionListener.onDiggUpdate(picModel.thread_id, mType);
                        }
                        sendTextPicDiggEvent(picModel);
                    }
                }

            } else if (viewId == R.id.sd_avatar || viewId == R.id.tv_user_name) {
                if (!picModel.isLocal) {
                    AdsAppBaseActivityProxy.instance().startAdsAppActivity(picModel.author.user_schema);
                } else {
                    goToPicDetail(picModel, jumpUrl,position);
                }
            } else if (viewId == R.id.gl_post_pic) {
                // pic_click_pos is the index of the tapped image and is -1 when none is recorded.
                // Index 2, for example, opens the preview at the third image, then resets to -1 so
                // later clicks on the grid open the detail page.
                if (picModel.pic_click_pos >= 0) {
                    UrlBuilder urlBuilder = new UrlBuilder("sslocal://thumb_preview");
                    urlBuilder.addParam("index", picModel.pic_click_pos);
                    urlBuilder.addParam("image_list", new Gson().toJson(picModel.image_url_list));
                    AdsAppBaseActivityProxy.instance().startAdsAppActivity(urlBuilder.build());
                    picModel.pic_click_pos = -1;
                    eventV3ImageClick(picModel);
                } else {
                    goToPicDetail(picModel, jumpUrl,position);
                }
            } else if (viewId == R.id.rl_comment) {
                if (!picModel.isLocal) {
                    eventV3CarTalkCommentBtn();
                 if(SpipeDataProxy.getInstance().isLogin()) {
                        showDriversCommentDialog(viewHolder, position);
                    } else {
                        UrlBuilder urlBuilder = new UrlBuilder(jumpUrl);
                        urlBuilder.addParam("action_type", 2);
                        jumpUrl = urlBuilder.build();
                        goToPicDetail(picModel, jumpUrl,position);
                        eventV3Comment(viewId);
                    }
                } else {
                    goToPicDetail(picModel, jumpUrl,position);
                }
            } else if (viewId == R.id.rl_item_comments_container) {
                if (!picModel.isLocal) {
                    UrlBuilder urlBuilder = new UrlBuilder(jumpUrl);
                    urlBuilder.addParam("action_type", 2);
                    jumpUrl = urlBuilder.build();
                    goToPicDetail(picModel, jumpUrl,position);
                    eventV3Comment(viewId);
                }
            } else if (viewId == R.id.tv_post_content) {
                if (picModel.activity_label_clicked) {
                    picModel.activity_label_clicked = false;
                    if (picModel.activity_label != null && !TextUtils.isEmpty(picModel.activity_label.open_url)) {
                        AdsAppBaseActivityProxy.instance().startAdsAppActivity(picModel.activity_label.open_url);
                    }
                } else {
                    goToPicDetail(picModel, jumpUrl,position);
                }
            } else if (viewId == R.id.rl_share) {
                showSharePanel(picModel.share_info);
            } else {
                goToPicDetail(picModel, jumpUrl,position);
            }
        }
    }

    /**
     * Offers a fixed list of five share targets. The share content is built only when a target is
     * chosen, from the post's image, text, title and link. Nothing happens without a live activity
     * or share info.
     */
    private void showSharePanel(final ShareModel shareInfo) {
        if (getActivity() != null && !getActivity().isFinishing() && shareInfo != null) {
            ArrayList<DialogModel> shareModels = new ArrayList<>();
            shareModels.add(DialogConstant.SHARE_WX);
            shareModels.add(DialogConstant.SHARE_WX_TIMELINE);
            shareModels.add(DialogConstant.SHARE_QQ);
            shareModels.add(DialogConstant.SHARE_QZONE);
            shareModels.add(DialogConstant.SHARE_SINA_WEIBO);
            ShareDialog shareDialog = new ShareDialog.Builder(getActivity())
                    .setShareModels(shareModels)
                    .setPreloadImageUrl(shareInfo.image_url)
                    .setDialogListener(new ShareDialog.DialogListener() {
                        @Override
                        public void onShareClick(DialogModel item, int position, int id) {
                            HostShareImageBeanAdapter imageBeanAdapter = new HostShareImageBeanAdapter();
                            imageBeanAdapter.setUrl(shareInfo.image_url);
                            HostShareContentAdapter contentAdapter = new HostShareContentAdapter();
                            contentAdapter.setText(shareInfo.content);
                            contentAdapter.setTitle(shareInfo.title);
                            contentAdapter.setTargetUrl(shareInfo.share_url);
                            contentAdapter.setMedia(imageBeanAdapter);
                            ShareProxy.getInstance().share(contentAdapter, item.mItemType);
                        }
                    }).build();
            shareDialog.show();
        }

    }

    /**
     * Same as goToTextDetail, but local posts also pass the small image URLs. Images without a
     * small version are left out, so the list can be shorter than image_url_list.
     */
    private void goToPicDetail(DriversPicModel picModel, String jumpUrl,int position) {
        if (picModel.isLocal) {
            Intent intent = RePlugin.createIntent("com.ss.android.auto", "com.ss.android.auto.activity.MicroHeadLineActivity");
            intent.putExtra("extra_image_avatar", picModel.author.avatar_url);
            intent.putExtra("extra_name", picModel.author.user_name);
            String create_time = DateTimeFormat.getInstance(DriversApplication.getAppContext()).format(picModel.create_time * 1000L);
            intent.putExtra("extra_time", create_time);
            intent.putExtra("extra_content", picModel.content);
            ArrayList<String> urls = new ArrayList<>();
            for (DriversImageModel model : picModel.image_url_list) {
                if (model.small_image != null) {
                    urls.add(model.small_image.image_url);
                }
            }
            intent.putExtra("extra_image_list", urls);
            intent.putExtra("extra_id", picModel.thread_id);
            intent.putExtra("extra_from", "plugin_drivers");
            startActivity(intent);
        } else {
            UrlBuilder urlBuilder = new UrlBuilder(jumpUrl);
            urlBuilder.addParam("pre_page_position", PAGE_ID);
            urlBuilder.addParam("new_enter_from", getEnterFrom());
            if(AdsAppBaseActivityProxy.instance().startAdsAppActivity(urlBuilder.build())) {
                picModel.read_count += 1;
                if (mOnMainInteractionListener != null && picModel.thread_id != null) {
                    mOnMainInteractionListener.onGotoDetail(position, picModel, Long.parseLong(picModel.thread_id));
                }
            }
        }
    }

    /**
     * The enter-from value added to detail links and Q&A routes. Subclasses can override it.
     */
    public String getEnterFrom() {
        return "click_common";
    }

    /**
     * Opens the inline comment box for the post at adapterPosition. Drafts are kept in
     * mDriversCommentDraftMap, a successful post updates that row and reports an event, and the
     * keyboard callback scrolls the row into view.
     */
    public void showDriversCommentDialog(RecyclerView.ViewHolder holder, final int adapterPosition) {
        if (mRefreshManager != null && mRefreshManager.getData() != null) {
            if (mLinearLayoutManager != null) {
                SimpleItem simpleItem = mRefreshManager.getData().get(adapterPosition);
                if (simpleItem != null) {
                    final DriversItemModel motorThreadCellModel = (DriversItemModel) simpleItem.getModel();
                    DriversCommentDialog mDriversCommentDialog = new DriversCommentDialog(getActivity(), mRootView);
                    mDriversCommentDialog.setDraftProcessListener(new DriversCommentDialog.DraftProcessListener() {
                        @Override
                        public void setDraft(String key, String value) {
                            if (!TextUtils.isEmpty(value) && !TextUtils.isEmpty(key)) {
                                mDriversCommentDraftMap.put(key, value);
                            }
                        }

                        @Override
                        public void clearDraft(String key) {
                            if (!TextUtils.isEmpty(key)) {
                                mDriversCommentDraftMap.remove(key);
                            }
                        }

                        // An empty key gives "". An unknown key gives the map's null.
                        @Override
                        public String getDraft(String key) {
                            return TextUtils.isEmpty(key) ? "" :
                                    mDriversCommentDraftMap.get(key);
                        }
                    });
                    mDriversCommentDialog.setPublishCallback(new DriversCommentDialog.PublishCallback() {
                        @Override
                        public void onCommentPublishSuccess(CommentItem commentItem, String comment) {
                            if (motorThreadCellModel != null && commentItem != null) {
                                updateComment(adapterPosition, commentItem.mUserName, commentItem.mUserId, comment, commentItem.mVerified);
                                long groudId;
                                // A thread_id that cannot be read as a long falls back to the
                                // group id from the comment item, so the event still carries an
                                // id.
                                try {
                                    groudId = Long.parseLong(motorThreadCellModel.thread_id);
                                } catch (Exception e) {
                                    groudId = commentItem.mGroupId;
                                }

                                EventPostComment eventPostComment = new EventPostComment();
                                eventPostComment.group_id(groudId)
                                        .item_id(groudId)
                                        .enter_from("click_common")
                                        .log_pb(motorThreadCellModel.logPb)
                                        .report();
                            }
                        }

                        @Override
                        public void onCommentPublishError() {
                        }
                    });
                    // When the keyboard shows, the host is scrolled to its top and the row is
                    // placed so its bottom sits just above the keyboard.
                    mDriversCommentDialog.setKeyboardListener(new KeyboardListener() {
                        @Override
                        public void onKeyboard(boolean showing, int height) {
                            if (showing && mLinearLayoutManager != null) {
                                if (getActivity() != null && getActivity() instanceof DriversMainActivity) {
                                    ((DriversMainActivity) getActivity()).scrollToTop();
                                }

                                final int pos = simpleItem.getPos();
                                final int holderHeight = holder.itemView.getHeight();
                                final int rootHeight = mRootView.getHeight();
                                // Example: root height 1800, row height 400 and keyboard height
                                // 700 give an offset of 700, so the row occupies 700 to 1100, just
                                // above the keyboard.
                                int offset = rootHeight - (holderHeight + height);
                                mLinearLayoutManager.scrollToPositionWithOffset(pos, offset);
                            }
                        }
                    });
                    // The dialog needs a numeric thread_id. If it cannot be parsed, the exception
                    // is printed and no dialog appears.
                    try {

                        SpipeItem spipeItem = new SpipeItem(ItemType.WEITOUTIAO,
                                Long.parseLong(motorThreadCellModel.thread_id));

                        mDriversCommentDialog.show(spipeItem);
                    } catch (Exception ignore) {
                        ignore.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * Pushes every existing local post down one slot and puts the new one at the top. Example:
     * {A:0} plus B gives {A:1, B:0}.
     */
    private void addLocalModelMap(DriversItemModel model) {
        for (Map.Entry<DriversItemModel, Integer> entry : mLocalModelMap.entrySet()) {
            DriversItemModel key = entry.getKey();
            Integer value = entry.getValue();
            mLocalModelMap.put(key, value.intValue() + 1);
        }
        mLocalModelMap.put(model, 0);
    }

    /**
     * Removes a local post and closes the gap by moving up every post below it. Example: deleting
     * B from {A:2, B:1, C:0} gives {A:1, C:0}. Models not in the map are ignored.
     */
    private void deleteLocalModelMap(DriversItemModel model) {
        if (mLocalModelMap != null && mLocalModelMap.containsKey(model)) {
            int baseValue = mLocalModelMap.get(model).intValue();
            mLocalModelMap.remove(model);
            for (Map.Entry<DriversItemModel, Integer> entry : mLocalModelMap.entrySet()) {
                DriversItemModel key = entry.getKey();
                Integer value = entry.getValue();
                if (value.intValue() > baseValue) {
                    mLocalModelMap.put(key, value.intValue() - 1);
                }
            }
        }
    }

    /**
     * Local posts with status 2 get slot -1, which sorts them ahead of slot 0 in insertLocalData.
     */
    private void updateLocalModelMap() {
        for (Map.Entry<DriversItemModel, Integer> entry : mLocalModelMap.entrySet()) {
            DriversItemModel key = entry.getKey();
            if (key.isLocal && key.status == 2) {
                mLocalModelMap.put(key, -1);
            }
        }
    }

    /**
     * True as soon as any local post in the map has status 2.
     */
    public boolean isLocalInUploading() {
        for (Map.Entry<DriversItemModel, Integer> entry : mLocalModelMap.entrySet()) {
            DriversItemModel key = entry.getKey();
            if (key.isLocal && key.status == 2) {
                return true;
            }
        }
        return false;
    }

    /**
     * Stops the host's upload manager only when hosted by DriversMainActivity and a manager
     * exists.
     */
    public void stopUploadingEvent() {
        if (getActivity() instanceof DriversMainActivity) {
            IHostUploadManager hostUploadManager = ((DriversMainActivity) getActivity()).getUploadManager();
            if (hostUploadManager != null) {
                hostUploadManager.stop();
            }
        }
    }

    /**
     * The request id is taken from logPb and the thread id is sent as group_id.
     */
    private void eventV3ImageClick(DriversPicModel model) {
        if (model != null) {
            new EventClick()
                    .page_id(PAGE_ID)
                    .obj_id("car_talk_main_pic_zoom")
                    .car_series_id(model.log_series_id)
                    .car_series_name(model.log_series_name)
                    .demand_id("100503")
                    .addExtraParamsMap("req_id", extractReqId(model.logPb))
                    .addExtraParamsMap("group_id", model.thread_id)
                    .report();
        }
    }

    /**
     * Gives the impr_id field of the log_pb JSON. An empty input, bad JSON or a missing field
     * gives "".
     */
    private String extractReqId(String logPb) {
        if (TextUtils.isEmpty(logPb)) {
            return "";
        } else {
            String reqId = "";
            try {
                JSONObject json = new JSONObject(logPb);
                reqId = json.optString("impr_id");
            } catch (JSONException ignored) {
            }

            return reqId;
        }
    }

    /**
     * Builds a detail link for a local video, with the file path URL-encoded as UTF-8. Returns
     * null only if encoding throws.
     */
    private String getLocalVideoSchema(int width, int height, long uId, String localPath) {
        String result = null;
        try {
            result = "snssdk36://ugc_detail?&wid=" + width + "&hei=" + height + "&ugc_enter_from=category" +
                    "&finish_mode=launch_new_activity&data_type=" + 20 + "&upload_user_id=" + uId +
                    "&trigger=subscribe&local_path=" + URLEncoder.encode(localPath, "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return result;

    }

    /**
     * Appends log_pb as one more query pair. The schema is assumed to already contain a query,
     * since "&" is used with no "?".
     */
    private String updateSchema(String schema, String log_pb) {
        return !TextUtils.isEmpty(log_pb) ? schema + "&log_pb=" + log_pb : schema;
    }

    /**
     * Appends the media id as one more query pair, on the same assumption that a query already
     * exists.
     */
    private String updateLocalVideoSchema(String schema, long itemId) {
        return schema + "&media_id=" + itemId;
    }

    /**
     * True only when the question info exists with a non-zero status and the card has at least one
     * comment.
     */
    private boolean isBestComment(WendaModel mModel) {
        boolean isBest = false;
        if (mModel != null) {
            UgcWendaInfo wendaInfo = mModel.question_info;
            if (wendaInfo != null && wendaInfo.status != 0
                    && mModel.comment_list != null
                    && !mModel.comment_list.isEmpty()) {
                isBest = true;
            }
        }
        return isBest;
    }

    /**
     * Gives the list as the view that HeaderScrollHelper tracks for scrolling.
     */
    @Override
    public View getScrollableView() {
        return mRecyclerView;
    }

    /**
     * "hot" for TYPE_HOT, "new" for TYPE_RECENT, and "" for any other type.
     */
    @Override
    public String getSubTab() {
        return mType == TYPE_HOT ? "hot" : (mType == TYPE_RECENT ? "new" : "");
    }

    /**
     * Host callbacks: onDiggUpdate gets the thread id and this tab's type so other tabs can copy
     * the like, and onGotoDetail fires only after a detail page was started.
     */
    public interface OnMainInteractionListener {
        void onDiggUpdate(String threadId, int actualType);

        void onGotoDetail(int position ,DriversItemModel model, long itemId);
    }

    /**
     * Receives true when rows are shown and false when the empty view is shown.
     */
    public interface OnDataLoadedListener {
        void onLoaded(boolean isDataExisted);
    }
}
