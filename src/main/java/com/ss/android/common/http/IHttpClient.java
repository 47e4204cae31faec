/*
 * Declares the HTTP operations a client provides: form posts, GET or HEAD calls, byte and
 * multipart posts, and downloads to a file or to bytes. Each method may throw any Throwable, and
 * most take an aid int first.
 */
package com.ss.android.common.http;

import com.bytedance.frameworks.baselib.network.http.util.IDownloadPublisher;
import com.bytedance.frameworks.baselib.network.http.util.TaskInfo;
import com.ss.android.common.http.multipart.MultiPart;
import com.ss.android.http.legacy.Header;
import com.ss.android.http.legacy.message.BasicNameValuePair;
import com.ss.android.http.legacy.message.HeaderGroup;

import java.util.List;
import java.util.Map;

public interface IHttpClient {

    String doPost(int aid, String url, List<BasicNameValuePair> nameValuePairs, boolean isNeedGzip, IRequestHolder[] callbacks, RequestContext requestContext) throws Throwable;

    String doGet(int aid, String url, List<Header> inHeaders, boolean isHead, HeaderGroup allHeaders, boolean useDefaultHttps, RequestContext requestContext) throws Throwable;

    /**
     * Unlike the other calls, this takes no aid and returns bytes; outHeaders is a map the
     * implementation can fill.
     */
    byte[] executeRequestForGetPost(String url, List<BasicNameValuePair> parameters, Map<String, String> inHeaders, Map<String, String> outHeaders, IRequestHolder[] callbacks, RequestContext info) throws Throwable;

    String doPostWithEncoding(int aid, final String url, final byte[] bytes, final String mimeType, final String encoding) throws Throwable;

    /**
     * inHeaders is varargs, so callers may pass zero or more headers.
     */
    String  doPostEntity(int aid, final String url, final List<BasicNameValuePair> parameters,  final MultiPart multi, IRequestHolder[] callbacks, final Header ... inHeaders) throws Throwable;

    /**
     * outScheme and outHttpCode are array parameters, so an implementation can write extra results
     * into them alongside the boolean.
     */
    boolean downloadToFile(int aid, final String url, final String dir, final String filename, final String authorizationHeaderStr, final IDownloadPublisher<String> percentPublisher, final String backupUrl, final TaskInfo taskInfo, final List<BasicNameValuePair> parameters, final String[] outScheme, final int[] outHttpCode) throws Throwable;

    byte[] downloadToBytes(int aid, final String url) throws Throwable;
}
