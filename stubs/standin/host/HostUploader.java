// Stand-in host: the host program's event bus and upload managers. A post or question from the plug-in has its pictures uploaded
// to the backend (/ttdiscuss/v1/upload/image/, multipart part "image") and is then published there.
package standin.host;

import android.os.Handler;
import android.os.Looper;

import com.ss.android.auto.repluginprovidedjar.constant.UrlHostConstant;
import com.ss.android.auto.repluginprovidedjar.coordinator.hostaction.IHostGraphicReleaseManager;
import com.ss.android.auto.repluginprovidedjar.coordinator.hostaction.IHostSimpleEventBus;
import com.ss.android.auto.repluginprovidedjar.coordinator.hostaction.IHostUploadFactory;
import com.ss.android.auto.repluginprovidedjar.coordinator.hostaction.IHostUploadManager;
import com.ss.android.auto.repluginprovidedjar.coordinator.hostaction.IHostUploadPicManager;
import com.ss.android.auto.repluginprovidedjar.coordinator.hostcallback.IHostOnGraphicReleaseCallback;
import com.ss.android.auto.repluginprovidedjar.coordinator.hostcallback.IImgUploadListener;
import com.ss.android.auto.repluginprovidedjar.global.upload.IGlobalUploadRootViewProxy;
import com.ss.android.auto.repluginprovidedjar.globalbean.mediamaker.GraphicInfo;
import com.ss.android.auto.repluginprovidedjar.globalbean.mediamaker.WenDaInfo;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ThreadFactory;

