/*
 * Single callback carrying the new visible or hidden state.
 */
package com.bytedance.article.common.impression;

public interface OnVisibilityChangedListener {
    void onVisibilityChanged(boolean visible);
}
