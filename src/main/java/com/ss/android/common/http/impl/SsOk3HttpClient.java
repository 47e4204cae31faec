/*
 * Implements the app's HTTP client interface on top of OkHttp. GET, form POST, multipart POST and
 * raw-bytes POST all funnel into executeOkRequest. It adds gzip and User-Agent headers, runs the
 * call synchronously and copies response headers into a caller map. It then inflates gzip itself,
 * records timing and remote IP in an HttpRequestInfo and reports success or failure to
 * NetworkUtils monitoring. Those paths derive per-call clients from one lazily built static
 * OkHttpClient that carries SsOk3Interceptor. The two download methods build their own client with
 * fixed 15-second timeouts and hand the body stream to StreamParser.
 */
package com.ss.android.common.http.impl;

import android.text.TextUtils;

import com.bytedance.common.utility.Logger;
import com.bytedance.common.utility.StringUtils;
import com.bytedance.frameworks.baselib.network.http.RequestHandler;
import com.bytedance.frameworks.baselib.network.http.exception.HttpResponseException;
import com.bytedance.frameworks.baselib.network.http.parser.StreamParser;
import com.bytedance.frameworks.baselib.network.http.util.IDownloadPublisher;
import com.bytedance.frameworks.baselib.network.http.util.TaskInfo;
import com.ss.android.common.http.HttpRequestInfo;
import com.ss.android.common.http.IHttpClient;
import com.ss.android.common.http.IRequestHolder;
import com.ss.android.common.http.RequestContext;
import com.ss.android.common.http.impl.ok3.SsOk3Interceptor;
import com.ss.android.common.http.multipart.MultiPart;
import com.ss.android.common.util.NetworkUtils;
import com.ss.android.common.util.Singleton;
import com.ss.android.http.legacy.Header;
import com.ss.android.http.legacy.message.BasicHeader;
import com.ss.android.http.legacy.message.BasicNameValuePair;
import com.ss.android.http.legacy.message.HeaderGroup;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.InputStream;
import java.net.URI;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.zip.GZIPInputStream;

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okhttp3.client.OkHttp3Builder;
import okhttp3.client.SsOkHttp3Client;

import org.json.JSONException;
import org.json.JSONObject;

public class SsOk3HttpClient implements IHttpClient {
    public final static String TAG = "SsOk3HttpClient";
    /**
     * Lazily creates the single instance on the first inst() call; the constructor is private, so
     * this is the only way an instance comes into being.
     */
    private static Singleton<SsOk3HttpClient> sInstance = new Singleton<SsOk3HttpClient>() {
        @Override
        protected SsOk3HttpClient create() {
            SsOk3HttpClient ssOk3HttpClient = new SsOk3HttpClient();
            return ssOk3HttpClient;
        }
    };

    /**
     * Assigns the static builder from the instance constructor, so buildOkHttpClient relies on
     * inst() having run first; any caller of an instance method has necessarily done so.
     */
    private SsOk3HttpClient() {
        sOk3HttpBuilder = new OkHttp3Builder();
    }

    private static OkHttp3Builder sOk3HttpBuilder;

    /**
     * Shared base client, created once by buildOkHttpClient and not replaced afterwards;
     * per-request clients are derived from it with newBuilder, so they share its connection pool
     * and interceptor.
     */
    private static OkHttpClient sOkHttpClient;

    /**
     * Builds the shared client on first use by extending the builder's client with
     * SsOk3Interceptor and caching the result. The flag is checked inside the lock, so two threads
     * racing on first use cannot both build, and it is set only after sOkHttpClient is assigned.
     */
    private static OkHttpClient buildOkHttpClient() {
        synchronized (SsOkHttp3Client.class) {
            if (!sHasSetClient.get()) {
                OkHttpClient okHttpClient = sOk3HttpBuilder.build();
                OkHttpClient.Builder builder = okHttpClient.newBuilder();
                builder.addInterceptor(SsOk3Interceptor.inst());
                sOkHttpClient = builder.build();
                sHasSetClient.getAndSet(true);
            }
        }
        return sOkHttpClient;
    }
    /**
     * Becomes true once sOkHttpClient holds the built client and is never reset, so the
     * interceptor is added a single time.
     */
    private static AtomicBoolean sHasSetClient = new AtomicBoolean(false);

