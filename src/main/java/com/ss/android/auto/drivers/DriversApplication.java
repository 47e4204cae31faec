/*
 * Sets up the process when the application starts: onCreate wires shared libraries and modules to
 * this app's proxies, registering callbacks so share, album, garage, global card, media chooser
 * and event code reach sharing, login, image loading, network and reporting through them. It also
 * configures the Fresco image pipeline, a background task executor, the feed type-to-model table
 * and the class-name-to-page-id and demand-id tables used by statistics. onTrimMemory later drives
 * the same Fresco memory registry set up in initFresco, so the two must stay paired.
 */
package com.ss.android.auto.drivers;

import android.app.ActivityManager;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.bytedance.common.utility.Logger;
import com.bytedance.common.utility.concurrent.SimpleThreadFactory;
import com.facebook.cache.disk.DiskCacheConfig;
import com.facebook.common.disk.NoOpDiskTrimmableRegistry;
import com.facebook.common.memory.MemoryTrimType;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.qihoo360.replugin.loader.p.PluginProviderClient;
import com.ss.android.auto.albumselect.AlbumSelectModule;
import com.ss.android.auto.drivers.feed.coordinator.PluginUgcActionEventImpl;
import com.ss.android.auto.drivers.model.OtherGroupAddModel;
import com.ss.android.auto.drivers.refreshimpl.RefreshConfigImpl;
import com.ss.android.auto.drivers.utils.FileUtils;
import com.ss.android.auto.drivers.utils.TaskManager;
import com.ss.android.auto.repluginprovidedjar.coordinator.plugincoordinator.PluginCoordinatorSet;
import com.ss.android.auto.sharedialog.DialogImpl;
import com.ss.android.auto.sharedialog.ShareDialogModule;
import com.ss.android.basicapi.framework.InsApplication;
import com.ss.android.basicapi.ui.BasicConfig;
import com.ss.android.basicapi.ui.datarefresh.AbsRefreshManager;
import com.ss.android.basicapi.ui.datarefresh.RefreshManager;
import com.ss.android.basicapi.ui.monitor.SimpleAdapterDebugMonitor;
import com.ss.android.basicapi.ui.simpleadapter.recycler.SimpleModel;
import com.ss.android.common.util.ToolUtils;
import com.ss.android.event.BasicEventHook;
import com.ss.android.event.DemandIdMapping;
import com.ss.android.event.EventWrapper;
import com.ss.android.event.PageMapping;
import com.ss.android.fresco.FrescoMemoryCacheParamsSupplier;
import com.ss.android.fresco.FrescoMemoryTrimmableRegistry;
import com.ss.android.fresco.FrescoUtils;
import com.ss.android.garagechoose.GarageChooseModule;
import com.ss.android.globalcard.GlobalCardModule;
import com.ss.android.globalcard.simplemodel.DriversPicModel;
import com.ss.android.globalcard.simplemodel.DriversTextModel;
import com.ss.android.globalcard.simplemodel.DriversVideoModel;
import com.ss.android.globalcard.simplemodel.wenda.WendaModel;
import com.ss.android.module.exposed.mediamaker.MediaChooserProvider;
import com.ss.android.proxy.AdsAppBaseActivityProxy;
import com.ss.android.proxy.BaseAppDataProxy;
import com.ss.android.proxy.NetworkUtilsProxy;
import com.ss.android.proxy.ShareProxy;
import com.ss.android.proxy.SimpleAdapterMonitorAutoProxy;
import com.ss.android.proxy.SpipeDataProxy;
import com.ss.android.proxy.StaticResProxy;
import com.ss.android.proxy.event.EventBase;
import com.ss.android.proxy.event.EventClick;
import com.ss.android.proxy.event.EventShow;
import com.ss.android.proxy.event.GlobalstatManagerProxy;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executors;

public class DriversApplication extends InsApplication {

