/*
 * Runs Retrofit calls asynchronously and sends each outcome to a BusinessCallBack. HTTP success
 * goes to businessSuccess, and any other response goes to requestFail. A Gson resolve error can
 * show a toast and then goes to businessFail, while other errors go to requestFail. Separately,
 * commonPagingParse decodes a paged JSON body, hands the list to a PagingCallBack, reports the
 * next offset and has-more flag, and finishes with setResult.
 */
package com.ss.android.retrofitCommon;

import android.text.TextUtils;

import com.bytedance.common.utility.collection.CollectionUtils;
import com.bytedance.retrofit2.Call;
import com.bytedance.retrofit2.Callback;
import com.bytedance.retrofit2.SsResponse;
import com.google.gson.reflect.TypeToken;
import com.ss.android.basicapi.framework.InsApplication;
import com.ss.android.basicapi.ui.util.app.ToastHelper;
import com.ss.android.gson.GsonProvider;
import com.ss.android.gson.GsonResolveException;
import com.ss.android.model.InsertDataBean;
import com.ss.android.model.PagingBean;

import java.util.ArrayList;
import java.util.List;

public class RetrofitCommonUtils {
    /**
     * Defaults needToast to true, so a Gson resolve error that carries a message shows a long
     * toast.
     */
    public static <T> void enqueueAsynCommonCall(Call<T> call, BusinessCallBack<T> bussinesInt) {
        enqueueAsynCommonCall(call, bussinesInt, true);
    }

    /**
     * @param bussinesInt 业务 call back
     * @param needToast   自带 toast
     */
    public static <T> void enqueueAsynCommonCall(Call<T> call, BusinessCallBack<T> bussinesInt, boolean needToast) {
        call.enqueue(new Callback<T>() {
            @Override
            public void onResponse(Call<T> call, SsResponse<T> response) {
                // A non-successful response is reported as a request failure. A null body is still
                // passed to businessSuccess.
                if (response.isSuccessful() && bussinesInt != null) {
                    bussinesInt.businessSuccess(response.body());
                } else if (bussinesInt != null) {
                    bussinesInt.requestFail(new Exception("request not successful"));
                }
            }

            @Override
            public void onFailure(Call<T> call, Throwable t) {
                String errorHostNameTemp[] = new String[1];
                NetUtil.checkHttpRequestException(t, errorHostNameTemp);
                if (t instanceof GsonResolveException) {
                    GsonResolveException exception = ((GsonResolveException) t);
                    if (needToast && !TextUtils.isEmpty(exception.getErrorMsg())) {
                        ToastHelper.showLongToast(InsApplication.getAppContext(), exception.getErrorMsg());
                    }
                    // An error code of zero or below gets only the toast, and the callback hears
                    // nothing: neither businessFail nor requestFail is called.
                    if (exception.getCode() > 0 && bussinesInt != null) {
                        bussinesInt.businessFail(exception.getErrorMsg(), exception.getCode());
                    }

                } else {
                    if (t != null) {
                        t.printStackTrace();
                    }
                    if (bussinesInt != null) {
                        bussinesInt.requestFail(t);
                    }
                }
            }
        });
    }

    /**
     * Receives the parsed items and paging state from commonPagingParse, which calls setResult
     * last on every path where a callback is given.
     */
    public interface PagingCallBack<T> {
        void parseListOnSuccess(List<T> remoteDatas, final ArrayList container);

        void setResult(boolean ok);

        void setDataHasMore(boolean hasMore);

        void setMinTime(String minTime);

        void setMaxTime(String maxTime);
    }


    /**
     * Returns true on every path, so the outcome is known only through setResult. A null callback
     * skips parsing entirely.
     */
    public static <T> boolean commonPagingParse(final int statusCode, final String successData, final ArrayList container, int startIndex,
                                                PagingCallBack<T> callback, TypeToken<List<T>> type) {
        if (callback != null) {
            boolean success = false;
            // Any status other than 200 reports failure without parsing successData.
            if (statusCode != 200) {
                callback.setResult(success);
                return true;
            } else {
                try {
                    InsertDataBean resultData = GsonProvider.getGson().fromJson(successData, InsertDataBean.class);
                    List<T> data = (List<T>) resultData.getPagingList(type.getType());
                    // An empty or null list is not passed on, but the paging state below is still
                    // applied.
                    if (!CollectionUtils.isEmpty(data)) {
                        callback.parseListOnSuccess(data, container);
                    }

                    if (resultData.getPaging() != null) {
                        PagingBean testBean = resultData.getPaging();
                        // For example, offset 20 and count 10 give a next offset of "30", which is
                        // sent as max time while min time is reset to "0". If either field is
                        // negative, both setters are skipped, but has_more is still reported.
                        if (testBean.count >= 0 && testBean.offset >= 0) {
                            String nextOffset = String.valueOf(testBean.offset + testBean.count);
                            callback.setMinTime("0");
                            callback.setMaxTime(nextOffset);
                        }
                        callback.setDataHasMore(testBean.has_more);
                    } else {
                        // Without a paging object, the list is treated as the last page.
                        callback.setDataHasMore(false);
                    }

                    success = true;
                    callback.setResult(success);
                } catch (Exception e) {
                    e.printStackTrace();
                    callback.setResult(success);
                }
            }
        }
        return true;
    }

}