    public static SsOk3HttpClient inst() {
        return sInstance.get();
    }
    /**
     * Records a non-empty remote IP on the request info and, when one is attached, on its
     * RequestContext too; a null info or empty IP leaves both untouched, and any Throwable is
     * swallowed so this bookkeeping cannot break the request.
     */
    private static void getRequestInfo(String remoteIp, HttpRequestInfo httpRequestInfo) {
        if (StringUtils.isEmpty(remoteIp) || httpRequestInfo == null) {
            return;
        }
        try {
            if (Logger.debug()) {
                Logger.d(TAG, "getRequestInfo remoteIp = " + remoteIp);
            }
            httpRequestInfo.remoteIp = remoteIp;
            if (httpRequestInfo.reqContext != null) {
                ((RequestContext) httpRequestInfo.reqContext).remoteIp = remoteIp;
            }
        } catch (Throwable throwable) {
        }
    }

    /**
     * Extracts an IP from an exception message made of pipe-separated fields: "a|b|c" splits into
     * three pieces and returns "a", while a message with no pipe yields one piece and the empty
     * string. A null message makes split throw, which the catch turns into the same empty result.
     */
    private static String getHostAddress(Exception exception) {
        String ip= "";
        if(exception == null){
            return ip;
        }
        try {
            String[] value = exception.getMessage().split("\\|");
            if (value != null && value.length >= 2) {
                if (Logger.debug()) {
                    Logger.d(TAG, "getHostAddress remoteIp = " + value[0]);
                }
                return value[0];
            }
        } catch (Throwable exception1) {
            exception1.printStackTrace();
        }

        return ip;
    }

    /**
     * Writes remoteIp into the caller's one-slot out array; a null or empty array, or an empty IP,
     * leaves the array as it was, so callers keep whatever default they put there.
     */
    private static void getRemoteIp(String[] outip, String remoteIp) {
        if (outip == null || outip.length == 0 || StringUtils.isEmpty(remoteIp)) {
            return;
        }
        try {
            outip[0] = remoteIp;
        } catch (Throwable throwable) {
        }
    }

    /**
     * The remote address is not taken from the call; always returns an empty string.
     * @return remoteIp
     */
    private static String getHostAddress(Call call){
        String ip = "";
        if(call == null){
            return ip;
        }
        return ip;
    }

    @Override
    public byte[] downloadToBytes(int capacity, String url) throws Throwable {
        // A fresh client with fixed 15 s connect and read timeouts and redirects on; it does not
        // come from the shared client, so SsOk3Interceptor does not see these downloads.
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.connectTimeout(15000, TimeUnit.MILLISECONDS);
        builder.readTimeout(15000, TimeUnit.MILLISECONDS);
        builder.followRedirects(true);
        OkHttpClient okHttpClient = builder.build();
        Request request = null;
        Call requestCall;
        ResponseBody body = null;
        InputStream in;

        try {
            Request.Builder rb = new Request.Builder();
            Request.Builder rBuilder = rb.url(url);

            // The platform user agent gets the OkHttp tag appended; when none is available
            // OkHttp's default user agent stays.
            String userAgent = NetworkUtils.getUserAgent();
            if (!StringUtils.isEmpty(userAgent)) {
                userAgent = userAgent + " okhttp/3.4.1";
                rBuilder.header("User-Agent", userAgent);
            }

            request = rBuilder.build();
            requestCall = okHttpClient.newCall(request);
            // Final copies so the anonymous RequestHandler below can capture them.
            final Request request0 = request;
            final Call requestCall0 = requestCall;
            Response response = requestCall.execute();
            int respCode = response.code();
            body = response.body();

            // Any status other than 200, including 206 or 304, yields null rather than an
            // exception, unlike downloadToFile.
            if (respCode != 200) {
                return null;
            } else {
                if (body == null) {
                    return null;
                }
                in = body.byteStream();
            }

            // A missing Content-Length is passed on to the parser as -1.
            String contentLengthStr = response.header("Content-Length");
            long contentLength = -1;
            if (contentLengthStr != null) {
                contentLength = Long.parseLong(contentLengthStr);
            }

            // The handler gives the parser the request URI and a way to cancel the underlying
            // call.
            return StreamParser.stream2ByteArray(capacity, in, contentLength, new RequestHandler() {
                @Override
                public URI getURI() {
                    if (request0 != null) {
                        try {
                            return request0.url().uri();
                        } catch (Exception exception) {
                        }
                    }
                    return null;
                }

                @Override
                public void abort() {
                    if (requestCall0 != null)
                        requestCall0.cancel();
                }
            });
        } finally {
            // Closing the body in finally releases the connection on every path, including the
            // early null returns.
            StreamParser.safeClose(body);
        }
    }

