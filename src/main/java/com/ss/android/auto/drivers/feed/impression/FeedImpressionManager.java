/*
 * Feed-specific ImpressionManager that gives the base class a per-group item limit and turns a
 * group plus its JSON impression array into an ImpressionSaveData record.
 */
package com.ss.android.auto.drivers.feed.impression;

import com.bytedance.article.common.impression.ImpressionGroup;
import com.bytedance.article.common.impression.ImpressionManager;
import com.ss.android.auto.repluginprovidedjar.impression.ImpressionSaveData;

import org.json.JSONArray;

public class FeedImpressionManager extends ImpressionManager<ImpressionSaveData> {
    public FeedImpressionManager() {
        // Integer.MAX_VALUE is passed where the other constructor takes a caller-chosen
        // maxItemCountPerGroup.
        super(Integer.MAX_VALUE);
    }

    public FeedImpressionManager(int maxItemCountPerGroup) {
        super(maxItemCountPerGroup);
    }

    @Override
    protected ImpressionSaveData packGroup(ImpressionGroup impressionGroup, JSONArray impressionArray) {
        ImpressionSaveData performanceImpressionSaveData = new ImpressionSaveData();
        performanceImpressionSaveData.list_type = impressionGroup.getListType();
        performanceImpressionSaveData.key_name = impressionGroup.getKeyName();
        // Extra is stored as its string form, or null when the group has none, so the record keeps
        // no extra object itself.
        performanceImpressionSaveData.extraJson = impressionGroup.getExtra() != null ? impressionGroup.getExtra().toString() : null;
        performanceImpressionSaveData.impression_array = impressionArray;
        return performanceImpressionSaveData;
    }
}
