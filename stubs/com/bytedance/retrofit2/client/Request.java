// Stand-in for ByteDance's retrofit client request, as the response hook receives it.
package com.bytedance.retrofit2.client;

public class Request {
}