    /**
     * Executes a download and saves the response to a file.
     */
    @Override
    public boolean downloadToFile(int capacity, String url, String file_dir, String alt_file_dir,
                                final String filename, IDownloadPublisher<String> publisher,
                                String key, final TaskInfo task,
                                List<BasicNameValuePair> extra_headers,
                                String[] outip, int[] outsize)
            throws Throwable {

        // Same standalone 15-second client as downloadToBytes, again bypassing the shared
        // interceptor.
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.connectTimeout(15000, TimeUnit.MILLISECONDS);
        builder.readTimeout(15000, TimeUnit.MILLISECONDS);
        builder.followRedirects(true);
        OkHttpClient okHttpClient = builder.build();
        Request request = null;
        Call requestCall = null;
        ResponseBody body = null;
        InputStream in = null;
        String remoteIp = null;
        try {
            Request.Builder rb = new Request.Builder();
            Request.Builder requestBuilder = rb.url(url);

            String userAgent = NetworkUtils.getUserAgent();
            if (!StringUtils.isEmpty(userAgent)) {
                userAgent = userAgent + " okhttp/3.4.1";
                requestBuilder.header("User-Agent", userAgent);
            }
            // Extra headers are appended with addHeader, so a repeated name, or another
            // User-Agent, is sent as an additional value instead of replacing the earlier one.
            if (extra_headers != null) {
                for (BasicNameValuePair pair : extra_headers) {
                    requestBuilder.addHeader(pair.getName(), pair.getValue());
                }
            }
            request = requestBuilder.build();
            requestCall = okHttpClient.newCall(request);
            final Request request0 = request;
            final Call requestCall0 = requestCall;
            Response response = requestCall.execute();
            body = response.body();

            // Read before the cancellation and status checks so the finally block can still report
            // the server-supplied address when those paths return or throw.
            remoteIp = response.header("x-snssdk.remoteaddr");
            // A task cancelled while the request ran returns false without reading the body.
            if (task != null && task.isCanceled()) {
                return false;
            }
            int respCode = response.code();

            // A non-200 status is an exception carrying the Reason-Phrase response header as its
            // message, which is null when the server sends none.
            if (respCode != 200) {
                String msg = response.header("Reason-Phrase");
                throw new HttpResponseException(respCode, msg);
            }
            if(body == null){
                return false;
            }
            String contentLengthStr = response.header("Content-Length");
            long contentLength = -1;
            if (contentLengthStr != null) {
                contentLength = Long.parseLong(contentLengthStr);
            }

            // outsize receives the declared length: an absent header gives -1, a length of 5000
            // gives 5000, and anything above Integer.MAX_VALUE leaves 0.
            if(outsize != null && outsize.length > 0){
                outsize[0] = 0;
                if(contentLength <= Integer.MAX_VALUE){
                    outsize[0] = (int)contentLength;
                }
            }
            in = body.byteStream();
            // OkHttp decompresses transparently and drops Content-Encoding when it added
            // Accept-Encoding itself, so this case-insensitive gzip branch matters when
            // extra_headers supplied their own Accept-Encoding.
            String ecoding = response.header("Content-Encoding");
            if (ecoding != null && "gzip".equalsIgnoreCase(ecoding)) {
                in = new GZIPInputStream(in);
                if (Logger.debug()) {
                    Logger.v(TAG, "get gzip response for file download");
                }
            }
            // stream2File receives the possibly wrapped stream together with the directories, file
            // name, publisher, key and task, and its result becomes this method's return value.
            return StreamParser.stream2File(in, contentLength,  new RequestHandler() {
                @Override
                public URI getURI() {
                    if (request0 != null) {
                        try {
                            return request0.url().uri();
                        } catch (Exception exception) {
                        }
                    }
                    return null;
                }

                @Override
                public void abort() {
                    if (requestCall0 != null) {
                        requestCall0.cancel();
                    }
                }
            }, capacity, file_dir, alt_file_dir, filename, publisher, key, task);

        } finally {
            // The call-based fallback always yields an empty string, so outip is written only when
            // the remote-address header was present.
            if (StringUtils.isEmpty(remoteIp)) {
                remoteIp = getHostAddress(requestCall);
            }
            getRemoteIp(outip, remoteIp);
            StreamParser.safeClose(body);
        }
    }

