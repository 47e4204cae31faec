/*
 * Builds the club screen from a header request. HeadThread fetches the header for the series id
 * off the main thread, and onHeadLoaded parses it on the main thread. initTabs then creates one
 * page per valid tab in mFragments. The pager adapter, the filter bar, the post-list callbacks and
 * the upload refresh all share that list, so its order always matches the tab order, and it stays
 * empty until a header load succeeds. The publish button opens a dialog that starts a release
 * screen with the series context. A post that comes back by new intent is uploaded, and the post
 * lists refresh afterwards.
 */
package com.ss.android.auto.drivers;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bytedance.frameworks.baselib.network.dispatcher.ApiThread;
import com.bytedance.frameworks.baselib.network.dispatcher.IRequest;
import com.bytedance.frameworks.baselib.network.http.util.UrlBuilder;
import com.ss.android.auto.drivers.animation.CarSeriesGuideBuilder;
import com.ss.android.auto.drivers.animation.DriversFilterManager;
import com.ss.android.auto.drivers.bean.TabFilterListItemBean;
import com.ss.android.auto.drivers.bean.TabInfoBean;
import com.ss.android.auto.drivers.bean.TabInfoItemBean;
import com.ss.android.auto.drivers.constants.DriversConstant;
import com.ss.android.auto.drivers.constants.PathConstant;
import com.ss.android.auto.drivers.entrance.constants.MediaMakerConstant;
import com.ss.android.auto.drivers.entrance.ui.BaseMediaAction;
import com.ss.android.auto.drivers.entrance.ui.IMediaAction;
import com.ss.android.auto.drivers.entrance.ui.IMediaActionListener;
import com.ss.android.auto.drivers.entrance.ui.MediaMakerDialog;
import com.ss.android.auto.drivers.model.DriversItemModel;
import com.ss.android.auto.drivers.ui.UploadRootViewProxyImp;
import com.ss.android.auto.drivers.view.post.IUploadPost;
import com.ss.android.auto.repluginprovidedjar.constant.UrlHostConstant;
import com.ss.android.auto.repluginprovidedjar.coordinator.hostaction.IHostUploadManager;
import com.ss.android.basicapi.ui.datarefresh.RefreshManager;
import com.ss.android.basicapi.ui.util.app.UIUtils;
import com.ss.android.basicapi.ui.view.HeaderScrollHelper;
import com.ss.android.basicapi.ui.view.PagerSlidingTabStrip;
import com.ss.android.basicapi.ui.view.SSViewPager;
import com.ss.android.common.app.AbsActivity;
import com.ss.android.event.PageMapping;
import com.ss.android.proxy.NetworkUtilsProxy;
import com.ss.android.proxy.UploadManagerFactoryProxy;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Club home of one car series. The tabs come from the club header; posts handed back by the
 * release screens are uploaded through the host, and the post lists reload once it succeeds.
 * The tabs report the page themselves, so the screen reports none.
 */
public class DriversMainActivity extends AbsActivity {
    /**
     * Never changes after onCreate; it is sent as the header query parameter and handed to every
     * page.
     */
    private String mSeriesId;
    private String mSeriesName;
    /**
     * May arrive empty; the header's motor_id then fills it before initTabs passes it to the
     * pages.
     */
    private String mMotorId;
    /**
     * Set only from the header, so it stays null for a release screen started before that load
     * finishes.
     */
    private String mSeriesIcon;