public class HostUploader implements IHostSimpleEventBus, IHostUploadFactory, IHostUploadPicManager, IHostGraphicReleaseManager {
    private static final ExecutorService sExecutor = Executors.newCachedThreadPool(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread t = new Thread(r, "host-upload");
            t.setDaemon(true);
            return t;
        }
    });

    interface Progress {
        void onProgress(int percent);
    }

    @Override
    public void postEvent(int msgId, Map data) {
        HostLog.record(HostLog.busEvents, "event_bus", msgId + " " + data);
        final Object info = data == null ? null : data.get("upload_info");
        if ((msgId == 5 || msgId == 11 || msgId == 12 || msgId == 13) && info != null) {
            sExecutor.submit(new Runnable() {
                @Override
                public void run() {
                    try {
                        publish(info, null);
                    } catch (Exception e) {
                        System.out.println("[host] upload_failed " + e);
                    }
                }
            });
        }
    }

    @Override
    public IHostUploadManager createUpLoadManager() {
        return new Manager();
    }

    @Override
    public void asynUpLoadImage(int type, final List<String> paths, final IImgUploadListener listener) {
        sExecutor.submit(new Runnable() {
            @Override
            public void run() {
                try {
                    List<String> uris = uploadImages(paths, null, 0);
                    if (listener != null) {
                        listener.onSuccess(uris);
                    }
                } catch (Exception e) {
                    if (listener != null) {
                        listener.onFail(e);
                    }
                }
            }
        });
    }

    @Override
    public void releaseGrahic(final GraphicInfo graphicInfo, final IHostOnGraphicReleaseCallback callback) {
        sExecutor.submit(new Runnable() {
            @Override
            public void run() {
                String response = null;
                try {
                    response = publish(graphicInfo, null);
                } catch (Exception e) {
                    System.out.println("[host] upload_failed " + e);
                }
                if (callback != null) {
                    callback.onReleaseResult(response != null, response);
                }
            }
        });
    }

    static List<String> uploadImages(List<String> paths, Progress progress, int total) throws IOException, JSONException {
        List<String> uris = new ArrayList<>();
        if (paths == null) {
            return uris;
        }
        for (String path : paths) {
            String file = path.startsWith("file://") ? path.substring("file://".length()) : path;
            JSONObject data = check(HostNetwork.postFile(UrlHostConstant.auto("/ttdiscuss/v1/upload/image/"), "image", file, null)).optJSONObject("data");
            String uri = data == null ? "" : data.optString("web_uri", data.optString("url"));
            if (uri.isEmpty()) {
                throw new IOException("no uri for " + path);
            }
            uris.add(uri);
            if (progress != null) {
                progress.onProgress(uris.size() * 100 / total);
            }
        }
        return uris;
    }

    /** Uploads the pictures of a GraphicInfo or WenDaInfo and publishes it; returns the backend's answer. */
    static String publish(Object info, Progress progress) throws IOException, JSONException {
        Map<String, String> params = new HashMap<>();
        String path;
        List<String> images;
        if (info instanceof GraphicInfo) {
            GraphicInfo g = (GraphicInfo) info;
            images = g.localImageList;
            path = "/motor/discuss_ugc/cheyou_publish_forum/v1/";
            params.put("content", g.content);
            params.put("series_name", g.series_name);
            params.put("series_id", g.series_id);
            params.put("motor_id", g.motor_id);
            params.put("activity_id", g.activity_id);
        } else if (info instanceof WenDaInfo) {
            WenDaInfo w = (WenDaInfo) info;
            images = w.localImageList;
            path = "/motor/discuss_ugc/wenda/publish/v1/";
            params.put("title", w.title);
            params.put("series_id", w.series_id);
            params.put("motor_id", w.motor_id);
            params.put("enter_from", w.enter_from);
            if (w.motor_tag >= 0) {
                params.put("tag_id", String.valueOf(w.motor_tag));
            }
            if (w.inviteUserIds != null) {
                params.put("invite_uids", String.join(",", w.inviteUserIds));
            }
        } else {
            throw new IOException("nothing to upload: " + info);
        }
        int total = (images == null ? 0 : images.size()) + 1;
        params.put("image_uris", String.join(",", uploadImages(images, progress, total)));
        String response = new String(HostNetwork.call(new okhttp3.Request.Builder()
                .url(HostNetwork.rewrite(UrlHostConstant.auto(path))).post(HostNetwork.form(params)), null), "UTF-8");
        check(response);
        System.out.println("[host] published " + path + " " + response);
        if (progress != null) {
            progress.onProgress(100);
        }
        return response;
    }

    private static JSONObject check(String response) throws IOException, JSONException {
        JSONObject json = new JSONObject(response);
        if (!"success".equals(json.optString("message"))) {
            throw new IOException("backend refused: " + response);
        }
        return json;
    }

    /** One upload at a time, shown on the plug-in's tips view. */
    static class Manager implements IHostUploadManager {
        private Future<?> mTask;
        private IGlobalUploadRootViewProxy mTipsView;

        @Override
        public synchronized void upload(final String uploadType, final Object uploadInfo, final IGlobalUploadRootViewProxy tipsView, final Runnable onSuccess) {
            mTipsView = tipsView;
            ui(new Runnable() {
                @Override
                public void run() {
                    if (tipsView != null) {
                        tipsView.showUploadingView(0, null);
                    }
                }
            });
            mTask = sExecutor.submit(new Runnable() {
                @Override
                public void run() {
                    try {
                        publish(uploadInfo, new Progress() {
                            @Override
                            public void onProgress(final int percent) {
                                ui(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (tipsView != null) {
                                            tipsView.updateProgress(percent);
                                        }
                                    }
                                });
                            }
                        });
                        ui(new Runnable() {
                            @Override
                            public void run() {
                                if (tipsView != null) {
                                    tipsView.showUploadSuccessView(null);
                                }
                                if (onSuccess != null) {
                                    onSuccess.run();
                                }
                            }
                        });
                    } catch (Exception e) {
                        if (Thread.currentThread().isInterrupted()) {
                            return;
                        }
                        System.out.println("[host] upload_failed " + e);
                        ui(new Runnable() {
                            @Override
                            public void run() {
                                if (tipsView != null) {
                                    tipsView.showUploadFailView(null, new Runnable() {
                                        @Override
                                        public void run() {
                                            upload(uploadType, uploadInfo, tipsView, onSuccess);
                                        }
                                    }, null);
                                }
                            }
                        });
                    }
                }
            });
        }

        @Override
        public synchronized void stop() {
            if (mTask != null) {
                mTask.cancel(true);
                mTask = null;
            }
            if (mTipsView != null) {
                final IGlobalUploadRootViewProxy tipsView = mTipsView;
                ui(new Runnable() {
                    @Override
                    public void run() {
                        tipsView.removeTipsView();
                    }
                });
            }
        }

        private static void ui(Runnable r) {
            new Handler(Looper.getMainLooper()).post(r);
        }
    }
}
