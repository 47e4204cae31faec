// Stand-in for ByteDance's handle on a running request: its URI and a way to abort it.
package com.bytedance.frameworks.baselib.network.http;

import java.net.URI;

public interface RequestHandler {
    URI getURI();

    void abort();
}
