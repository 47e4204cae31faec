/*
 * Single callback for an impression, flagged when it is the first.
 */
package com.bytedance.article.common.impression;

public interface OnImpressionListener {
    void onImpression(boolean isFirst);
}