    private TextView mTvSeriesName;
    /**
     * Hidden while a request runs and shown only when a header load yields no usable tab; tapping
     * it requests again.
     */
    private View mRetryView;
    private SSViewPager mViewPager;
    private DriversFilterManager mFilterManager;
    /**
     * Attached to the header container in onCreate and handed to every upload in onNewIntent.
     */
    private UploadRootViewProxyImp mUploadTips;
    /**
     * Cached by getUploadManager; stays null until a call gets a non-null manager from the
     * factory.
     */
    private IHostUploadManager mUploadManager;
    /**
     * The latest header request, kept so onDestroy can cancel it.
     */
    private HeadThread mHeadThread;
    /**
     * One page per tab, in tab order. Only initTabs appends to it, so adapter positions, tab
     * titles and the filter bar all index it the same way.
     */
    private final List<Fragment> mFragments = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.drivers_main_activity);
        Intent intent = getIntent();
        // Any of these extras may be missing; the name and motor id can be filled later from the
        // header.
        mSeriesId = intent.getStringExtra("series_id");
        mSeriesName = intent.getStringExtra("series_name");
        mMotorId = intent.getStringExtra("motor_id");

        mTvSeriesName = findViewById(R.id.tv_series_name);
        mTvSeriesName.setText(mSeriesName);
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        findViewById(R.id.tv_publish).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showMediaMakerDialog();
            }
        });
        mRetryView = findViewById(R.id.tv_head_retry);
        mRetryView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestHead();
            }
        });
        mViewPager = findViewById(R.id.view_pager);
        mFilterManager = new DriversFilterManager(this, (TextView) findViewById(R.id.tv_filter_indicator));
        // Only the page on screen hears a filter choice, and only if it implements the listener;
        // before the tabs exist getCurrentFragment gives null and the choice is dropped.
        mFilterManager.setOnFilterItemClickListener(new DriversFilterManager.OnFilterItemClickListener() {
            @Override
            public void onFilterItemClick(TabFilterListItemBean item) {
                Fragment fragment = getCurrentFragment();
                if (fragment instanceof DriversFilterManager.OnFilterItemClickListener) {
                    ((DriversFilterManager.OnFilterItemClickListener) fragment).onFilterItemClick(item);
                }
            }
        });
        mUploadTips = UploadRootViewProxyImp.attachToView((ViewGroup) findViewById(R.id.container_header));
        mUploadTips.setUploadGravity(UploadRootViewProxyImp.GRAVITY_BOTTOM);
        // The tabs, and so every page, exist only after this load succeeds.
        requestHead();
    }

    private void requestHead() {
        // Hidden here and shown again only on failure, so a retry tap can't overlap a pending
        // request.
        UIUtils.setViewVisibility(mRetryView, View.GONE);
        // A new thread each time; the field keeps only the latest one for onDestroy.
        mHeadThread = new HeadThread();
        mHeadThread.start();
    }

    /**
     * Runs on the main thread with the raw response. Intent values win: motor id and series name
     * are taken from the data only when they are empty. isFollow stays false unless the response
     * sets it.
     */
    private void onHeadLoaded(String resp) {
        TabInfoBean tabInfo = null;
        boolean isFollow = false;
        try {
            JSONObject jsonObject = new JSONObject(resp);
            JSONObject data = jsonObject.optJSONObject("data");
            // Anything other than a success message with a data object leaves tabInfo null, which
            // ends in the retry view below.
            if ("success".equals(jsonObject.optString("message")) && data != null) {
                if (TextUtils.isEmpty(mMotorId)) {
                    mMotorId = data.optString("motor_id");
                }
                if (TextUtils.isEmpty(mSeriesName)) {
                    mSeriesName = data.optString("series_name");
                    mTvSeriesName.setText(mSeriesName);
                }
                mSeriesIcon = data.optString("image_url");
                isFollow = data.optBoolean("is_user_follow_car");
                JSONObject tabJo = data.optJSONObject("tab_info");
                tabInfo = TabInfoBean.extract(tabJo == null ? null : tabJo.toString());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        List<TabInfoItemBean> tabs = new ArrayList<>();
        // Null and invalid entries are dropped and later positions close up: of three tabs with
        // the second invalid, the third becomes position 1.
        if (tabInfo != null && tabInfo.tab_list != null) {
            for (TabInfoItemBean tab : tabInfo.tab_list) {
                if (tab != null && tab.isValid()) {
                    tabs.add(tab);
                }
            }
        }
        // No page is built on failure, so mFragments stays empty and a retry starts from scratch.
        if (tabs.isEmpty()) {
            UIUtils.setViewVisibility(mRetryView, View.VISIBLE);
            return;
        }
        // tabInfo can't be null here, since tabs is only filled from its tab_list.
        initTabs(tabs, tabInfo.enter_tab_name);
        // Pages that take posts learn right away whether the user follows this car.
        for (Fragment fragment : mFragments) {
            if (fragment instanceof IUploadPost) {
                ((IUploadPost) fragment).updateDriversOwner(isFollow);
            }
        }
        // The guide check runs only after the tabs exist, once per successful load.
        new CarSeriesGuideBuilder(this).showGuideIfNeed();
    }

    /**
     * enterIndex is the last tab whose name equals enterTabName, else 0. With tabs car_fans_hot,
     * car_fans_new and wenda and an enterTabName of wenda, it is 2. A null enterTabName never
     * matches.
     */
    private void initTabs(final List<TabInfoItemBean> tabs, String enterTabName) {
        int enterIndex = 0;
        for (int i = 0; i < tabs.size(); i++) {
            mFragments.add(createFragment(tabs.get(i)));
            if (tabs.get(i).tab_name.equals(enterTabName)) {
                enterIndex = i;
            }
        }
        // A limit equal to the page count keeps every page alive once created, so the broadcasts
        // over mFragments also reach pages that are off screen.
        mViewPager.setOffscreenPageLimit(mFragments.size());
        // The adapter hands out the pages built above instead of creating them; titles come from
        // the same tabs list by position.
        mViewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return mFragments.get(position);
            }

            @Override
            public int getCount() {
                return mFragments.size();
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return tabs.get(position).chi_name;
            }
        });
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Keeps the filter indicator in step with the page the user swipes to.
                mFilterManager.update(position);
            }
        });
        // The entry page is selected before the strip is bound, so the strip starts on it.
        mViewPager.setCurrentItem(enterIndex);
        ((PagerSlidingTabStrip) findViewById(R.id.sliding_tab_indicator)).setViewPager(mViewPager);
        mFilterManager.bindData(tabs);
        // Called directly because selecting position 0 on a fresh pager fires no page change; by
        // this point the filter data is bound.
        mFilterManager.update(enterIndex);
    }

    /**
     * The three fixed tab names get post lists joined to their sibling pages; any other name gets
     * a feed page configured through its arguments.
     */
    private Fragment createFragment(TabInfoItemBean tab) {
        switch (tab.tab_name) {
            case "car_fans_hot":
                return joinList(DriversPostListFragment.newInstance(DriversPostListFragment.TYPE_HOT, mSeriesId, mMotorId));
            case "car_fans_new":
                return joinList(DriversPostListFragment.newInstance(DriversPostListFragment.TYPE_RECENT, mSeriesId, mMotorId));
            case "wenda":
                return joinList(WenDaListFragment.newInstance(DriversPostListFragment.TYPE_WENDA, mSeriesId, mMotorId));
        }
        Bundle args = new Bundle();
        args.putString(DriversConstant.BUNDLE_KEY_CATEGORY_NAME, tab.tab_name);
        // If the first dropdown entry has a name, that name replaces the tab name as the category
        // and its type is added. For example, tab x whose first entry is named y with type t gives
        // category y and type t.
        TabFilterListItemBean filter = tab.dropdown_list == null || tab.dropdown_list.isEmpty() ? null : tab.dropdown_list.get(0);
        if (filter != null && !TextUtils.isEmpty(filter.name)) {
            args.putString(DriversConstant.BUNDLE_KEY_CATEGORY_NAME, filter.name);
            args.putString(DriversConstant.BUNDLE_KEY_CATEGORY_TYPE, filter.type);
        }
        // Series name and motor id may come from the header, which is why pages are only created
        // after onHeadLoaded has filled them.
        args.putString(DriversConstant.BUNDLE_KEY_CAR_SERIES_ID, mSeriesId);
        args.putString(DriversConstant.BUNDLE_KEY_CAR_SERIES_NAME, mSeriesName);
        args.putString(DriversConstant.BUNDLE_KEY_MOTOR_ID, mMotorId);
        args.putInt("refer_type", 2);
        Fragment fragment = new DriversFeedFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * A like or an opened detail on one list reaches the other lists; a list that has rows again
     * after its empty or error view can be pulled again.
     */
    private DriversPostListFragment joinList(final DriversPostListFragment list) {
        list.setOnGotoDetailListener(new DriversPostListFragment.OnMainInteractionListener() {
            @Override
            public void onDiggUpdate(String threadId, int actualType) {
                // The loop includes the list that raised the like, as well as every other page
                // that takes posts.
                for (Fragment fragment : mFragments) {
                    if (fragment instanceof IUploadPost) {
                        ((IUploadPost) fragment).updateDiggStatus(threadId, actualType);
                    }
                }
            }

            @Override
            public void onGotoDetail(int position, DriversItemModel model, long itemId) {
                // Every page that takes posts updates its read count, not just the one whose item
                // was opened.
                for (Fragment fragment : mFragments) {
                    if (fragment instanceof IUploadPost) {
                        ((IUploadPost) fragment).updateReadCount(position, model, itemId);
                    }
                }
            }
        });
        list.setOnDataLoadedListener(new DriversPostListFragment.OnDataLoadedListener() {
            @Override
            public void onLoaded(boolean isDataExisted) {
                // Refresh is only switched on here, never off; a list that loads nothing keeps its
                // current setting.
                if (isDataExisted) {
                    list.setRefreshable(true);
                }
            }
        });
        return list;
    }

    private Fragment getCurrentFragment() {
        // Before the tabs load the list is empty, so index 0 yields null rather than throwing.
        int index = mViewPager.getCurrentItem();
        return index < mFragments.size() ? mFragments.get(index) : null;
    }

    private void showMediaMakerDialog() {
        final MediaMakerDialog dialog = new MediaMakerDialog(this, new IMediaActionListener() {
            @Override
            public void onItemClick(IMediaAction mediaAction, View view) {
                Intent intent;
                // Every action other than asking opens the graphic release screen.
                if (mediaAction.getItemId() == MediaMakerConstant.ACTION_ASK_QUESTION) {
                    intent = new Intent(DriversMainActivity.this, WenDaReleaseActivity.class);
                    intent.putExtra(WenDaReleaseActivity.SOURCE_FROM, WenDaReleaseActivity.SOURCE_FROM_DRIVERS_MAIN_ACTIVITY);
                } else {
                    intent = new Intent(DriversMainActivity.this, GraphicReleaseActivity.class);
                    intent.putExtra(GraphicReleaseActivity.SOURCE_FROM, GraphicReleaseActivity.SOURCE_FROM_DRIVERS_MAIN_ACTIVITY);
                }
                // The release screen gets the series context; the icon is null if the header never
                // loaded.
                intent.putExtra("series_choose_series_id", mSeriesId);
                intent.putExtra("series_choose_series_name", mSeriesName);
                intent.putExtra("series_choose_series_icon", mSeriesIcon);
                intent.putExtra("series_choose_series_motor_id", mMotorId);
                startActivity(intent);
            }
        });
        // The dialog lists text first, then ask.
        List<IMediaAction> actions = new ArrayList<>();
        actions.add(new BaseMediaAction(R.drawable.ic_text_allshare, R.string.mediamaker_text, MediaMakerConstant.ACTION_POST_TEXT));
        actions.add(new BaseMediaAction(R.drawable.ic_ask_allshare, R.string.ask, MediaMakerConstant.ACTION_ASK_QUESTION));
        dialog.setActionList(actions);
        dialog.show();
    }

    /**
     * A graphic or wen_da post from a release screen goes to the host's upload manager; when it
     * is published, the post lists reload from the top so that it shows.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        String type = intent.getStringExtra(DriversConstant.KEY_PUBLIC_TYPE);
        Serializable info = intent.getSerializableExtra(DriversConstant.KEY_UPLOAD_INFO);
        IHostUploadManager uploadManager = getUploadManager();
        // Ignored unless upload info is present, a manager exists and the type is the graphic or
        // the wen_da value.
        if (info == null || uploadManager == null || !(DriversConstant.VALUE_PUBLIC_TYPE_GRAPHIC.equals(type)
                || DriversConstant.VALUE_PUBLIC_TYPE_WENDA.equals(type))) {
            return;
        }
        uploadManager.upload(type, info, mUploadTips, new Runnable() {
            @Override
            public void run() {
                // The upload may finish after the screen has started closing; in that case nothing
                // refreshes.
                if (isFinishing()) {
                    return;
                }
                for (Fragment fragment : mFragments) {
                    // Pages whose refresh manager isn't set are skipped. The others are first made
                    // refreshable, since a list that stayed empty may not be, and then pulled from
                    // the top.
                    if (fragment instanceof DriversPostListFragment && ((DriversPostListFragment) fragment).mRefreshManager != null) {
                        ((DriversPostListFragment) fragment).setRefreshable(true);
                        ((DriversPostListFragment) fragment).mRefreshManager.startRefresh(RefreshManager.MODE_PULL);
                    }
                }
            }
        });
    }

    /**
     * Brings the current tab's list back to its first row.
     */
    public void scrollToTop() {
        Fragment fragment = getCurrentFragment();
        // Does nothing unless the shown page exposes a RecyclerView as its scrollable view.
        if (fragment instanceof HeaderScrollHelper.ScrollableContainer) {
            View view = ((HeaderScrollHelper.ScrollableContainer) fragment).getScrollableView();
            if (view instanceof RecyclerView) {
                ((RecyclerView) view).scrollToPosition(0);
            }
        }
    }

    public String getPageId() {
        // Looks the id up by this class's canonical name.
        return PageMapping.getPageId(getClass().getCanonicalName());
    }

    public String getSeriesName() {
        return mSeriesName;
    }

    /**
     * One manager for the screen, so that stopping it stops the upload it runs.
     */
    public IHostUploadManager getUploadManager() {
        // If the factory gives null, the next call asks again; once set, the same manager serves
        // every later upload.
        if (mUploadManager == null) {
            mUploadManager = UploadManagerFactoryProxy.getInstance().getUploadManager();
        }
        return mUploadManager;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels only the latest request.
        if (mHeadThread != null) {
            mHeadThread.cancel();
        }
    }

    private class HeadThread extends ApiThread {

        HeadThread() {
            super(null, IRequest.Priority.NORMAL);
        }

        @Override
        public void run() {
            super.run();
            UrlBuilder urlBuilder = new UrlBuilder(UrlHostConstant.auto(PathConstant.DRIVERS_HEAD_INFO));
            urlBuilder.addParam("series_id", mSeriesId);
            // A blocking call on this background thread; the response text goes to onHeadLoaded
            // unchanged.
            final String resp = NetworkUtilsProxy.getInstance().executeGet(-1, urlBuilder.build());
            // Parsing moves to the main thread because onHeadLoaded changes views.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Dropped when the request is cancelled or the screen is finishing, so no
                    // views are touched after the screen closes.
                    if (!isCanceled() && !isFinishing()) {
                        onHeadLoaded(resp);
                    }
                }
            });
        }
    }
}