    @Override
    public String doGet(int flags, String url,
                        List<Header> extra_headers, boolean optimise_conn_lifetime,
                        HeaderGroup specialHeaders, boolean useCookieManager, RequestContext reqContext)
            throws Throwable {
        // Headers with a null or empty name are dropped; a repeated name keeps only its last value
        // because they are collected in a map.
        Map<String, String> headers = new HashMap<String, String>();
        if (extra_headers != null) {
            for (Header header : extra_headers) {
                String key = header.getName();
                String value = header.getValue();
                if (key != null && key.length() > 0) {
                    headers.put(key, value);
                }
            }
        }
        // A null parameter list makes executeRequestForGetPost treat this as a GET, which follows
        // redirects and sends no body.
        return executeRequest(url, null, headers, specialHeaders, null, reqContext);
    }

    @Override
    public String doPost(int capacity, String url, List<BasicNameValuePair> postParams,
                         boolean optimise_conn_lifetime, IRequestHolder[] requestHolder, RequestContext reqContext)
            throws Throwable {
        // No request headers and no specialHeaders are passed, so no caching headers are copied
        // back; a non-null postParams switches redirects off, while a null one would turn this
        // into a GET.
        return executeRequest(url, postParams, null, null, requestHolder, reqContext);
    }

    /**
     * doGet 和 doPost 都使用这个方法，两者分别需要处理返回结果的不同部分
     */
    private String executeRequest(String url, List<BasicNameValuePair> postParams, Map<String, String> requestHeaders,
                                  HeaderGroup specialHeaders, IRequestHolder[] requestHolder, RequestContext reqContext) throws Throwable {
        Map<String, String> responseHeaders = new HashMap<>();
        // executeOkRequest fills responseHeaders even for non-200 statuses, but then it throws, so
        // the copy loop below runs only for successful responses.
        byte[] responseBytes = executeRequestForGetPost(url, postParams, requestHeaders, responseHeaders, requestHolder, reqContext);

        // Only ETag, Last-Modified and Cache-Control, matched case-insensitively, are added to the
        // caller's HeaderGroup.
        if (specialHeaders != null) {
            Iterator<Map.Entry<String, String>> it = responseHeaders.entrySet().iterator();
            while (it.hasNext()) {
                Map.Entry<String, String> entry = it.next();
                String key = entry.getKey();
                if ("ETag".equalsIgnoreCase(key)
                        || "Last-Modified".equalsIgnoreCase(key)
                        || "Cache-Control".equalsIgnoreCase(key)) {
                    String value = entry.getValue();
                    Header header = new BasicHeader(key, value);
                    specialHeaders.addHeader(header);
                }
            }
        }

        return bytesToString(responseBytes, responseHeaders);
    }

    @Override
    public byte[] executeRequestForGetPost(String url, List<BasicNameValuePair> postParams, Map<String, String> requestHeaders, Map<String, String> responseHeaders, IRequestHolder[] requestHolder, RequestContext reqContext) throws Throwable {
        // Starts from the shared client so interceptor and connection pool carry over; only
        // timeouts and redirect policy change on the copy.
        OkHttpClient okHttpClient = buildOkHttpClient();

        OkHttpClient.Builder builder = okHttpClient.newBuilder();
        // Each timeout is overridden only when positive; zero or negative values in reqContext
        // keep the shared client's setting.
        if (reqContext != null && (reqContext.timeout_connect > 0 || reqContext.timeout_read > 0 || reqContext.timeout_write > 0)) {
            if (reqContext.timeout_connect > 0) {
                builder.connectTimeout(reqContext.timeout_connect, TimeUnit.MILLISECONDS);
            }
            if (reqContext.timeout_write > 0) {
                builder.writeTimeout(reqContext.timeout_write, TimeUnit.MILLISECONDS);
            }
            if (reqContext.timeout_read > 0) {
                builder.readTimeout(reqContext.timeout_read, TimeUnit.MILLISECONDS);
            }
        }
        // Form POSTs do not follow redirects, so a 3xx reaches executeOkRequest as a non-200
        // status and becomes an HttpResponseException; GETs follow them.
        if(postParams != null) {
            builder.followRedirects(false);
        } else {
            builder.followRedirects(true);
        }

        okHttpClient = builder.build();
        Request.Builder requestbuilder = new Request.Builder();
        Request.Builder builder1 = requestbuilder.url(url);

        RequestBody body = null;
        // A pair whose value is empty is left out of the form entirely, so ("a", "") is not sent;
        // an empty list still produces an empty POST body rather than a GET.
        if (postParams != null) {
            FormBody.Builder formBuilder = new FormBody.Builder();
            for (BasicNameValuePair pair : postParams) {
                if (!StringUtils.isEmpty(pair.getValue())) {
                    formBuilder.add(pair.getName(), pair.getValue());
                }
            }
            body = formBuilder.build();
        }
         return  executeOkRequest(okHttpClient, url, builder1, body, requestHeaders, responseHeaders, requestHolder, reqContext);
    }

