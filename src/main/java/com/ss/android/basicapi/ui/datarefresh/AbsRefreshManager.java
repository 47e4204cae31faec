/*
 * Abstract base for screens that refresh list data into a recycler view. A static init call stores
 * the application context and a RefreshConfigProxy factory. Subclasses are configured through
 * chained setters that record views, tips, cache and paging settings. initProxy and initDefRes
 * then ask the factory for proxies that wrap those views, and for default empty and error
 * resources where none were set. Both therefore depend on init having run and on the views being
 * set first, while loading, caching and time cursors are left to the abstract methods.
 */
package com.ss.android.basicapi.ui.datarefresh;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.ss.android.basicapi.ui.datarefresh.cache.CacheControl;
import com.ss.android.basicapi.ui.datarefresh.proxy.EmptyProxy;
import com.ss.android.basicapi.ui.datarefresh.proxy.HttpProxy;
import com.ss.android.basicapi.ui.datarefresh.proxy.JSONProxy;
import com.ss.android.basicapi.ui.datarefresh.proxy.LoadingProxy;
import com.ss.android.basicapi.ui.datarefresh.proxy.ProviderProxy;
import com.ss.android.basicapi.ui.datarefresh.proxy.RecyclerProxy;
import com.ss.android.basicapi.ui.datarefresh.proxy.RefreshCallback;
import com.ss.android.basicapi.ui.datarefresh.proxy.RefreshProxy;
import com.ss.android.basicapi.ui.datarefresh.proxy.SingleJSONProxy;
import com.ss.android.basicapi.ui.simpleadapter.recycler.SimpleAdapter;
import com.ss.android.basicapi.ui.simpleadapter.recycler.SimpleDataBuilder;
import com.ss.android.basicapi.ui.simpleadapter.recycler.SimpleModel;

import java.util.HashMap;

public abstract class AbsRefreshManager {

    /**
     * When true, initProxy throws if the factory left any proxy null.
     */
    private static boolean mDebugable;
    /**
     * Static, so one context is shared by every manager; init stores the application context
     * rather than the one passed in.
     */
    protected static Context mContext;
    protected View mEmptyView;
    protected View mLoadingView;
    protected View mRefreshView;
    protected View mRecyclerView;
    protected View mPullLoadingView;

    public static RefreshConfigProxy sRefreshConfigProxy;
    /**
     * Must run before initProxy or initDefRes, both of which dereference sRefreshConfigProxy; a
     * later call replaces the factory for all managers.
     */
    public static void init(Context context, RefreshConfigProxy refreshConfigProxy) {
        mContext = context.getApplicationContext();
        sRefreshConfigProxy = refreshConfigProxy;
    }

    /**
     * Callback handed the shared JsonType2Model.sHashMap, so callers can register SimpleModel
     * classes against string keys.
     */
    public interface JsonTypeToModelImpl {
        void refreshImpl(HashMap<String, Class<? extends SimpleModel>> oldHashMap);
    }

    public abstract void build();

    public abstract SimpleDataBuilder getData();

    public abstract void notifyChanged(SimpleDataBuilder builder);

    public abstract void cacheDB();

    public abstract String getMaxTime();

    public abstract String getMinTime();

    public abstract void setMaxTime(String maxTime);

    public abstract void setMinTime(String minTime);


    /**
     * Passes the static map itself, not a copy, so whatever refreshImpl adds or removes is seen by
     * every later lookup in JsonType2Model.sHashMap.
     */
    public static void initMap(JsonTypeToModelImpl jsonType2ModelImpl) {
        HashMap<String, Class<? extends SimpleModel>> hashMap = JsonType2Model.sHashMap;
        jsonType2ModelImpl.refreshImpl(hashMap);
    }

    protected RecyclerProxy mRecyclerProxy;
    protected EmptyProxy mEmptyProxy;
    protected RefreshProxy mRefreshProxy;
    protected LoadingProxy mLoadingProxy;
    protected HttpProxy mHttpProxy;
    protected JSONProxy mJSONProxy;

    protected SingleJSONProxy mSingleJSONProxy;

    /**
     * Factory supplied through init; each view-based getter receives the view stored on the
     * manager, which is null if its setter was never called, and returns the proxy that drives it.
     */
    public interface RefreshConfigProxy {
        RecyclerProxy getRecyclerProxy(View view);

        RefreshProxy getRefreshProxy(View view);

        EmptyProxy getEmptyProxy(View view);

