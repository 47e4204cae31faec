// Stand-in for ByteDance's request timing record, with the factory that makes app-specific ones.
package com.bytedance.frameworks.baselib.network.http;

public class BaseHttpRequestInfo<T extends BaseRequestContext> {

    public interface ICreate {
        BaseHttpRequestInfo create();
    }

    private static ICreate sCreate;

    public static void setCreate(ICreate create) {
        sCreate = create;
    }

    public T reqContext;
    public String remoteIp;
    public long requestStart;
    public long responseBack;
    public long completeReadResponse;
    public long requestEnd;
}