    @Override
    public String doPostEntity(
                                int capacity, String url, List<BasicNameValuePair> postParams, MultiPart entity,
                                IRequestHolder[] requestHolder, Header... headers)
            throws Throwable {
        Request.Builder requestbuilder = new Request.Builder();
        Request.Builder reqBuilder = requestbuilder.url(url);

        // Builds a multipart/form-data body: plain parameters first, then each entity part by its
        // runtime type, with parts of any other type skipped.
        MultipartBody.Builder multipartBuilder = new MultipartBody.Builder();
        multipartBuilder.setType(MultipartBody.FORM);
        for (BasicNameValuePair pair : postParams) {
            multipartBuilder.addFormDataPart(pair.getName(), pair.getValue());
        }


        for (MultiPart.Ipart part : entity.getmMultiPartSet()) {
                if (part instanceof MultiPart.StringPart) {
                    multipartBuilder.addFormDataPart(part.getName(), (String)part.getValue());
                } else if (part instanceof MultiPart.DataPart) {
                    MultiPart.DataPart tempPart = (MultiPart.DataPart) part;
                    // Byte and file parts get a null media type, so OkHttp writes those parts
                    // without their own Content-Type header.
                    multipartBuilder.addFormDataPart(tempPart.getName(), tempPart.getFileName(), RequestBody.create(null, (byte[])tempPart.getValue()));
                } else if (part instanceof MultiPart.FilePart) {
                    File file = (File)part.getValue();
                    multipartBuilder.addFormDataPart(part.getName(), file.getName(), RequestBody.create(null, file));
                }
        }
        // Caller headers are appended rather than replaced, and those with an empty name are
        // skipped.
        if (headers != null) {
            for (Header header : headers) {
                String key = header.getName();
                String value = header.getValue();
                if (!TextUtils.isEmpty(key)) {
                    reqBuilder.addHeader(key, value);
                }
            }
        }
        RequestBody body = multipartBuilder.build();
        return doPostInternal(capacity, url, reqBuilder, body, requestHolder);
    }

    @Override
    public String doPostWithEncoding(int capacity,
                                     String url, byte[] sendData, String content_encoding, String content_type)
            throws Throwable {
        Request.Builder requestbuilder = new Request.Builder();
        Request.Builder reqBuilder = requestbuilder.url(url);

        // Content-Encoding is only a label here; sendData is sent exactly as given, so it must
        // already be encoded to match.
        if (content_encoding != null) {
            reqBuilder.header("Content-Encoding", content_encoding);
        }

        if (content_type != null && content_type.length() > 0) {
            reqBuilder.header("Content-Type", content_type);
        }
        // The body's media type comes from content_type; a null content_type produces an untyped
        // body.
        RequestBody body = RequestBody.create(content_type != null ? MediaType.parse(content_type) : null, sendData);

        return doPostInternal(capacity, url, reqBuilder, body, null);
    }

    /**
     * Shared tail of the entity POST paths: derives a no-redirect client and runs the call without
     * a RequestContext, so no timeout overrides apply and no context fields are written, then
     * decodes the bytes as text.
     */
    private String doPostInternal(int capacity, String url, Request.Builder reqBuilder, RequestBody body, IRequestHolder[] requestHolder)
            throws Throwable {
        OkHttpClient okHttpClient = buildOkHttpClient();
        OkHttpClient.Builder builder = okHttpClient.newBuilder();

        builder.followRedirects(false);
        okHttpClient = builder.build();
        Map<String, String> responseHeaders = new HashMap<String, String>();
        byte[] responseBytes = executeOkRequest(okHttpClient, url, reqBuilder, body, null, responseHeaders, requestHolder, null);

        return bytesToString(responseBytes, responseHeaders);
    }

