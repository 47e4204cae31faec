/*
 * Fluent description of one HTTP request. Setters store the URL, method, params, headers, body
 * fields, keep-alive, timeout and an extra object, and return this for chaining. execute then
 * dispatches to the subclass's get or post. Subclasses report results through HttpCallback.
 */
package com.ss.android.basicapi.ui.datarefresh.proxy;

import java.util.HashMap;

public abstract class HttpProxy {

    protected String mUrl;
    /**
     * The maps accumulate across calls, and putting an existing key replaces its value.
     */
    protected HashMap<String,String> mParams = new HashMap<String, String >();
    protected HashMap<String,String> mHeaders = new HashMap<>();
    protected HashMap<String,String> mBodys = new HashMap<>();
    protected String mMethod;
    public final static String  METHOD_GET = "get";
    public final static String  METHOD_POST = "post";
    protected boolean mKeepAlive;
    protected long mTimeOut;
    protected Object mExtra;
    protected  HttpCallback mHttpCallback;

    public HttpProxy() {
    }

    /**
     * Factory for a fresh request object, so one configured prototype is not reused across
     * requests.
     */
    public abstract HttpProxy create() ;

    /**
     * The method must equal METHOD_GET or METHOD_POST exactly, since the comparison is
     * case-sensitive. Any other value, including null, makes execute do nothing.
     */
    public  HttpProxy url(String url,String method){
        this.mUrl = url;
        this.mMethod = method;
        return this;
    }
    public HttpProxy param(String key,String value){
        this.mParams.put(key,value);
        return this;
    }
    public HttpProxy params(HashMap<String,String> params){
        this.mParams.putAll(params);
        return this;
    }
    public HttpProxy header(String key,String value){
        this.mHeaders.put(key,value);
        return this;
    }
    public HttpProxy headers(HashMap<String,String> headers){
        this.mHeaders.putAll(headers);
        return this;
    }
    public HttpProxy body(String key,String value){
        this.mBodys.put(key,value);
        return this;
    }
    public HttpProxy bodys(HashMap<String,String> bodys){
        this.mBodys.putAll(bodys);
        return this;
    }
    public HttpProxy keepAlive(boolean keepAlive){
        this.mKeepAlive = keepAlive;
        return this;
    }
    /**
     * Only stored here. The default of 0 is left for the subclass to interpret.
     */
    public HttpProxy timeout(long milliseconds){
        this.mTimeOut = milliseconds;
        return this;
    }
    public HttpProxy extras(Object extra){
        this.mExtra = extra;
        return this;
    }
    public HttpProxy setCallback(HttpCallback callback) {
        mHttpCallback = callback;
        return this;
    }
    protected abstract void get();

    protected abstract void post();

    public void execute(){
        if(METHOD_GET.equals(mMethod)){
            get();
        }else if(METHOD_POST.equals(mMethod)){
            post();
        }
    }

    /**
     * Changes the URL but keeps the method and all accumulated params, headers and body fields.
     */
    public void  updateUrl(String url){
        this.mUrl = url;
    }

    public String getUrl(){
        return this.mUrl;
    }

    public Object getExtra(){
        return this.mExtra;
    }


    /**
     * onFailed carries the status code, any response content and the exception, any of which a
     * subclass may leave empty.
     */
    public interface HttpCallback{
        public void onSuccess(HttpProxy proxy, int statusCode, String content);
        public void onFailed(HttpProxy proxy, int statusCode, String content, Exception error);
    }
}
