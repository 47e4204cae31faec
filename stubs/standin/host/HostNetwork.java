// Stand-in host: the host program's network utilities, real HTTP through OkHttp, every non-loopback host sent to the backend (system property drivers.backend).
package standin.host;

import com.ss.android.auto.repluginprovidedjar.constant.UrlHostConstant;
import com.ss.android.auto.repluginprovidedjar.coordinator.hostaction.IHostNetworkUtils;
import com.ss.android.auto.repluginprovidedjar.coordinator.hostcallback.IHostRequestHolder;
import com.ss.android.auto.repluginprovidedjar.coordinator.hostdata.HostRequestContextAdapter;

import java.io.File;
import java.io.IOException;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class HostNetwork implements IHostNetworkUtils {
    private static final OkHttpClient sClient = new OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS).readTimeout(30, TimeUnit.SECONDS).build();

    /** Requests to the backend that haven't answered yet. */
    public static int running() {
        return sClient.dispatcher().runningCallsCount();
    }

    static HttpUrl rewrite(String url) throws IOException {
        HttpUrl u = HttpUrl.parse(url);
        HttpUrl base = HttpUrl.parse(UrlHostConstant.base());
        if (u == null || base == null) {
            throw new IOException("bad url " + url);
        }
        String host = u.host();
        if ("127.0.0.1".equals(host) || "localhost".equals(host) || "::1".equals(host)) {
            return u;
        }
        return u.newBuilder().scheme(base.scheme()).host(base.host()).port(base.port()).build();
    }

    static byte[] call(Request.Builder builder, Map<String, String> headers) throws IOException {
        if (headers != null) {
            for (Map.Entry<String, String> e : headers.entrySet()) {
                builder.header(e.getKey(), e.getValue());
            }
        }
        try (Response response = sClient.newCall(builder.build()).execute()) {
            if (!response.isSuccessful()) {
                throw new IOException("HTTP " + response.code() + " " + response.request().url());
            }
            return response.body().bytes();
        }
    }

    static FormBody form(Map<String, String> params) {
        FormBody.Builder form = new FormBody.Builder();
        if (params != null) {
            for (Map.Entry<String, String> e : params.entrySet()) {
                if (e.getKey() != null && e.getValue() != null) {
                    form.add(e.getKey(), e.getValue());
                }
            }
        }
        return form.build();
    }

    static String postFile(String url, String fileParam, String filePath, Map<String, String> extraParams) throws IOException {
        File file = new File(filePath);
        MultipartBody.Builder body = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart(fileParam, file.getName(), RequestBody.create(MediaType.parse("application/octet-stream"), java.nio.file.Files.readAllBytes(file.toPath())));
        if (extraParams != null) {
            for (Map.Entry<String, String> e : extraParams.entrySet()) {
                body.addFormDataPart(e.getKey(), e.getValue());
            }
        }
        return new String(call(new Request.Builder().url(rewrite(url)).post(body.build()), null), "UTF-8");
    }

    @Override
    public String executeGet(int timeOut, String url, boolean isRetry, boolean enableCache, Map<String, String> headers,
                             Map<String, String> headerGroup, boolean useCookieManager, HostRequestContextAdapter context) throws Exception {
        Request.Builder builder = new Request.Builder().url(rewrite(url));
        if (headerGroup != null) {
            for (Map.Entry<String, String> e : headerGroup.entrySet()) {
                builder.header(e.getKey(), e.getValue());
            }
        }
        return new String(call(builder, headers), "UTF-8");
    }

    @Override
    public String executePost(int timeOut, String url, Map<String, String> params, IHostRequestHolder[] holder,
                              HostRequestContextAdapter context) throws Exception {
        return new String(call(new Request.Builder().url(rewrite(url)).post(form(params)), null), "UTF-8");
    }

    @Override
    public byte[] executeRequestForGetPost(String url, Map<String, String> params, Map<String, String> headers,
                                           Map<String, String> postHeaders, IHostRequestHolder[] holder) throws Exception {
        Request.Builder builder = new Request.Builder().url(rewrite(url));
        if (params != null) {
            builder.post(form(params));
            if (postHeaders != null) {
                for (Map.Entry<String, String> e : postHeaders.entrySet()) {
                    builder.header(e.getKey(), e.getValue());
                }
            }
        }
        return call(builder, headers);
    }

    @Override
    public String postFile(int timeOut, String url, String fileParam, String filePath, Map<String, String> extraParams,
                           IHostRequestHolder[] holder) throws Exception {
        return postFile(url, fileParam, filePath, extraParams);
    }
}
