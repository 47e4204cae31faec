/*
 * Callback contract with no logic of its own; callers decide when to bind, resume and pause.
 */
package com.bytedance.article.common.impression;

/**
 * A view that reports when its bound impression becomes visible or hidden.
 */
public interface ImpressionView {
    void bindImpression(Impression impression);

    void resumeImpression();

    void pauseImpression();

    void onDataRefreshed();

    boolean isAttached();
}