    @Override
    public void onCreate() {
        super.onCreate();
        BasicConfig.init(getApplicationContext());
        // The share dialog module gets a DialogImpl whose every method forwards to ShareProxy, so
        // share support checks, icon preloading and click reporting all go through that proxy.
        ShareDialogModule.init(this, new DialogImpl() {

            @Override
            public boolean supportShareToSinaWeibo() {
                return ShareProxy.getInstance().supportShareToSinaWeibo();
            }

            @Override
            public boolean supportShareToQzone() {
                return ShareProxy.getInstance().supportShareToQzone();
            }

            @Override
            public boolean supportShareToQQ() {
                return ShareProxy.getInstance().supportShareToQQ();
            }

            @Override
            public boolean isWXShareAvailable() {
                return ShareProxy.getInstance().isWXShareAvailable();
            }

            @Override
            public void downloadImage(String url) {
                // downloadImage is served by preloading the share icon for the URL and returns
                // nothing.
                ShareProxy.getInstance().preloadShareIcon(url);
            }

            @Override
            public void onShareClickReport(int shareType, String group_id) {
                ShareProxy.getInstance().onShareClickReport(shareType, group_id);
            }
        });
        // Fresco is configured before the module callbacks below are registered; the global card
        // display callback draws through FrescoUtils.
        initFresco();
        initTaskManager();
        initSimpleAdapter();
        initRefreshManager();
        initEventHook();
        injectPageMapping();
        injectDemandMappding();
        // Routes the media chooser's query, update and insert calls to PluginProviderClient with
        // their arguments unchanged.
        MediaChooserProvider.getInst().setProviderClientIMp(new MediaChooserProvider.IProviderClient() {
            @Override
            public Cursor query(Context context, Uri uri, @Nullable String[] projection, @Nullable String selection, @Nullable String[] selectionArgs, @Nullable String sortOrder) {
                return PluginProviderClient.query(context, uri, projection, selection, selectionArgs, sortOrder);
            }

            @Override
            public int update(Context context, Uri uri, ContentValues values, String where, String[] selectionArgs) {
                return PluginProviderClient.update(context, uri, values, where, selectionArgs);
            }

            @Override
            public Uri insert(Context context, Uri uri, ContentValues values) {
                return PluginProviderClient.insert(context, uri, values);
            }
        });
        // The garage chooser's synchronous GET goes to NetworkUtilsProxy.executeGet, passing
        // 204800 as the first argument along with the URL.
        GarageChooseModule.init(getApplicationContext(), new GarageChooseModule.INetWorkCallback() {

            @Override
            public String synGet(String url) {
                return NetworkUtilsProxy.getInstance().executeGet(204800, url);
            }
        });
        // Only a test channel raises both Logger classes to level 3; other channels keep their
        // default levels.
        if (BaseAppDataProxy.getInstance().isTestChannel()) {
            Logger.setLogLevel(3);
            com.ss.android.basicapi.ui.util.app.Logger.setLogLevel(3);
        }

        initAlbumSelectModule();
        initGlobalCardModule();
        initPluginCoordinator();
    }

    private void initPluginCoordinator() {
        // Registers PluginUgcActionEventImpl under the key drivers_action_ugc_action_event, so
        // PluginCoordinatorSet lookups by that string reach this implementation.
        PluginCoordinatorSet.putCoordinatorInterface("drivers_action_ugc_action_event", new PluginUgcActionEventImpl());
    }

    private void initGlobalCardModule() {
        // Login state for global cards is read from SpipeDataProxy on each isLogin call.
        GlobalCardModule.setsSpipeDataCallback(new GlobalCardModule.ISpipeDataCallback() {
            @Override
            public boolean isLogin() {
                return SpipeDataProxy.getInstance().isLogin();
            }
        });
        GlobalCardModule.setsEventCallback(new GlobalCardModule.IEventCallback() {

            @Override
            public void reportShowEvent(String obj_id, String car_series_id, String car_series_name, String demand_id, Map<String, String> extraParamMap) {
                // Show events carry the card's ids plus the current page id and sub tab, taken
                // from GlobalstatManagerProxy at report time.
                EventShow eventShow = new EventShow();
                eventShow.obj_id(obj_id)
                        .car_series_id(car_series_id)
                        .car_series_name(car_series_name)
                        .demand_id(demand_id)
                        .page_id(GlobalstatManagerProxy.getInstance().getCurPageId())
                        .sub_tab(GlobalstatManagerProxy.getInstance().getCurSubTab());
                // Extra params are attached only when the map is non-null and non-empty; an empty
                // map adds nothing to the event.
                if (extraParamMap != null && !extraParamMap.isEmpty()) {
                    eventShow.extra_params(extraParamMap);
                }
                eventShow.report();
            }

            @Override
            public void reportClickEvent(String obj_id, String car_series_id, String car_series_name, String demand_id, Map<String, String> extraParamMap) {
                // Click events are built the same way as show events, with identical fields and
                // the same empty-map check.
                EventClick eventClick = new EventClick();
                eventClick.page_id(GlobalstatManagerProxy.getInstance().getCurPageId())
                        .sub_tab(GlobalstatManagerProxy.getInstance().getCurSubTab())
                        .obj_id(obj_id)
                        .demand_id(demand_id)
                        .car_series_id(car_series_id)
                        .car_series_name(car_series_name);
                if (extraParamMap != null && !extraParamMap.isEmpty()) {
                    eventClick.extra_params(extraParamMap);
                }
                eventClick.report();
            }
        });
        GlobalCardModule.setsDisplayCallback(new GlobalCardModule.IDisplayCallback() {
            @Override
            public void displayImage(SimpleDraweeView imageView, String uri, int imageWidth, int imageHeight) {
                // Both overloads forward to FrescoUtils.displayImage; the second also passes
                // whether animation is enabled.
                FrescoUtils.displayImage(imageView, uri, imageWidth, imageHeight);
            }

            @Override
            public void displayImage(SimpleDraweeView imageView, String uri, int imageWidth, int imageHeight, boolean animationEnable) {
                FrescoUtils.displayImage(imageView, uri, imageWidth, imageHeight, animationEnable);
            }
        });
        GlobalCardModule.setsAppUtilsCallback(new GlobalCardModule.IAppUtilsCallback() {
            @Override
            public void startAdsAppActivity(Context context, String url) {
                // The context argument is not passed on; AdsAppBaseActivityProxy receives only the
                // URL.
                AdsAppBaseActivityProxy.instance().startAdsAppActivity(url);
            }
        });
    }