    /**
     * 公用方法 计数 httpcall 时间
     */
    private byte[] executeOkRequest(OkHttpClient okHttpClient, String url, Request.Builder reqBuilder,
                                    RequestBody requestBody, Map<String, String> reqestHeaders, Map<String, String> responseHeaders,
                                    IRequestHolder[] requestHolder, RequestContext reqContext) throws Exception {
        // A missing client, empty URL or missing builder returns an empty array without sending
        // anything or reporting to monitoring.
        if (okHttpClient == null || StringUtils.isEmpty(url) || reqBuilder == null) {
            return new byte[0];
        }


        Request request = null;
        Call requestCall = null;
        ResponseBody body = null;
        boolean use_gzip;
        long start = System.currentTimeMillis();

        String traceCode = null;
        // Timing points for monitoring: requestStart here, responseBack after execute,
        // completeReadResponse after the body is read, and requestEnd just before reporting.
        HttpRequestInfo httpRequestInfo = new HttpRequestInfo();
        httpRequestInfo.reqContext = reqContext;
        httpRequestInfo.requestStart = System.currentTimeMillis();
        try {
            // Setting Accept-Encoding explicitly turns off OkHttp's transparent decompression,
            // which is why the gzip branch further down inflates the bytes itself.
            reqBuilder.addHeader("Accept-Encoding", "gzip");

            String userAgent = NetworkUtils.getUserAgent();
            if (!StringUtils.isEmpty(userAgent)) {
                userAgent = userAgent + " okhttp/3.4.1";
                reqBuilder.header("User-Agent", userAgent);
            }

            // Caller headers go through header(), which replaces, so they override the user agent
            // set just above and any earlier value under the same name.
            if (reqestHeaders != null) {
                for (Map.Entry<String, String> entry : reqestHeaders.entrySet()) {
                    reqBuilder.header(entry.getKey(), entry.getValue());
                }
            }

            // A body turns the request into a POST; without one the builder keeps its default GET.
            if (requestBody != null) {
                reqBuilder.post(requestBody);
            }
            request = reqBuilder.build();
            requestCall = okHttpClient.newCall(request);
            // Handing out a RequestHolder before execute lets another thread cancel this blocking
            // call through abort().
            if (requestHolder != null && requestHolder.length > 0) {
                request.tag();
                requestHolder[0] = new RequestHolder(requestCall);
            }

            Response response = requestCall.execute();

            httpRequestInfo.responseBack = System.currentTimeMillis();

            // Trace id passed to both the success and error monitoring reports.
            traceCode = response.header("X-TT-LOGID");
            if (reqContext != null && reqContext.need_header) {
                reqContext.headers = tryGetHeaderJsonObj(response);
            }

            String remoteIp = response.header("x-snssdk.remoteaddr");

            getRequestInfo(remoteIp, httpRequestInfo);

            // When a command listener is registered and names a header key, all values of that
            // header are passed to it in one call; an absent header produces no callback.
            if (NetworkUtils.getCommandListener() != null) {
                String key = NetworkUtils.getCommandListener().getHeaderKey();
                if(!StringUtils.isEmpty(key)) {
                    List<String> commands = response.headers(key);
                    if (commands != null && commands.size() > 0) {
                        NetworkUtils.getCommandListener().onCommandReceived(commands);
                    }
                }
            }

            int respCode = response.code();
            if(reqContext != null){
                reqContext.status = respCode;
                reqContext.remoteIp = httpRequestInfo.remoteIp;
            }
            body = response.body();
            // Headers are copied before the status check so a caller supplying its own map sees
            // them on failures too. A repeated name keeps only its last value, and a null map
            // makes put throw, which the empty catch absorbs.
            try {
                Headers headers = response.headers();
                int size = headers.size();
                for(int i = 0; i < size; i++) {
                    responseHeaders.put(headers.name(i), headers.value(i));
                }
            } catch (Exception e) {
            }
            // Any status other than 200 is an error here; the body is closed before throwing with
            // the status line's message.
            if (respCode != 200) {
                if(body != null){
                    StreamParser.safeClose(body);
                }
                String msg = response.message();
                throw new HttpResponseException(respCode, msg);
            }
            if (body == null) {
                return new byte[0];
            }
            byte[] responseByte = body.bytes();

            httpRequestInfo.completeReadResponse = System.currentTimeMillis();

            // Case-sensitive comparison: only a Content-Encoding of exactly "gzip" is inflated.
            use_gzip = "gzip".equals(response.header("Content-Encoding"));
            if (use_gzip) {
                ByteArrayInputStream in = new ByteArrayInputStream(responseByte);
                // Pass an index to readResponse, as well as the out array
                int[] offset = new int[1];
                offset[0] = 0;
                // readResponse reports how many bytes it produced through offset[0], and only that
                // many are copied out of the returned array; an 8192-byte array with offset[0] =
                // 3000 yields a 3000-byte result.
                byte[] out = StreamParser.readResponse(use_gzip, -1, in, offset);
                in.close();
                responseByte = new byte[offset[0]];
                System.arraycopy(out, 0, responseByte, 0, offset[0]);
            }

            // For content types accepted by testIsSSBinary the array is handed to decodeSSBinary
            // and that same array is returned, so any decoding has to happen within it.
            if (StreamParser.testIsSSBinary(response.header("Content-Type"))) {
                StreamParser.decodeSSBinary(responseByte, responseByte.length);
            }

            // Success is reported with the elapsed time, the start time and the request's URL.
            long cost = System.currentTimeMillis() - start;
            httpRequestInfo.requestEnd = System.currentTimeMillis();
            NetworkUtils.monitorApiSample(cost, start, request.url().toString(), traceCode, httpRequestInfo);
            return responseByte;
        } catch (Exception e) {
            if (httpRequestInfo != null && StringUtils.isEmpty(httpRequestInfo.remoteIp)) {
                String remoteIp = getHostAddress(e);
                getRequestInfo(remoteIp, httpRequestInfo);
            }
            if (requestCall != null) {
                requestCall.cancel();
            }
            if(reqContext != null){
                reqContext.remoteIp = httpRequestInfo.remoteIp;
            }

            long cost = System.currentTimeMillis() - start;
            httpRequestInfo.requestEnd = System.currentTimeMillis();
            NetworkUtils.monitorApiError(cost, start, url, traceCode, httpRequestInfo, e);

            throw e;
        } finally {
            StreamParser.safeClose(body);
        }
    }

