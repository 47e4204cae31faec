/*
 * Runs a list screen's refresh cycle for three modes: the loading-circle refresh, pull-to-refresh
 * and load-more. build wires the proxies and the HTTP callback, then startRefresh turns on the
 * mode's animation; for load-more this also calls the shared OnRefreshCall directly. That callback
 * either replays a cached response once or builds an HTTP request tagged with the mode and paged
 * by the stored min/max hot times. The callback parses the reply off the UI path, posts the list
 * update to mHandler, and clears mRequesting. mRequesting, mCurrentMode, mIsFirstRequest,
 * mDataHasMore and the two hot-time strings are shared between the request side and the response
 * side.
 */
package com.ss.android.basicapi.ui.datarefresh;

import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.ss.android.basicapi.ui.datarefresh.cache.CacheManager;
import com.ss.android.basicapi.ui.datarefresh.defaultimpl.FooterModel;
import com.ss.android.basicapi.ui.datarefresh.defaultimpl.RefreshConfigDefaultImpl;
import com.ss.android.basicapi.ui.datarefresh.proxy.HttpProxy;
import com.ss.android.basicapi.ui.datarefresh.proxy.JSONProxy;
import com.ss.android.basicapi.ui.datarefresh.proxy.OnRefreshCall;
import com.ss.android.basicapi.ui.datarefresh.proxy.RecyclerProxy;
import com.ss.android.basicapi.ui.simpleadapter.recycler.ServerData;
import com.ss.android.basicapi.ui.simpleadapter.recycler.SimpleAdapter;
import com.ss.android.basicapi.ui.simpleadapter.recycler.SimpleDataBuilder;
import com.ss.android.basicapi.ui.simpleadapter.recycler.SimpleItem;
import com.ss.android.basicapi.ui.simpleadapter.recycler.SimpleModel;
import com.ss.android.basicapi.ui.swipetoloadlayout.SwipeRefreshTrigger;
import com.ss.android.basicapi.ui.swipetoloadlayout.SwipeToLoadLayout;
import com.ss.android.basicapi.ui.swipetoloadlayout.SwipeTrigger;
import com.ss.android.basicapi.ui.utils.RefreshManagerToastHelper;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 通用的刷新组件，实现了普通列表的手动刷新、下拉刷新、上拉加载更多
 */

public class RefreshManager extends AbsRefreshManager {

    private  static final String TAG = "RefreshManager";
    /**
     * 圆圈刷新
     */
    public static final int MODE_CIRCLE = 1003;
    /**
     * 下拉刷新
     */
    public static final int MODE_PULL = 1001;
    /**
     * 加载更多
     */
    public static final int MODE_MORE = 1002;

    /**
     * 默认模式
     */
    public static final int MODE_DEFAULT = 1000;

    /**
     * Hot time of the last model in the latest circle or load-more result; sent as the max time
     * parameter on the next load-more.
     */
    private String mMaxTime;
    /**
     * Hot time of the first model in the latest circle or pull result; sent as the min time
     * parameter on the next pull.
     */
    private String mMinTime;

    /**
     * Created with no looper argument, so it posts to the looper of the thread that builds this
     * manager; every list update after a response goes through it.
     */
    protected Handler mHandler = new Handler();
    /**
     * Guards against overlapping requests: onRefresh and startRefresh do nothing while it is true,
     * and every response path clears it after updating the list.
     */
    private boolean mRequesting;
    protected HttpProxy.HttpCallback mCallback;
    private OnRefreshCall mAnimationCallback;

    /**
     * Only the first onRefresh may answer from the local cache; it is cleared on that call even
     * when no cache URL is set.
     */
    private boolean mIsFirstRequest = true;
    /**
     * When false, a successful load that adds data sets footer state 2 (when a footer exists), and
     * filterData keeps the current list on circle or pull refreshes.
     */
    private boolean mDataHasMore = true;
    /**
     * Set when a request starts and put back to MODE_DEFAULT after a handled success response.
     */
    private int mCurrentMode = MODE_DEFAULT;

    @Override
    public SimpleDataBuilder getData() {
        return mRecyclerProxy.getData();
    }