        LoadingProxy getLoadingProxy(View view);

        HttpProxy getHttpProxy();

        JSONProxy getJsonProxy();

        Drawable getEmptyDrawable(Context context);
        String getEmptyTips(Context context);

        Drawable getErrorDrawable(Context context);
        String getErrorTips(Context context);

        ProviderProxy getProviderProxy(Context context);
    }

    /**
     * Reads the view fields at call time, so recyclerView, refreshView, emptyView and loadingView
     * should be set first; proxies created here are not updated if a view is changed later.
     */
    public void initProxy() {
        mRecyclerProxy = sRefreshConfigProxy.getRecyclerProxy(mRecyclerView);
        mRefreshProxy = sRefreshConfigProxy.getRefreshProxy(mRefreshView);
        mEmptyProxy = sRefreshConfigProxy.getEmptyProxy(mEmptyView);
        mLoadingProxy = sRefreshConfigProxy.getLoadingProxy(mLoadingView);
        mHttpProxy = sRefreshConfigProxy.getHttpProxy();
        mJSONProxy = sRefreshConfigProxy.getJsonProxy();

        // Missing proxies throw only when mDebugable is set; otherwise the null fields are kept as
        // they are.
        if ((mRecyclerProxy == null || mRefreshProxy == null ||
                mEmptyProxy == null || mLoadingProxy == null ||
                mHttpProxy == null || mJSONProxy == null) && mDebugable) {
            throw new IllegalArgumentException("Proxy group must be initial.");
        }
    }

    protected Drawable mEmptyDrawable;
    protected String mEmptyTips;
    protected Drawable mErrorDrawable;
    protected String mErrorTips;
    /**
     * Default tips used unless emptyLoadMoreTips, emptyModePullTips or emptyModeCircleTips replace
     * them.
     */
    protected String mEmptyLoadMoreTips = "小视频都被你看完了";
    protected String mEmptyModePullTips = "没有新内容了，请稍后再试";
    protected String mEmptyModeCircleTips = "没有新内容了，请稍后再试";

    /**
     * Fills only fields still null, so values given earlier through emptyIcon, emptyTips,
     * errorIcon or errorTips take priority over the factory defaults. The context comes from
     * mRecyclerView, which must already be set or this throws.
     */
    void initDefRes() {
        if (null == mEmptyDrawable) {
            mEmptyDrawable = sRefreshConfigProxy.getEmptyDrawable(mRecyclerView.getContext());
        }
        if (null == mEmptyTips) {
            mEmptyTips = sRefreshConfigProxy.getEmptyTips(mRecyclerView.getContext());
        }

        if (null == mErrorDrawable) {
            mErrorDrawable = sRefreshConfigProxy.getErrorDrawable(mRecyclerView.getContext());
        }
        if (null == mErrorTips) {
            mErrorTips = sRefreshConfigProxy.getErrorTips(mRecyclerView.getContext());
        }
    }

    protected boolean mEnableHeader = true;
    protected boolean mEnableFooter = true;
    protected SimpleModel mFooterModel;
    protected int mMinCountToShowFooter = -1;
    protected HttpUserInterceptor mHttpUserInterceptor;
    protected RefreshCallback mRefreshCallback;

    protected long mCacheTime = 0x36ee80;
    protected int mCacheCount = 40;
    protected CacheControl mCacheControl;
    protected String mCacheProviderUrl;

    protected String mMaxTimeParam;
    protected String mMinTimeParam;

    protected boolean mPullClearMode;

    protected boolean mEnableFilterMode;
    protected boolean mEnableCacheHeader;
    protected SimpleAdapter.OnItemListener mItemListener;

    /**
     * Each setter below stores its argument and returns this so configuration can be chained; none
     * of them changes proxies that initProxy has already created.
     */
    public AbsRefreshManager recyclerView(View view) {
        mRecyclerView = view;
        return this;
    }

    public AbsRefreshManager pullLoadingView(View view) {
        mPullLoadingView = view;
        return this;
    }

    public AbsRefreshManager refreshView(View view) {
        mRefreshView = view;
        return this;
    }

    /**
     * The view itself must implement EmptyProxy; any other view, including null, throws here at
     * once rather than later when proxies are built.
     */
    public AbsRefreshManager emptyView(View view) {
        if (!(view instanceof EmptyProxy)) {
            throw new RuntimeException("empty view must implements EmptyProxy");
        }
        mEmptyView = view;
        return this;
    }