    /**
     * Decodes with the charset from the response Content-Type, falling back to UTF-8, so
     * "text/html; charset=GBK" decodes as GBK. The map lookup is case-sensitive, so a header
     * stored as "content-type" is not found and UTF-8 is used; null bytes give null.
     */
    private String bytesToString(byte[] responseBytes, Map<String, String> responseHeaders)
            throws Exception {
        if (responseBytes != null) {
            String contentType = responseHeaders.get("Content-Type");
            MediaType mediaType = null;
            if (contentType != null) {
                mediaType = MediaType.parse(contentType);
            }
            String charset = null;
            if (mediaType != null && mediaType.charset() != null) {
                charset = mediaType.charset().name();
            }
            if (charset == null) {
                charset = "UTF-8";
            }
            return new String(responseBytes, charset);
        }
        return null;
    }

    /**
     * Builds a JSON object of all response headers with upper-cased names, where a repeated name
     * keeps its last value; filled into reqContext when it asks for headers.
     */
    public static JSONObject tryGetHeaderJsonObj(Response response) {
        JSONObject json = new JSONObject();
        Headers headers = response.headers();

        for (int i = 0; i < headers.size(); i++) {
            try {
                json.put(headers.name(i).toUpperCase(), headers.value(i));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return json;
    }

    /**
     * Cancellation handle returned to callers through the requestHolder out array.
     */
    public static class RequestHolder implements IRequestHolder {

        Call mCall;

        /**
         * Store reference to call object to cancel request connection
         */
        public RequestHolder(Call call) {
            mCall = call;
        }

        /**
         * Cancelling makes a blocked execute() in executeOkRequest fail with an IOException, which
         * then goes through its error-reporting path.
         */
        @Override
        public void abort() {
            if (mCall != null) {
                mCall.cancel();
            }
        }
    }

}
