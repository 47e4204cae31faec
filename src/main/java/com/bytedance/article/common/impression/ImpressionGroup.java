/*
 * Interface only: implementers give a list type, a key name and JSON extras.
 */
package com.bytedance.article.common.impression;

import org.json.JSONObject;

/**
 * A list whose items' impressions are packed together.
 */
public interface ImpressionGroup {
    int getListType();

    String getKeyName();

    JSONObject getExtra();
}
