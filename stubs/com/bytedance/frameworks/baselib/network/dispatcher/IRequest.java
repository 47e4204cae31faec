// Stand-in for ByteDance's network dispatcher request type and its priorities.
package com.bytedance.frameworks.baselib.network.dispatcher;

public interface IRequest {

    enum Priority {
        NORMAL
    }
}