    /**
     * Shows the empty view with type 1 when the builder has no items and hides it otherwise,
     * before the recycler proxy redraws.
     */
    @Override
    public void notifyChanged(SimpleDataBuilder dataBuilder) {
        if (dataBuilder.getData().size() == 0) {
            showEmpty(mEmptyDrawable, mEmptyTips, 1);
        } else {
            hideEmpty();
        }
        mRecyclerProxy.notifyChanged(dataBuilder);
    }

    /**
     * The pull loading view is installed as the swipe layout's header only when it implements both
     * trigger interfaces and the refresh view is a SwipeToLoadLayout; otherwise nothing changes.
     */
    private void initPullLoadingView() {
        if (mPullLoadingView instanceof SwipeTrigger && mPullLoadingView instanceof SwipeRefreshTrigger) {
            if (mRefreshView instanceof SwipeToLoadLayout) {
                ((SwipeToLoadLayout)mRefreshView).setHeaderView(mPullLoadingView);
            }
        }
    }

    @Override
    public void build() {
        build(true);
    }

    /**
     * initHttp must run before initRecycler, because the refresh callback built there uses
     * mCallback, and initRecycler must run before startRefresh, because setAnimation for load-more
     * calls mAnimationCallback.
     */
    public void build(boolean needRefresh) {
        initPullLoadingView();
        initImplement();
        initProxy();
        initDefRes();
        initHttp();
        initRecycler();
        if (needRefresh) {
            startRefresh(MODE_CIRCLE);
        }
    }

    /**
     * When no global config is installed, a fallback is set whose HTTP and JSON proxy getters
     * throw, so any use of either fails with a RuntimeException until the app installs a real
     * config through init.
     */
    private void initImplement() {
        if (sRefreshConfigProxy == null) {
            init(mContext, new RefreshConfigDefaultImpl() {
                @Override
                public HttpProxy getHttpProxy() {
                    throw new RuntimeException("the app must implment HttpProxy");
                }

                @Override
                public JSONProxy getJsonProxy() {
                    throw new RuntimeException("the app must implment JsonProxy");
                }
            });
        }
    }

    public boolean isDataHasMore() {
        return mDataHasMore;
    }

    public void setDataHasMore(boolean value) {
        mDataHasMore = value;
    }

