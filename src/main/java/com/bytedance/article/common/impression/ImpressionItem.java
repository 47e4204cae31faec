/*
 * Interface only: each threshold's meaning and unit rests with the implementer; durations are
 * longs and the viewability share is a float.
 */
package com.bytedance.article.common.impression;

import org.json.JSONObject;

/**
 * One shown item and the thresholds that make its showing count.
 */
public interface ImpressionItem {
    long getMinValidDuration();

    long getMinViewablityDuration();

    float getMinViewabilityPercentage();

    int getImpressionType();

    String getImpressionId();

    JSONObject getImpressionExtras();
}
