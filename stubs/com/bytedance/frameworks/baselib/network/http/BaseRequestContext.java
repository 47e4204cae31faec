// Stand-in for ByteDance's per-request settings and results (timeouts in ms, status, remote address).
package com.bytedance.frameworks.baselib.network.http;

public class BaseRequestContext {
    public long timeout_connect;
    public long timeout_read;
    public long timeout_write;
    public int status;
    public String remoteIp;
}