    public AbsRefreshManager loadingView(View view) {
        // As with emptyView, null or a view that does not implement LoadingProxy throws
        // immediately.
        if (!(view instanceof LoadingProxy)) {
            throw new RuntimeException("loading view must implements LoadingProxy");
        }
        mLoadingView = view;
        return this;
    }

    public AbsRefreshManager footerView(SimpleModel footerModel) {
        mFooterModel = footerModel;
        return this;
    }

    public AbsRefreshManager minCountToShowFooter(int minCountToShowFooter) {
        mMinCountToShowFooter = minCountToShowFooter;
        return this;
    }

    /**
     * Stores the interceptor whose overridable hooks, which default to doing nothing or returning
     * false, cover request setup and response parsing.
     */
    public AbsRefreshManager httpProxyCreator(HttpUserInterceptor proxyCreator) {
        mHttpUserInterceptor = proxyCreator;
        return this;
    }

    public AbsRefreshManager enableHeader(boolean enable) {
        mEnableHeader = enable;
        return this;
    }

    public AbsRefreshManager enableFooter(boolean enable) {
        mEnableFooter = enable;
        return this;
    }

    /**
     * Setting any of these four before initDefRes keeps the factory default from replacing it.
     */
    public AbsRefreshManager emptyIcon(Drawable drawable) {
        mEmptyDrawable = drawable;
        return this;
    }

    public AbsRefreshManager emptyTips(String emptyTips) {
        mEmptyTips = emptyTips;
        return this;
    }

    public AbsRefreshManager errorIcon(Drawable drawable) {
        mErrorDrawable = drawable;
        return this;
    }

    public AbsRefreshManager errorTips(String errorTips) {
        mErrorTips = errorTips;
        return this;
    }

    public AbsRefreshManager emptyLoadMoreTips(String emptyTips) {
        mEmptyLoadMoreTips = emptyTips;
        return this;
    }

    public AbsRefreshManager emptyModePullTips(String emptyTips) {
        mEmptyModePullTips = emptyTips;
        return this;
    }

    public AbsRefreshManager emptyModeCircleTips(String emptyTips) {
        mEmptyModeCircleTips = emptyTips;
        return this;
    }

    public AbsRefreshManager refreshCallBack(RefreshCallback refreshCallback) {
        mRefreshCallback = refreshCallback;
        return this;
    }

    public AbsRefreshManager cacheControl(CacheControl cacheControl) {
        mCacheControl = cacheControl;
        return this;
    }

    public AbsRefreshManager cacheTime(long cacheTime) {
        mCacheTime = cacheTime;
        return this;
    }

    public AbsRefreshManager cacheCount(int cacheCount) {
        mCacheCount = cacheCount;
        return this;
    }

    public AbsRefreshManager cacheProviderUrl(String providerUrl) {
        mCacheProviderUrl = providerUrl;
        return this;
    }

    public AbsRefreshManager maxTimeParam(String maxTimeParam) {
        mMaxTimeParam = maxTimeParam;
        return this;
    }

    public AbsRefreshManager minTimeParam(String minTimeParam) {
        mMinTimeParam = minTimeParam;
        return this;
    }

    public AbsRefreshManager pullClearMode(boolean pullClearMode) {
        mPullClearMode = pullClearMode;
        return this;
    }

    public AbsRefreshManager enableFilterMode(boolean filterMode) {
        mEnableFilterMode = filterMode;
        return this;
    }

    public AbsRefreshManager enableCacheHeader(boolean cacheHeader) {
        mEnableCacheHeader = cacheHeader;
        return this;
    }

    public AbsRefreshManager setOnItemListener(SimpleAdapter.OnItemListener onItemListener) {
        mItemListener = onItemListener;
        return this;
    }


    //用于JSON
    public AbsRefreshManager setSingleJSONProxy(SingleJSONProxy proxy) {
        // initProxy does not fill this proxy, so it stays null until it is set here.
        mSingleJSONProxy = proxy;
        return this;
    }

    public SingleJSONProxy getSingleJSONProxy() {
        return mSingleJSONProxy;
    }

    /**
     * These getters return whatever initProxy stored, which is null before it runs.
     */
    public RefreshProxy getRefreshProxy() {
        return mRefreshProxy;
    }

    public JSONProxy getJSONProxy() {
        return mJSONProxy;
    }

    public RecyclerProxy getRecyclerProxy() {
        return mRecyclerProxy;
    }
}
