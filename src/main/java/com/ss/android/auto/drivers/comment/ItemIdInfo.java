/*
 * Identifies content by group id, item id and aggregation type; the single-argument constructor
 * sets item id and type to 0.
 */
package com.ss.android.auto.drivers.comment;

public class ItemIdInfo implements IDedupItem {
    public final long mGroupId;
    public final int mAggrType;
    public final long mItemId;

    public ItemIdInfo(long group_id, long item_id, int aggr_type) {
        mGroupId = group_id;
        mItemId = item_id;
        mAggrType = aggr_type;
    }

    public ItemIdInfo(long group_id) {
        mGroupId = group_id;
        mItemId = 0;
        mAggrType = 0;
    }


    @Override
    public boolean skipDedup() {
        return false;
    }

    @Override
    public String getItemKey() {
        // The item id wins when positive: item 7 gives "i_7", and otherwise group 9 gives "g_9".
        // This instance never opts out of deduplication.
        if (mItemId > 0) {
            return "i_" + mItemId;
        }
        return "g_" + mGroupId;
    }
}