    private void initAlbumSelectModule() {
        // Reports isPlugin as true to AlbumSelectModule, whose init also sets up DimenHelper with
        // the application context.
        AlbumSelectModule.init(getApplicationContext(), new AlbumSelectModule.AlbumSelectModuleCallback() {
            @Override
            public boolean isPlugin() {
                return true;
            }
        });
    }

    private void initFresco() {
        // The small-image disk cache lives in a folder named fresco-cache under the resource
        // manager cache directory, and the no-op trimmable registry means disk trim signals are
        // not delivered to it.
        @SuppressWarnings("deprecation")
        DiskCacheConfig diskCacheConfig = DiskCacheConfig.newBuilder(this)
                .setBaseDirectoryPath(FileUtils.getResourceManagerCacheDir())
                .setBaseDirectoryName("fresco-cache")
                .setDiskTrimmableRegistry(NoOpDiskTrimmableRegistry.getInstance())
                .build();
        ActivityManager am = (ActivityManager) getSystemService(
                Context.ACTIVITY_SERVICE);
        // Bitmap memory cache limits come from FrescoMemoryCacheParamsSupplier, which receives the
        // ActivityManager, and memory trimming goes through the FrescoMemoryTrimmableRegistry
        // singleton that onTrimMemory drives.
        ImagePipelineConfig.Builder config = ImagePipelineConfig.newBuilder(getApplicationContext())
                .setSmallImageDiskCacheConfig(diskCacheConfig)
                .setBitmapMemoryCacheParamsSupplier(new FrescoMemoryCacheParamsSupplier(am))
                .setMemoryTrimmableRegistry(FrescoMemoryTrimmableRegistry.getInstance())
                .setDownsampleEnabled(true);
        ImagePipelineConfig imagePipelineConfig = config.build();
        Fresco.initialize(getApplicationContext(), imagePipelineConfig);
    }

    private void initSimpleAdapter() {
        // Debug messages from SimpleAdapterDebugMonitor are uploaded by passing each message
        // string to SimpleAdapterMonitorAutoProxy.
        SimpleAdapterDebugMonitor.setCustomLogUploadListener(new SimpleAdapterDebugMonitor.CustomEventUploadListener() {
            @Override
            public void uploadMsg(String msg) {
                SimpleAdapterMonitorAutoProxy.getInstance().monitorSimpleAdapter(msg);
            }
        });
    }

    private void initRefreshManager() {
        RefreshManager.init(this, new RefreshConfigImpl());
        // Fills the table that maps a feed item's type string to its SimpleModel class; several
        // types share a model, such as 2320, 2321 and 2322 all mapping to WendaModel, and 2301 and
        // 2302 both mapping to DriversPicModel.
        RefreshManager.initMap(new AbsRefreshManager.JsonTypeToModelImpl() {
            @Override
            public void refreshImpl(HashMap<String, Class<? extends SimpleModel>> map) {
                map.put("1052", OtherGroupAddModel.class);
                map.put("2320", WendaModel.class);
                map.put("2321", WendaModel.class);
                map.put("2322", WendaModel.class);
                map.put("2300", DriversTextModel.class);
                map.put("2301", DriversPicModel.class);
                map.put("2302", DriversPicModel.class);
                map.put("2303", DriversVideoModel.class);
            }
        });
    }

    private void initTaskManager() {
        // Background tasks run on a cached thread pool, which creates threads on demand and reuses
        // idle ones, with threads built by a SimpleThreadFactory given the label application
        // background threads.
        TaskManager.TaskManagerConfig config = new TaskManager.TaskManagerConfig()
                .setExecutor(Executors.newCachedThreadPool(new SimpleThreadFactory("application background threads", true)));
        TaskManager.inst().init(config);
    }

