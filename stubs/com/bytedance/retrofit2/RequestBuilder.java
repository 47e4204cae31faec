// Stand-in for ByteDance's retrofit request builder, as the request hook receives it.
package com.bytedance.retrofit2;

public class RequestBuilder {
}
