/*
 * Follows or unfollows a car series. The GET request runs on a new background thread, and toasts
 * are posted to the main thread through a shared Handler. Each call then broadcasts the result
 * twice: once as a FollowEvent on BusProvider, and once as a map on SimpleEventBusProxy.
 */
package com.ss.android.auto.drivers.operation;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.bytedance.frameworks.baselib.network.http.util.UrlBuilder;
import com.ss.android.auto.drivers.DriversApplication;
import com.ss.android.auto.drivers.R;
import com.ss.android.globalcard.utils.ToastUtils;
import com.ss.android.auto.repluginprovidedjar.constant.UrlHostConstant;
import com.ss.android.messagebus.BusProvider;
import com.ss.android.proxy.NetworkUtilsProxy;
import com.ss.android.proxy.SimpleEventBusProxy;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 关注车系操作
 */

public class FollowOperation {
    /**
     * Bound to the main looper so the toasts run on the UI thread even though doFollow's work
     * happens on a background thread.
     */
    private static final Handler sHandler = new Handler(Looper.getMainLooper());

    /**
     * Passes the fixed car_id_type "5" to doFollow.
     */
    public static void doFollowForRealSeries(boolean isFollow, String seriesId){
        doFollow(isFollow, seriesId, "5");
    }

    /**
     * Returns at once. The result arrives later only through the toast and the two posted events.
     */
    public static void doFollow(boolean isFollow, String seriesId, String carIdType) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // isFollow picks between the follow and unfollow endpoints on the auto host.
                String url = UrlHostConstant.auto(isFollow ? "/motor/garage/relation/follow_car/" :
                        "/motor/garage/relation/unfollow_car/");
                UrlBuilder urlBuilder = new UrlBuilder(url);
                urlBuilder.addParam("car_id_type", carIdType);
                urlBuilder.addParam("car_id", seriesId);
                // need_login is always sent as "1".
                urlBuilder.addParam("need_login", "1");
                String responseStr = NetworkUtilsProxy.getInstance().executeGet(-1, urlBuilder.build());
                boolean isSuccess = false;
                if (!TextUtils.isEmpty(responseStr)){
                    try {
                        JSONObject json = new JSONObject(responseStr);
                        String message = json.optString("message");
                        // A "dup_operation" reply, such as following an already followed series,
                        // also counts as success.
                        if ("success".equals(message)||"dup_operation".equals(message)){
                            isSuccess = true;
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                // A failed request, empty body or unparsable JSON leaves isSuccess false and
                // produces the failure toast.
                final boolean isSuccessCopy = isSuccess;
                if (isSuccessCopy){
                    sHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtils.showToast(DriversApplication.getAppContext(), isFollow ? R.string.drivers_follow_success :
                                    R.string.drivers_unfollow_success);
                        }
                    });
                } else {
                    sHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtils.showToast(DriversApplication.getAppContext(),isFollow ?
                                    R.string.drivers_follow_fail : R.string.drivers_unfollow_fail);
                        }
                    });
                }
                // The FollowEvent is posted from the background thread, not the main thread,
                // regardless of outcome.
                BusProvider.post(new FollowEvent(isSuccessCopy, isFollow, seriesId));
                HashMap<String, Object> map = new HashMap<>();
                map.put("series_id", seriesId);
                map.put("is_follow_car", isFollow);
                map.put("is_success", isSuccessCopy);
                // The same result is also sent as a map with event id 2, keyed series_id,
                // is_follow_car and is_success.
                SimpleEventBusProxy.getInstance().postEvent(2, map);
            }
        }).start();
    }

}