    private void initEventHook() {
        // Basic events are converted to EventBase and reported; a null wrapper, or one with an
        // empty event name for which convert returns null, is dropped without reporting.
        BasicEventHook.setEventReportHook(new BasicEventHook.EventReportHook() {
            @Override
            public void report(EventWrapper wrapper) {
                if (wrapper == null) {
                    return;
                }
                EventBase eventBase = convert(wrapper);
                if (eventBase != null) {
                    eventBase.report();
                }
            }


        });
        // The static resource hook passes put, remove and get straight to the StaticResProxy
        // singleton.
        BasicEventHook.setStaticResHook(new BasicEventHook.StaticResHook() {
            @Override
            public void put(Object k, Object v) {
                StaticResProxy.getInstance().put(k, v);
            }

            @Override
            public void remove(Object k) {
                StaticResProxy.getInstance().remove(k);
            }

            @Override
            public Object get(Object k) {
                return StaticResProxy.getInstance().get(k);
            }
        });
    }

    /**
     * convert builds an EventBase named after the wrapper's event name and appends the wrapper's
     * parameter JSON; it returns null when the wrapper is null or the name is empty.
     */
    private EventBase convert(EventWrapper wrapper) {
        EventBase eventBase = null;
        if (wrapper != null && !TextUtils.isEmpty(wrapper.getEventName())) {
            eventBase = new EventBase(wrapper.getEventName());
            eventBase.appendParams(wrapper.getParamJson());
        }
        return eventBase;
    }

    private void injectPageMapping() {
        // Keys are canonical class names, the same key CropViewActivity passes to
        // PageMapping.getPageId; several screens share one page id, such as the main activity and
        // its feed, post list and question list fragments.
        HashMap<String, String> map = new HashMap<>();
        map.put(GraphicReleaseActivity.class.getCanonicalName(), "page_car_talk_pending_release");
        map.put(DriversMainActivity.class.getCanonicalName(), "page_car_talk_main");
        map.put(DriversPostListFragment.class.getCanonicalName(), "page_car_talk_main");
        map.put(WenDaListFragment.class.getCanonicalName(), "page_car_talk_main");
        map.put(DriversFeedFragment.class.getCanonicalName(), "page_car_talk_main");
        map.put(EventMediaChooseActivity.class.getCanonicalName(), "page_car_talk_photo_list");
        map.put(DriversJoinActivity.class.getCanonicalName(), "page_car_talk_list");
        map.put(DriversMineFragment.class.getCanonicalName(), "page_my_car_talk_list");
        map.put(DriversHotFragment.class.getCanonicalName(), "page_my_car_talk_list");
        map.put(DriversGroupGarageFragment.class.getCanonicalName(), "page_ugc_series_list");
        map.put(OtherGroupAddFragment.class.getCanonicalName(), "page_ugc_series_list");
        map.put(DriversWenDaTypeActivity.class.getCanonicalName(), "page_qa_type_list");
        map.put(WenDaReleaseFragment.class.getCanonicalName(), "page_qa_ask");
        map.put(GroupSelectGarageFragment.class.getCanonicalName(), "page_ugc_series_list");
        PageMapping.injectMapping(map);
    }

    private void injectDemandMappding() {
        // Demand ids are keyed by canonical class name in the same way; DriversGroupGarageFragment
        // and OtherGroupAddFragment both map to 100594.
        HashMap<String, String> map = new HashMap<>();
        map.put(DriversHotFragment.class.getCanonicalName(), "100501");
        map.put(WenDaReleaseFragment.class.getCanonicalName(), "100765");
        map.put(OtherGroupAddFragment.class.getCanonicalName(), "100594");
        map.put(DriversGroupGarageFragment.class.getCanonicalName(), "100594");
        DemandIdMapping.injectMapping(map);
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        // Fresco memory is trimmed only in the main process; other processes get just the base
        // onTrimMemory behavior.
        boolean isMain = ToolUtils.isMainProcess(this);
        if (isMain) {
            // Three levels map to Fresco trim types: moderate running pressure to the foreground
            // low-memory type, low running pressure to the near-heap-limit type, and background to
            // the background low-memory type. Any other level, for example TRIM_MEMORY_COMPLETE,
            // trims nothing here.
            if (TRIM_MEMORY_RUNNING_MODERATE == level) {
                FrescoMemoryTrimmableRegistry.getInstance().trimMemory(MemoryTrimType.OnSystemLowMemoryWhileAppInForeground);
            } else if (TRIM_MEMORY_RUNNING_LOW == level) {
                FrescoMemoryTrimmableRegistry.getInstance().trimMemory(MemoryTrimType.OnCloseToDalvikHeapLimit);
            } else if (TRIM_MEMORY_BACKGROUND == level) {
                FrescoMemoryTrimmableRegistry.getInstance().trimMemory(MemoryTrimType.OnSystemLowMemoryWhileAppInBackground);
            }
        }
    }
}
