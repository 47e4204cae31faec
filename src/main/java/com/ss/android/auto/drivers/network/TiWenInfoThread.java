/*
 * Fetches the question-page info for one motor id on its own background thread and reports the
 * outcome through BusinessCallBack on the main thread. The caller must start() the thread. run()
 * builds a GET request, checks the response text and its status field, then parses the data string
 * with Gson into TiWenInfo.
 */
package com.ss.android.auto.drivers.network;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.bytedance.frameworks.baselib.network.http.util.UrlBuilder;
import com.google.gson.Gson;
import com.ss.android.auto.drivers.model.TiWenInfo;
import com.ss.android.auto.drivers.retrofit.IDriverServices;
import com.ss.android.proxy.NetworkUtilsProxy;

import org.json.JSONObject;

/**
 * 获取提问页面信息
 */
public class TiWenInfoThread extends Thread{

    /**
     * Both methods are invoked on the main looper, so implementations may touch views directly.
     */
    public interface BusinessCallBack {
        public void onBusinessSuccessForUI(TiWenInfo data);

        public void onBusinessFailForUI(final String reason, int errorCode);
    }

    private BusinessCallBack mBusinessCallBack;
    private String mMotorId;
    public TiWenInfoThread(String motorId, BusinessCallBack callBack) {
        super("TiWenInfoThread");
        mBusinessCallBack = callBack;
        mMotorId = motorId;
    }

    /**
     * Each report is posted through a new main-looper Handler. A null callback drops the result
     * silently.
     */
    private void onBusinessFailForUI(final String reason, final int errorCode) {
        if (mBusinessCallBack != null) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    mBusinessCallBack.onBusinessFailForUI(reason, errorCode);
                }
            });
        }
    }

    private void onBusinessSuccessForUI(final TiWenInfo tiWendata) {
        if (mBusinessCallBack != null) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    mBusinessCallBack.onBusinessSuccessForUI(tiWendata);
                }
            });
        }
    }

    @Override
    public void run() {
        // motor_id is appended as a query parameter to the service URL before the blocking GET.
        UrlBuilder urlBuilder = new UrlBuilder(IDriverServices.API_TIWEN_SERVICE);
        urlBuilder.addParam("motor_id", mMotorId);
        String result = NetworkUtilsProxy.getInstance().executeGet(-1, urlBuilder.build());
        if (TextUtils.isEmpty(result)) {
            onBusinessFailForUI("网络错误", 0);
        } else {
            try {
                JSONObject json = new JSONObject(result);
                // A missing status defaults to -1, so it is treated as a server error just like
                // any other non-zero value.
                int status = json.optInt("status", -1);
                if (status != 0) {
                    onBusinessFailForUI("服务端错误", 0);
                } else {
                    String data = json.optString("data");
                    if (TextUtils.isEmpty(data)) {
                        onBusinessFailForUI("服务端空数据", 0);
                    } else {
                        // data must itself be a JSON string or object that Gson can map onto
                        // TiWenInfo.
                        TiWenInfo tiWendata = new Gson().fromJson(data, TiWenInfo.class);
                        onBusinessSuccessForUI(tiWendata);
                    }
                }
            } catch (Exception e) {
                // Any parse or Gson failure is reported as a JSON failure. Every failure path in
                // run passes error code 0.
                e.printStackTrace();
                onBusinessFailForUI("JSON解析失败", 0);
            }
        }

    }
}