    private void initHttp() {
        mCallback = new HttpProxy.HttpCallback() {
            // Called with a null proxy when the cached response is replayed, so the mode falls
            // back to MODE_CIRCLE; otherwise the mode is the Integer stored with extras when the
            // request was built.
            @Override
            public void onSuccess(final HttpProxy proxy,int code, String response) {
                final ArrayList newModels = new ArrayList();
                HttpUserInterceptor.Result result = new HttpUserInterceptor.Result();
                int mode_temp = MODE_CIRCLE;
                if (proxy != null) {
                    mode_temp = (Integer)proxy.getExtra();
                }
                final int mode = mode_temp;
                // The interceptor gets the first chance to parse; doParse runs only when it
                // returns false. Only result.success decides the branch below, and the return
                // value of doParse is not used.
                if (!mHttpUserInterceptor.parse(code, response, newModels, result, mode)) {
                    doParse(code, response, newModels, result, proxy,mode);
                }
                if (result.success) {
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            int mode_temp = MODE_CIRCLE;
                            if (proxy != null) {
                                mode_temp = (Integer)proxy.getExtra();
                            }
                            final int mode = mode_temp;
                            // Duplicates are filtered before curItems is read, so processSuccess
                            // works on the list after old copies of incoming items are removed.
                            filterData(mode,newModels);
                            ArrayList curItems = mRecyclerProxy.getItems();
                            setAnimation(mode,false);
                            // Pull animation is stopped as well as the request's own mode, so a
                            // circle or load-more response also ends a pull indicator that is
                            // still showing.
                            setAnimation(MODE_PULL,false);
                            if (!mHttpUserInterceptor.processSuccess(mRecyclerProxy,curItems, newModels,mode)) {
                                processSuccess(mRecyclerProxy,curItems, newModels,mode);
                            }
                            setRequesting(false);
                            mCurrentMode = MODE_DEFAULT;
                        }
                    });
                } else {
                    // Reached when parsing did not mark success, for example a non-200 code or a
                    // reply whose message is neither "success" nor "Service Unavailable"; the
                    // fixed no-network message is reported instead of server text.
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            ArrayList curItems = mRecyclerProxy.getItems();
                            int mode_temp = MODE_CIRCLE;
                            if (proxy != null) {
                                mode_temp = (Integer)proxy.getExtra();
                            }
                            int mode = mode_temp;
                            setAnimation(mode,false);
                            setAnimation(MODE_PULL,false);
                            String msg = "没有网络连接，请稍后再试";
                            if (!mHttpUserInterceptor.processFailed(mRecyclerProxy,curItems,msg,mode)) {
                                processFailed(mRecyclerProxy,curItems, msg,mode);
                            }
                            setRequesting(false);
                            mCurrentMode = MODE_DEFAULT;
                        }
                    });
                }
            }

            // Transport failures take the same cleanup path as a failed parse but pass through the
            // proxy's own message; mCurrentMode is not touched here.
            @Override
            public void onFailed(final HttpProxy proxy,int code, final String msg, Exception exception) {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        ArrayList curItems = mRecyclerProxy.getItems();
                        int mode = (Integer)proxy.getExtra();
                        setAnimation(mode,false);
                        setAnimation(MODE_PULL,false);
                        if (!mHttpUserInterceptor.processFailed(mRecyclerProxy,curItems,msg,mode)) {
                            processFailed(mRecyclerProxy, curItems, msg, mode);
                        }
                        setRequesting(false);
                    }
                });
            }
        };
    }

    /**
     * Footer retry restarts load-more through startRefresh, so a retry is ignored while another
     * request is running.
     */
    private void initRecycler() {
        mRecyclerProxy.initFooter(mFooterModel,mMinCountToShowFooter);
        if (mFooterModel != null && mFooterModel instanceof  FooterModel) {
            ((FooterModel) mFooterModel).setRetryListener(new FooterModel.OnLoadMoreRetryListener() {
                @Override
                public void retryLoadMore() {
                    startRefresh(MODE_MORE);
                }
            });
        }
        mRecyclerProxy.initAdapter(mItemListener);
        mRefreshProxy.enableFooter(mEnableFooter);
        mRefreshProxy.enableHeader(mEnableHeader);
        // Shared by the refresh, loading and empty proxies, so a pull, the loading circle or a tap
        // on the empty view all run this same request logic with their mode.
        mAnimationCallback = new OnRefreshCall() {
            @Override
            public void onRefresh(int mode) {
                // Setting the flag before any work means a second trigger during this request
                // returns at once.
                if (isRequesting()) {
                    return;
                }
                setRequesting(true);
                hideEmpty();
                setAnimation(mode,true);
                if (mCurrentMode != mode) {
                    mCurrentMode = mode;
                }
                String result = "";
                // On the first call a non-empty cached string is handed to the callback
                // synchronously with a null proxy, and no network request is made; an empty cache
                // result falls through to the network.
                if (mIsFirstRequest) {
                    mIsFirstRequest = false;
                    if (!TextUtils.isEmpty(mCacheProviderUrl)) {
                        result = new CacheManager(mContext,mCacheControl).query(mCacheProviderUrl,mCacheTime);
                    }
                    if (!TextUtils.isEmpty(result)) {
                        mCallback.onSuccess(null, 200, result);
                        return;
                    }
                }

                // The mode is stored as the request's extra so the callback can read it back with
                // getExtra.
                HttpProxy builder = mHttpProxy.create().setCallback(mCallback).extras(mode);
                mHttpUserInterceptor.createHttp(builder);
                // Circle requests send no time parameter; pull sends mMinTime and load-more sends
                // mMaxTime, each under the default name unless a custom parameter name is set.
                if (mode == MODE_PULL) {
                    if (TextUtils.isEmpty(mMinTimeParam)) {
                        builder.param("min_behot_time",mMinTime);
                    } else {
                        builder.param(mMinTimeParam,mMinTime);
                    }
                } else if (mode == MODE_MORE) {
                    if (TextUtils.isEmpty(mMaxTimeParam)) {
                        builder.param("max_behot_time",mMaxTime);
                    } else {
                        builder.param(mMaxTimeParam,mMaxTime);
                    }
                }
                builder.execute();
            }
        };
        mRefreshProxy.setOnRefreshListener(mAnimationCallback);
        mLoadingProxy.setOnRefreshListener(mAnimationCallback);
        mEmptyProxy.setOnRefreshListener(mAnimationCallback);
    }

    /**
     * Only sets the mode and starts the animation; whatever request follows is issued by
     * onRefresh, and the call is ignored while a request runs.
     */
    public void startRefresh(int mode) {
        if (!isRequesting()) {
            mCurrentMode = mode;
            setAnimation(mode, true);
        }
    }

    /**
     * 设置动画
     * @param mode  动画的类型
     * @param start 动画的状态
     */
    private void setAnimation(int mode, boolean start) {
        // For load-more, start sets footer state 1 and calls onRefresh directly, while stop does
        // nothing; the other two modes toggle their proxy's refreshing indicator.
        if (mode == MODE_PULL) {
            mRefreshProxy.setPullRefreshing(start);
        } else if (mode == MODE_MORE) {
            if (start) {
                mRecyclerProxy.notifyFooterViewChanged(1);
                mAnimationCallback.onRefresh(mode);
            }
        } else if (mode == MODE_CIRCLE) {
            mLoadingProxy.setRefreshing(start);
        }
    }

    /**
     * 显示指定ICON和ICON下面的文案
     * @param drawable 要显示的ICON
     * @param text 文案
     * @param type 显示的类型
     */
    private void showEmpty(Drawable drawable, String text, int type) {
        // A null drawable or empty text leaves the previously set icon or text in place; the view
        // is shown in either case.
        if (drawable != null) {
            mEmptyProxy.setIcon(drawable, type);
        }
        if (!TextUtils.isEmpty(text)) {
            mEmptyProxy.setText(text, type);
        }
        mEmptyProxy.show();
    }

    /**
     * 隐藏 ICON和文案信息
     */
    protected void hideEmpty() {
        mEmptyProxy.hide();
    }

    /**
     * A null proxy means the response came from the local cache. In each branch the interceptor's
     * parser runs first, and the built-in parser runs only if it returns false.
     */
    protected boolean doParse(int code, final String response, ArrayList models,
                              HttpUserInterceptor.Result result, HttpProxy proxy, int mode) {
        boolean isRun4Local = proxy == null ? true : false;
        if (isRun4Local) {
            boolean res = mHttpUserInterceptor.doParseForLocal(code, response, models, result, proxy, mode, mJSONProxy);
            return res ? res : doParseForLocal(code, response, models, result, proxy, mode);
        } else {
            boolean res = mHttpUserInterceptor.doParseForNetWork(code, response, models, result, proxy, mode);
            return res ? res : doParseForNetWork(code, response, models, result, proxy, mode);
        }
    }

    /**
     * Expects a bare JSON array whose objects carry their type in "mServerType"; the whole object
     * is what gets deserialized.
     */
    protected boolean doParseForLocal(int code, final String response, ArrayList models,
                                      HttpUserInterceptor.Result result, HttpProxy proxy, int mode) {
        // Success is set before parsing, so an exception part-way through still counts as success
        // with the models added so far, and the method returns true in all cases.
        result.success = true;
        try {
            String info;
            JSONArray jsonArray = new JSONArray(response);
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject cell = jsonArray.optJSONObject(i);
                if (cell == null) {
                    continue;
                }
                info = cell.toString();
                // A missing or empty type falls back to "1" before the model class is looked up.
                String type = cell.optString("mServerType");
                if (TextUtils.isEmpty(type)) {
                    type = "1";
                }

                Class clazz = mJSONProxy.serverTypeToModel(type);
                if (info == null || clazz == null) {
                    Log.e(TAG, "[doParse]   没有对应的model");
                } else {
                    ServerData model = (ServerData) mJSONProxy.fromJson(info.toString(), clazz);
                    // When a single-model JSON proxy is set, it fills the already built model from
                    // the same JSON a second time.
                    if (mSingleJSONProxy != null) {
                        model = (ServerData) mSingleJSONProxy.fromJson(info.toString(), model);
                    }
                    model.setServerType(type);
                    models.add(model);
                }
            }
            // Hot times are taken from the parsed batch, so a cached replay, which always runs as
            // MODE_CIRCLE, sets both min and max.
            updateHotTime(mode, models);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return true;
    }

    /**
     * Expects an object with "message" and a "data" array of {"type", "content"} cells, where
     * content is the model's JSON.
     */
    protected boolean doParseForNetWork(int code, final String response, ArrayList models,
                                    HttpUserInterceptor.Result result, HttpProxy proxy, int mode) {
        boolean res = false;
        // Any code other than 200 leaves result untouched and returns false.
        if (code == 200) {
            try {
                String info;
                JSONObject resJO = new JSONObject(response);
                String msg = resJO.optString("message");
                // A "success" reply with no "data" array returns false without setting
                // result.success.
                if ("success".equals(msg)) {
                    JSONArray jsonArray = resJO.optJSONArray("data");
                    if (jsonArray == null) {
                        return false;
                    }
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject cell = jsonArray.optJSONObject(i);
                        if (cell == null) {
                            continue;
                        }
                        String type = cell.optString("type");
                        if (TextUtils.isEmpty(type)) {
                            type = "1";
                        }
                        // Only the "content" field is deserialized; the cell's type is applied
                        // afterwards through setServerType.
                        info = cell.optString("content");

                        Class clazz = mJSONProxy.serverTypeToModel(type);
                        if (info == null || clazz == null) {
                            Log.e(TAG, "[doParse]   没有对应的model");
                        } else {
                            ServerData model = (ServerData) mJSONProxy.fromJson(info.toString(), clazz);
                            if (mSingleJSONProxy != null) {
                                model = (ServerData) mSingleJSONProxy.fromJson(info.toString(), model);
                            }
                            model.setServerType(type);
                            // Network-loaded SimpleModels are stamped with the current wall-clock
                            // time in milliseconds as their save time.
                            if (model instanceof SimpleModel) {
                                SimpleModel targetItem = (SimpleModel)model;
                                targetItem.setSaveTime(System.currentTimeMillis());
                            }
                            models.add(model);
                        }
                    }
                    updateHotTime(mode, models);
                    result.success = true;
                    res = true;
                } else if ("Service Unavailable".equals(msg)) {
                    result.success = true;
                    res = false;
                }
            } catch (JSONException e) {
                Log.d(TAG, "[doParse]  exception = " + e.getMessage());
                res = false;
            }
        }
        return res;
    }

    /**
     *  更新每次刷新最新和最旧的时间
     * @param mode 刷新方式
     * @param models 载入的数据
     */
    public void updateHotTime(int mode, ArrayList models) {
        // An empty batch keeps both stored times, so the next pull or load-more reuses the
        // previous bounds.
        if (models == null || models.size() <= 0) {
            return;
        }

        ServerData firstData = (ServerData) models.get(0);
        ServerData lastData = (ServerData) models.get(models.size() - 1);

        // With hot times [30, 20, 10] a circle load sets min 30 and max 10, a pull sets only min
        // 30, and a load-more sets only max 10.
        if (mode == MODE_CIRCLE) {
            setMinTime(firstData.getHotTime());
            setMaxTime(lastData.getHotTime());
        } else if (mode == MODE_PULL) {
            setMinTime(firstData.getHotTime());
        } else if (mode == MODE_MORE) {
            setMaxTime(lastData.getHotTime());
        }
    }

    /**
     * 设置加载完成之后的最新时间
     * @param time 最新时间（时间戳）
     */
    @Override
    public void setMinTime(String time) {
        mMinTime = time;
    }

    /**
     * 设置加载完成之后最旧的时间
     * @param time 最旧时间（时间戳）
     */
    @Override
    public void setMaxTime(String time) {
        mMaxTime = time;
    }

    @Override
    public String getMaxTime() {
        return mMaxTime;
    }

    @Override
    public String getMinTime() {
        return mMinTime;
    }

    /**
     * Branches on whether the list was empty and whether anything arrived. On an empty list, new
     * data is inserted at 0. On a non-empty list, new data is inserted at 0 for a pull (or
     * replaces the list when pull-clear mode is on) and appended for every other mode.
     */
    public void processSuccess(RecyclerProxy recyclerProxy, ArrayList curData, ArrayList newData, int mode) {
        // An empty list that gets nothing shows the empty view of type 1 and never touches the
        // footer.
        if (curData == null || curData.isEmpty()) {
            if (newData == null || newData.isEmpty()) {
                showEmpty(mEmptyDrawable, mEmptyTips, 1);
            } else {
                recyclerProxy.addData(0, newData);
                if (mDataHasMore == false && mFooterModel != null) {
                    mRecyclerProxy.notifyFooterViewChanged(2);
                }
            }
        } else {
            // Nothing new on a filled list keeps the items and only gives feedback: a toast for
            // pull or circle, and footer state 2 for load-more when a footer exists, otherwise a
            // toast.
            if (newData == null || newData.isEmpty()) {
                if (mode == MODE_PULL) {
                    RefreshManagerToastHelper.showShortToast(recyclerProxy.getContext(), mEmptyModePullTips);
                } else if (mode == MODE_MORE) {
                    if (mFooterModel != null) {
                        mRecyclerProxy.notifyFooterViewChanged(2);
                    } else {
                        RefreshManagerToastHelper.showShortToast(recyclerProxy.getContext(), mEmptyLoadMoreTips);
                    }
                } else {
                    RefreshManagerToastHelper.showShortToast(recyclerProxy.getContext(), mEmptyModeCircleTips);
                }
            } else {
                if (mode == MODE_PULL) {
                    if (mPullClearMode) {
                        recyclerProxy.setData(newData);
                    } else {
                        recyclerProxy.addData(0, newData);
                    }
                } else if (mode == MODE_MORE) {
                    recyclerProxy.addData(curData.size(), newData);
                } else {
                    recyclerProxy.addData(curData.size(), newData);
                }
                // Footer state 2 is shown after adding data only when the caller has marked that
                // no more data exists.
                if (mDataHasMore == false && mFooterModel != null) {
                    mRecyclerProxy.notifyFooterViewChanged(2);
                }
            }
        }
        // Pull and circle both report through refreshMoreSuccess; MODE_DEFAULT or any other mode
        // gets no callback.
        if (mRefreshCallback != null) {
            if (MODE_PULL == mode || MODE_CIRCLE == mode) {
                mRefreshCallback.refreshMoreSuccess(newData);
            } else if (MODE_MORE == mode) {
                mRefreshCallback.loadMoreSuccess(newData);
            }
        }

    }

    /**
     * An empty list shows the empty view of type 2 with the error drawable; a filled list keeps
     * its items and reports through footer state 3 for load-more with a footer, or a toast
     * otherwise. mErrorTips, when set, replaces the incoming message.
     */
    public void processFailed(RecyclerProxy recyclerProxy, ArrayList curData, String msg, int mode) {
        if (curData == null || curData.isEmpty()) {
            String errorMsg;
            if (!TextUtils.isEmpty(mErrorTips)) {
                errorMsg = mErrorTips;
            } else {
                errorMsg = msg;
            }
            showEmpty(mErrorDrawable, errorMsg, 2);
        } else {
            if (mode == MODE_MORE) {
                if (mFooterModel != null) {
                    mRecyclerProxy.notifyFooterViewChanged(3);
                } else {
                    String errorMsg;
                    if (!TextUtils.isEmpty(mErrorTips)) {
                        errorMsg = mErrorTips;
                    } else {
                        errorMsg = msg;
                    }
                    Toast.makeText(recyclerProxy.getContext(), errorMsg,Toast.LENGTH_SHORT).show();
                }
            } else {
                String errorMsg;
                if (!TextUtils.isEmpty(mErrorTips)) {
                    errorMsg = mErrorTips;
                } else {
                    errorMsg = msg;
                }
                Toast.makeText(recyclerProxy.getContext(), errorMsg,Toast.LENGTH_SHORT).show();
            }
        }
        if (mRefreshCallback != null) {
            if (MODE_PULL == mode || MODE_CIRCLE == mode) {
                mRefreshCallback.refreshMoreFail();
            } else if (MODE_MORE == mode) {
                mRefreshCallback.loadMoreFail();
            }
        }
    }

    /**
     * 返回是否正在请求数据
     */
    public boolean isRequesting() {
        return mRequesting;
    }

    /**
     * Each change is mirrored to the interceptor, including the true set at the start of onRefresh
     * and each false set after a response.
     */
    public void setRequesting(boolean value) {
        mRequesting = value;
        if (mHttpUserInterceptor != null) {
            mHttpUserInterceptor.onSetRequestingCallback(value);
        }
    }

    /**
     * 缓存到数据库
     */
    @Override
    public void cacheDB() {
        // Writes to the cache only when there is data and a cache URL.
        SimpleDataBuilder simpleDataBuilder = getData();
        if (simpleDataBuilder == null) {
            return;
        }
        if (TextUtils.isEmpty(mCacheProviderUrl)) {
            return;
        }

        CacheManager cacheManager = new CacheManager(mContext,mCacheControl);
        // Clears slots 0 to mCacheCount-1 first, so with mCacheCount 20 and 5 items, slots 5 to 19
        // are left empty.
        for (int i = 0; i < mCacheCount; i++) {
            cacheManager.delete(mCacheProviderUrl, i);
        }

        List<SimpleItem> list = new ArrayList<SimpleItem>();
        // Headers, when enabled, take the first slots and count toward mCacheCount.
        if (mEnableCacheHeader) {
            list.addAll(simpleDataBuilder.getHeaderList());
        }
        list.addAll(simpleDataBuilder.getData());
        // Each item is written at its list index, so an item skipped for null JSON, bad JSON or
        // failed validation leaves its slot empty and does not shift later items.
        for (int i = 0; i < list.size(); i++) {
            if (i == mCacheCount) {
                break;
            }
            SimpleModel model = list.get(i).getModel();
            String json = mJSONProxy.toJson(model);
            if (json == null) {
                continue;
            }
            JSONObject jo = null;
            try {
                jo = new JSONObject(json);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            if (jo == null) {
                continue;
            }
            // Without a cache control every model that gives a JSON object is stored.
            if (mCacheControl == null || mCacheControl.isModelValid(jo)) {
                cacheManager.insertOrUpdate(mCacheProviderUrl, i, json);
            }
        }
    }

    public int getCurRefreshMode(){
        return mCurrentMode;
    }

    public boolean isFirstRequest() {
        return mIsFirstRequest;
    }

    /**
     * Runs only when filter mode is on and both the new batch and the current list are non-empty;
     * it rewrites the adapter's data builder in place.
     */
    private void filterData(int mode, ArrayList<?> newData) {
        if (mEnableFilterMode == false
                || newData == null
                || newData.isEmpty()
                || mRecyclerProxy == null
                || mRecyclerProxy.getData() == null
                || mRecyclerProxy.getData().getData() == null) {
            return;
        }
        ArrayList<SimpleItem> curItems = mRecyclerProxy.getData().getData();
        if (curItems.isEmpty()) {
            return;
        }
        ArrayList<SimpleModel> curData = new ArrayList<SimpleModel>();
        for (SimpleItem si : curItems) {
            curData.add(si.getModel());
        }
        // Items with an empty or null server id are never added to the key set, so current items
        // without an id are never removed.
        HashSet<String> keySet = new HashSet<String>();
        for (Object sd : newData) {
            if (sd instanceof SimpleModel && !TextUtils.isEmpty(((SimpleModel) sd).getServerId())) {
                keySet.add(((SimpleModel) sd).getServerId());
            }
        }

        // A current item whose id appears in the new batch is removed unless it reports
        // isDuplicate. With current A, B, C and new B, D, a load-more leaves A, C before D is
        // appended.
        Iterator<SimpleModel> curIterator = curData.iterator();
        while (curIterator.hasNext()) {
            SimpleModel curSd = curIterator.next();
            if (!curSd.isDuplicate() && keySet.contains(curSd.getServerId())) {
                curIterator.remove();
            }
        }
        // Circle and pull refreshes drop the whole current list while more data exists, so the new
        // batch replaces it; with no more data, the filtered list is kept.
        if ((mode == MODE_CIRCLE || mode == MODE_PULL) && mDataHasMore) {
            curData.clear();
        }

        // The adapter's builder is emptied and refilled with the surviving models; when the
        // adapter is null, the filtered copy is discarded and the list is unchanged.
        SimpleAdapter adapter = (SimpleAdapter) mRecyclerProxy.getAdapter();
        if (adapter != null) {
            adapter.getDataBuilder().removeAll().append(curData);
        }
    }
}
