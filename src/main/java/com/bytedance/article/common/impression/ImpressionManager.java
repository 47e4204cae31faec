/*
 * Tracks impressions of list items and web content, grouped by ImpressionGroup, and packs their
 * recorded durations into JSON for a subclass to wrap. Native views enter through bindImpression,
 * which creates or reuses one Impression per item, hands it to the view, and records the item
 * under its group and in a per-group LRU of recently bound items. Web pages feed onWebImpression
 * with JSON that starts or pauses impressions directly. Adapter observers and the pause and resume
 * calls fan out to every tracked view, and packImpressions turns each non-default group's
 * recorders into a JSON array for packGroup, with the clearing variant also resetting impressions
 * and dropping stale items.
 */
package com.bytedance.article.common.impression;

import android.annotation.TargetApi;
import android.database.DataSetObserver;
import android.os.Build;
import android.os.SystemClock;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.widget.Adapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * T is whatever packGroup builds from one group's entry array; packImpressions returns one T for
 * each group that produced entries.
 */
public abstract class ImpressionManager<T> {

    /**
     * Key name of the shared group used for event-only bindings; packImpressions skips any group
     * with this key name, so those bindings never reach packGroup.
     */
    private static final String DEFAULT_GROUP = "__impression_default_group__";

    /**
     * Shared by every manager instance, created lazily on the first event binding, and left in
     * place by reset().
     */
    private static ImpressionGroup sDefaultGroup;

    /**
     * Item used for event bindings made without one; being a single shared instance, all such
     * bindings map to one Impression in mImpressionMap.
     */
    private static ImpressionItem sDefaultItem;

    /**
     * Placeholder value for mCurrentScreenWebImpressions, which is used as a set.
     */
    private static final Object sObject = new Object();

    /**
     * Capacity of each group's LruCacheSet in mCurrentScreenItems.
     */
    private int mMaxItemCount;

    /**
     * Items per group in bind order, each at most once; packImpressions iterates these lists and
     * the clearing pack prunes them.
     */
    private Map<ImpressionGroup, List<ImpressionItem>> mGroupImpressions =
        new HashMap<ImpressionGroup, List<ImpressionItem>>();

    /**
     * Most recently bound items per group, capped at mMaxItemCount; a clearing pack keeps items
     * found here even when their impression is no longer recording.
     */
    private Map<ImpressionGroup, LruCacheSet<ImpressionItem>> mCurrentScreenItems =
        new HashMap<ImpressionGroup, LruCacheSet<ImpressionItem>>();

    /**
     * One Impression per item, shared by the native and web paths; an item found here keeps its
     * first-built Impression on every later bind.
     */
    private Map<ImpressionItem, Impression> mImpressionMap = new HashMap<ImpressionItem, Impression>();

    /**
     * Tracked views, used as a weak set whose values are null, so the manager does not keep
     * layouts alive on its own.
     */
    private WeakHashMap<ImpressionView, Object> mImpressionViews = new WeakHashMap<ImpressionView, Object>();

    /**
     * Extra JSON merged into an item's packed entry after the item's own extras; weak keys let
     * entries disappear along with their items.
     */
    private WeakHashMap<ImpressionItem, JSONObject> mBusinessExtras = new WeakHashMap<ImpressionItem, JSONObject>();

    /**
     * Web groups keyed by "listType:keyName" so repeated messages reuse one group object; created
     * on first use.
     */
    private Map<String, ImpressionGroup> mCachedWebGroups;

    /**
     * Web items keyed by "type:id" and held weakly, so an item drops out once nothing else
     * references it.
     */
    private WeakValueMap<String, ImpressionItem> mCachedWebItems;

    /**
     * Web impressions currently marked visible; resumeWebImpressions and pauseWebImpressions act
     * only on these.
     */
    private HashMap<Impression, Object> mCurrentScreenWebImpressions;

    /**
     * Observer for plain Adapters registered by bindAdapter; any data change tells every tracked
     * view to refresh.
     */
    private DataSetObserver mDataSetObserver = new DataSetObserver() {

        @Override
        public void onChanged() {
            for (ImpressionView view : mImpressionViews.keySet()) {
                view.onDataRefreshed();
            }
        }
    };

    /**
     * RecyclerView counterpart: every change, insert, remove and move notification is funneled to
     * onDataChanged after the superclass call.
     */
    private RecyclerView.AdapterDataObserver mAdapterDataObserver = new RecyclerView.AdapterDataObserver() {

        @Override
        public void onChanged() {
            super.onChanged();
            onDataChanged();
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount) {
            super.onItemRangeChanged(positionStart, itemCount);
            onDataChanged();
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
            super.onItemRangeChanged(positionStart, itemCount, payload);
            onDataChanged();
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            super.onItemRangeInserted(positionStart, itemCount);
            onDataChanged();
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            super.onItemRangeRemoved(positionStart, itemCount);
            onDataChanged();
        }

        @Override
        public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
            super.onItemRangeMoved(fromPosition, toPosition, itemCount);
            onDataChanged();
        }

        private void onDataChanged() {
            for (ImpressionView view : mImpressionViews.keySet()) {
                view.onDataRefreshed();
            }
        }
    };

    /**
     * maxItemCount sizes each group's LRU; with 20, the 20 most recently bound items of a group
     * are shielded from pruning by a clearing pack.
     */
    public ImpressionManager(int maxItemCount) {
        mMaxItemCount = maxItemCount;
    }

    /**
     * Packs without calling reset on any Impression and without removing any item.
     */
    public List<T> packImpressions() {
        return packImpressions(false);
    }

    /**
     * Packs, then resets each impression that has a recorder and prunes items that are no longer
     * recording and not among their group's recent items.
     */
    public List<T> packAndClearImpressions() {
        return packImpressions(true);
    }

    private List<T> packImpressions(boolean clear) {
        List<T> packedImpressions = new ArrayList<T>();

        for (ImpressionGroup group : mGroupImpressions.keySet()) {
            // Event-only bindings live in the default group and are never packed.
            if (DEFAULT_GROUP.equals(group.getKeyName())) {
                continue;
            }
            JSONArray array = packItem(group, clear);
            // A group with no qualifying entries produces no packGroup call.
            if (array.length() > 0) {
                T packedResult = packGroup(group, array);
                // A null result from the subclass simply leaves that group out.
                if (packedResult != null) {
                    packedImpressions.add(packedResult);
                }
            }
        }

        return packedImpressions;
    }

    /**
     * Builds one group's JSON array from its items' recorders; the TargetApi covers
     * LruCache.snapshot.
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB_MR1)
    private JSONArray packItem(ImpressionGroup group, boolean clear) {
        JSONArray items = new JSONArray();

        List<ImpressionItem> impressionItems = mGroupImpressions.get(group);
        if (impressionItems != null) {
            Map<ImpressionItem, Object> currentScreenItems = null;
            if (clear) {
                // The snapshot is a fixed copy taken before the loop, so membership tests are
                // unaffected while the group list is pruned.
                LruCacheSet<ImpressionItem> lruCacheSet = mCurrentScreenItems.get(group);
                if (lruCacheSet != null) {
                    currentScreenItems = lruCacheSet.snapshot();
                }
            }

            // Both clocks are read once so every entry in this array is converted with the same
            // offset.
            long currentElapsedTime = SystemClock.elapsedRealtime();
            long currentSystemTime = System.currentTimeMillis();

            // An explicit iterator lets items be removed from the group list while walking it.
            Iterator<ImpressionItem> itemIterator = impressionItems.iterator();
            while (itemIterator.hasNext()) {
                ImpressionItem item = itemIterator.next();
                Impression impression = mImpressionMap.get(item);
                // Items without an Impression, or whose Impression has no recorder, are skipped
                // entirely and never pruned.
                if (impression != null) {
                    Impression.Recorder recorder = impression.getRecorder();
                    if (recorder != null) {
                        // Only entries with an id, duration recording enabled, and a positive
                        // start time and total duration are reported; the others are still reset
                        // and pruned when clearing.
                        if (!TextUtils.isEmpty(item.getImpressionId()) &&
                                impression.needRecordDuration() && recorder.time > 0 && recorder.totalDuration > 0) {
                            JSONObject json = new JSONObject();
                            try {
                                json.put("id", item.getImpressionId());
                                json.put("type", item.getImpressionType());
                                // recorder.time is on the elapsedRealtime clock, so it is shifted
                                // to wall time by the elapsed gap: with currentSystemTime 50,000,
                                // currentElapsedTime 10,000 and recorder.time 4,000, time is
                                // 44,000 ms and 44 is written as seconds; if the recorder time is
                                // not earlier than now, the current wall time is used.
                                long time = currentElapsedTime > recorder.time
                                        ? currentSystemTime - (currentElapsedTime - recorder.time)
                                        : currentSystemTime;
                                json.put("time", time/1000);
                                long tempTotalDuration = recorder.totalDuration;
                                long tempMaxDuration = recorder.maxDuration;
                                if (tempTotalDuration > 0) {
                                    json.put("duration", tempTotalDuration);
                                }
                                // max_duration is written only when it differs from the total:
                                // total 5,000 with max 3,000 writes both, while total 3,000 with
                                // max 3,000 writes only duration.
                                if (tempMaxDuration  > 0 && tempTotalDuration != tempMaxDuration ) {
                                    json.put("max_duration", tempMaxDuration);
                                }

                                // Item extras are copied after the fixed fields, so a same-named
                                // extra key replaces id, type, time or duration.
                                JSONObject extras = item.getImpressionExtras();
                                if (extras != null) {
                                    Iterator<String> keyIterator = extras.keys();
                                    while (keyIterator.hasNext()) {
                                        String key = keyIterator.next();
                                        json.put(key, extras.opt(key));
                                    }
                                }

                                // Business extras are copied last and override both the fixed
                                // fields and the item extras.
                                JSONObject businessExtras = mBusinessExtras.get(item);
                                if (businessExtras != null) {
                                    Iterator<String> keyIterator = businessExtras.keys();
                                    while (keyIterator.hasNext()) {
                                        String key = keyIterator.next();
                                        json.put(key, businessExtras.opt(key));
                                    }
                                }
                            } catch (JSONException e) {
                                // A failed put leaves a partly filled object, which is still added
                                // to the array below.
                                e.printStackTrace();
                            }

                            items.put(json);

                            // After packing, the impression is reset; the item leaves both
                            // mImpressionMap and the group list only if it stopped recording and
                            // is not among the group's recent items.
                            if (clear) {
                                impression.reset();
                                if (!impression.isRecording()) {
                                    if (currentScreenItems == null || !currentScreenItems.containsKey(item)) {
                                        // remove too old data.
                                        mImpressionMap.remove(item);
                                        // Removing through the iterator avoids a
                                        // ConcurrentModificationException on the list being
                                        // walked.
                                        itemIterator.remove();
                                    }
                                }
                            }
                        } else if (clear) {
                            impression.reset();
                            if (!impression.isRecording()) {
                                if (currentScreenItems == null || !currentScreenItems.containsKey(item)) {
                                    // remove too old data.
                                    mImpressionMap.remove(item);
                                    itemIterator.remove();
                                }
                            }
                        }
                    }
                }
            }
        }

        return items;
    }

    /**
     * Stored until packing; a later call for the same item replaces the earlier extra.
     */
    public void bindBusinessExtra(ImpressionItem item, JSONObject extra) {
        mBusinessExtras.put(item, extra);
    }

    /**
     * Registering an observer that is already registered throws IllegalStateException, which is
     * swallowed so binding the same adapter again has no further effect.
     */
    public void bindAdapter(Adapter adapter) {
        try {
            adapter.registerDataSetObserver(mDataSetObserver);
        } catch (IllegalStateException e) {
            // Ignore it.
        }
    }

    /**
     * Unregistering an observer that was never registered throws IllegalStateException, swallowed
     * here.
     */
    public void unbindAdapter(Adapter adapter) {
        try {
            adapter.unregisterDataSetObserver(mDataSetObserver);
        } catch (IllegalStateException e) {
            // Ignore it.
        }
    }

    /**
     * RecyclerView adapters get the AdapterDataObserver instead, with the same exception handling.
     */
    public void bindAdapter(RecyclerView.Adapter adapter) {
        try {
            adapter.registerAdapterDataObserver(mAdapterDataObserver);
        } catch (IllegalStateException e) {
            // Ignore it.
        }
    }

    public void unbindAdapter(RecyclerView.Adapter adapter) {
        try {
            adapter.unregisterAdapterDataObserver(mAdapterDataObserver);
        } catch (IllegalStateException e) {
            // Ignore it.
        }
    }

    /**
     * Binds with no listeners and with duration recording on.
     */
    public void bindImpression(@NonNull ImpressionGroup group, @NonNull ImpressionItem item,
                               @NonNull ImpressionView layout) {
        bindImpression(group, item, layout, null, null, true);
    }

    /***
     * Bind an impression recorder to a view, but do NOT count required impression duration
     */
    public void bindEventImpression(@NonNull ImpressionView layout,
                               @Nullable OnImpressionListener impressionListener) {
        // No item is given, so the shared default item is used.
        bindEventImpression(null, layout, impressionListener, null);
    }

    /**
     * The given item is bound into the default group, so it is tracked but never packed.
     */
    public void bindEventImpression(@NonNull ImpressionItem item, @NonNull ImpressionView layout,
                               @Nullable OnImpressionListener impressionListener) {
        bindEventImpression(item, layout, impressionListener, null);
    }

    public void bindImpression(@NonNull ImpressionGroup group, @NonNull ImpressionItem item,
                               @NonNull ImpressionView layout, @Nullable OnImpressionListener impressionListener,
                               boolean needRecordDuration) {
        bindImpression(group, item, layout, impressionListener, null, needRecordDuration);
    }

    /***
     * Bind an impression recorder to a view, but do NOT count required impression duration
     */
    public void bindEventImpression(@NonNull ImpressionView layout,
                                    @Nullable OnVisibilityChangedListener visibilityChangedListener) {
        bindEventImpression(null, layout, null, visibilityChangedListener);
    }

    public void bindEventImpression(@NonNull ImpressionItem item, @NonNull ImpressionView layout,
                                    @Nullable OnVisibilityChangedListener visibilityChangedListener) {
        bindEventImpression(item, layout, null, visibilityChangedListener);
    }

    public void bindImpression(@NonNull ImpressionGroup group, @NonNull ImpressionItem item,
                               @NonNull ImpressionView layout, @Nullable OnVisibilityChangedListener visibilityChangedListener,
                               boolean needRecordDuration) {
        bindImpression(group, item, layout, null, visibilityChangedListener, needRecordDuration);
    }

    /**
     * All event bindings funnel here: a missing item becomes the default item, the group is always
     * the default group, and duration recording is off.
     */
    private void bindEventImpression(@Nullable ImpressionItem item, @NonNull ImpressionView layout,
                                     @Nullable OnImpressionListener onImpressionListener,
                                     @Nullable OnVisibilityChangedListener visibilityChangedListener) {
        if (item == null) {
            item = makeDefaultItem();
        }
        bindImpression(makeDefaultGroup(), item, layout, onImpressionListener, visibilityChangedListener, false);
    }

    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    public void bindImpression(@NonNull ImpressionGroup group, @NonNull ImpressionItem item,
                               @NonNull ImpressionView layout, @Nullable OnImpressionListener impressionListener,
                               @Nullable OnVisibilityChangedListener visibilityChangedListener,
                               boolean needRecordDuration) {
        // Null arguments return without binding anything.
        if (group == null || item == null || layout == null) {
            return;
        }

        // The Impression is built only on an item's first bind; later binds reuse it, so the
        // listeners and needRecordDuration passed then are ignored.
        Impression impression = mImpressionMap.get(item);
        if (impression == null) {
            impression = new Impression.Builder()
                    .setMinValidDuration(item.getMinValidDuration())
                    .setMinViewabilityDuration(item.getMinViewablityDuration())
                    .setMinViewablityPercentage(item.getMinViewabilityPercentage())
                    .setRecordDuration(needRecordDuration)
                    .setOnImpressionListener(impressionListener)
                    .setOnVisibilityChangedListener(visibilityChangedListener)
                    .build();
            mImpressionMap.put(item, impression);
        }
        // Each view bound to the same item receives the same Impression object.
        layout.bindImpression(impression);

        // The view is added once; its null value only marks membership.
        if (!mImpressionViews.containsKey(layout)) {
            mImpressionViews.put(layout, null);
        }

        List<ImpressionItem> impressions = mGroupImpressions.get(group);
        if (impressions == null) {
            impressions = new ArrayList<ImpressionItem>();
            mGroupImpressions.put(group, impressions);
        }
        if (!impressions.contains(item)) {
            impressions.add(item);
        }

        LruCacheSet<ImpressionItem> cachedImpressionItems = mCurrentScreenItems.get(group);
        if (cachedImpressionItems == null) {
            cachedImpressionItems = new LruCacheSet<ImpressionItem>(mMaxItemCount);
            mCurrentScreenItems.put(group, cachedImpressionItems);
        }
        // Adding also marks the item as most recently used and evicts the oldest once the group is
        // full; with size 2, binding A, B, then C leaves B and C.
        cachedImpressionItems.add(item);
    }

    /**
     * The group comes from the message's imp_group_* fields; when it cannot be parsed it is null
     * and the overload below drops the message.
     */
    public void onWebImpression(JSONObject object) {
        if (object == null) {
            return;
        }

        ImpressionGroup newGroup = parseWebImpressionGroup(object);
        onWebImpression(newGroup, object);
    }

    public void onWebImpression(ImpressionGroup group, JSONObject object) {
        if (group == null || object == null) {
            return;
        }

        // Items under impressions_in are started and those under impressions_out are paused;
        // in-items are handled first, so an item listed in both ends up paused.
        JSONArray impIn = object.optJSONArray("impressions_in");
        List<ImpressionItem> newItems = parseWebImpressionItems(impIn);
        if (newItems != null && !newItems.isEmpty()) {
            onWebImpression(group, newItems, true);
        }

        JSONArray impOut = object.optJSONArray("impressions_out");
        newItems = parseWebImpressionItems(impOut);
        if (newItems != null && !newItems.isEmpty()) {
            onWebImpression(group, newItems, false);
        }
    }

    public void onWebImpression(ImpressionGroup group, List<ImpressionItem> items, boolean visibility) {
        for (ImpressionItem item : items) {
            onWebImpression(group, item, visibility);
        }
    }

    public void onWebImpression(ImpressionGroup group, ImpressionItem item, boolean visibility) {
        if (group == null || item == null) {
            return;
        }

        // Web impressions always record duration and carry no listeners or viewability percentage;
        // as with native binding, an existing Impression is reused.
        Impression impression = mImpressionMap.get(item);
        if (impression == null) {
            impression = new Impression.Builder()
                    .setMinValidDuration(item.getMinValidDuration())
                    .setMinViewabilityDuration(item.getMinViewablityDuration())
                    .setRecordDuration(true)
                    .build();
            mImpressionMap.put(item, impression);
        }

        List<ImpressionItem> impressions = mGroupImpressions.get(group);
        if (impressions == null) {
            impressions = new ArrayList<ImpressionItem>();
            mGroupImpressions.put(group, impressions);
        }
        if (!impressions.contains(item)) {
            impressions.add(item);
        }

        if (mCurrentScreenWebImpressions == null) {
            mCurrentScreenWebImpressions = new HashMap<Impression, Object>();
        }

        // Visible items start and join the set while hidden ones pause and leave it, so
        // resumeWebImpressions restarts only those still on screen.
        if (visibility) {
            impression.start();
            mCurrentScreenWebImpressions.put(impression, sObject);
        } else {
            impression.pause();
            mCurrentScreenWebImpressions.remove(impression);
        }
    }

    /**
     * Returns null when imp_group_list_type is missing or negative or imp_group_key_name is empty.
     */
    private ImpressionGroup parseWebImpressionGroup(JSONObject object) {
        ImpressionGroup group = null;
        if (object != null) {
            int listType = object.optInt("imp_group_list_type", -1);
            String keyName =  object.optString("imp_group_key_name");

            String extraStr =  object.optString("imp_group_extra");

            if (listType >= 0 && !TextUtils.isEmpty(keyName)) {
                if (mCachedWebGroups == null) {
                    mCachedWebGroups = new HashMap<String, ImpressionGroup>();
                }
                // List type 3 with key name feed gives "3:feed"; the extra is parsed only when a
                // new group is built, so a later message with a different extra keeps the cached
                // one.
                String key = listType + ":" + keyName;
                group = mCachedWebGroups.get(key);
                if (group == null) {
                    JSONObject extra = null;
                    if (!TextUtils.isEmpty(extraStr)) {
                        try {
                            // Malformed extra JSON leaves extra null rather than rejecting the
                            // group.
                            extra = new JSONObject(extraStr);
                        } catch (JSONException e) {
                            // Ignore it
                        }
                    }
                    group = makeGroup(listType, keyName, extra);
                    mCachedWebGroups.put(key, group);
                }
            }
        }

        return group;
    }

    /**
     * Returns null for a missing or empty array and skips entries that fail to parse, so a
     * non-null result can still be empty.
     */
    private List<ImpressionItem> parseWebImpressionItems(JSONArray array) {
        List<ImpressionItem> items = null;

        if (array != null && array.length() != 0) {
            items = new ArrayList<ImpressionItem>();
            for (int i = 0, size = array.length(); i < size; i++) {
                ImpressionItem item = parseWebImpressionItem(array.optJSONObject(i));
                if (item != null) {
                    items.add(item);
                }
            }
        }

        return items;
    }

    /**
     * Applies the same rules as group parsing to imp_item_type and imp_item_id.
     */
    private ImpressionItem parseWebImpressionItem(JSONObject object) {
        ImpressionItem item = null;
        if (object != null) {
            int itemType = object.optInt("imp_item_type", -1);
            String itemId =  object.optString("imp_item_id");

            String extraStr =  object.optString("imp_item_extra");

            if (itemType >= 0 && !TextUtils.isEmpty(itemId)) {
                if (mCachedWebItems == null) {
                    mCachedWebItems = new WeakValueMap<String, ImpressionItem>();
                }
                // Reusing the cached instance keeps one object per type and id while it is still
                // referenced, so mImpressionMap finds the same Impression across messages.
                String key = itemType + ":" + itemId;
                item = mCachedWebItems.get(key);
                if (item == null) {
                    JSONObject extra = null;
                    if (!TextUtils.isEmpty(extraStr)) {
                        try {
                            extra = new JSONObject(extraStr);
                        } catch (JSONException e) {
                            // Ignore it
                        }
                    }
                    item = makeItem(itemType, itemId, extra);
                    mCachedWebItems.put(key, item);
                }
            }
        }

        return item;
    }

    /**
     * Resumes each tracked view, then every web impression still marked visible.
     */
    public void resumeImpressions() {
        for (ImpressionView view : mImpressionViews.keySet()) {
            view.resumeImpression();
        }
        resumeWebImpressions();
    }

    /**
     * Pauses each tracked view, then every web impression marked visible, which stay in the set so
     * a later resume restarts them.
     */
    public void pauseImpressions() {
        for (ImpressionView view : mImpressionViews.keySet()) {
            view.pauseImpression();
        }
        pauseWebImpressions();
    }

    public void resumeWebImpressions() {
        if (mCurrentScreenWebImpressions != null && !mCurrentScreenWebImpressions.isEmpty()) {
            for (Impression impression : mCurrentScreenWebImpressions.keySet()) {
                impression.start();
            }
        }
    }

    public void pauseWebImpressions() {
        if (mCurrentScreenWebImpressions != null && !mCurrentScreenWebImpressions.isEmpty()) {
            for (Impression impression : mCurrentScreenWebImpressions.keySet()) {
                impression.pause();
            }
        }
    }

    /**
     * Drops all tracked state and cached web objects; the static default group and item survive,
     * and adapters stay registered with the observers.
     */
    public void reset() {
        mGroupImpressions.clear();
        mCurrentScreenItems.clear();
        mImpressionMap.clear();
        mImpressionViews.clear();
        mBusinessExtras.clear();
        if (mCurrentScreenWebImpressions != null) {
            mCurrentScreenWebImpressions.clear();
        }
        if (mCachedWebGroups != null) {
            mCachedWebGroups.clear();
        }
        if (mCachedWebItems != null) {
            mCachedWebItems.clear();
        }
    }

    /**
     * Lazily creates the shared default group with list type -1 and no extra.
     */
    private ImpressionGroup makeDefaultGroup() {
        if (sDefaultGroup == null) {
            sDefaultGroup = makeGroup(-1, DEFAULT_GROUP, null);
        }

        return sDefaultGroup;
    }

    /**
     * Lazily creates the shared default item with type 0 and no extra.
     */
    private ImpressionItem makeDefaultItem() {
        if (sDefaultItem == null) {
            sDefaultItem = makeItem(0, "", null);
        }

        return sDefaultItem;
    }

    /**
     * Returns a group that reports exactly the captured values.
     */
    private static ImpressionGroup makeGroup(final int listType, final String keyName, final JSONObject extra) {
        return new ImpressionGroup() {

            @Override
            public int getListType() {
                return listType;
            }

            @Override
            public String getKeyName() {
                return keyName;
            }

            @Override
            public JSONObject getExtra() {
                return extra;
            }
        };
    }

    /**
     * Items built here have zero minimum valid and viewability durations and a zero viewability
     * percentage.
     */
    private static ImpressionItem makeItem(final int type, final String id, final JSONObject extra) {
        return new ImpressionItem() {

            @Override
            public long getMinValidDuration() {
                return 0;
            }

            @Override
            public long getMinViewablityDuration() {
                return 0;
            }

            @Override
            public float getMinViewabilityPercentage() {
                return 0;
            }

            @Override
            public int getImpressionType() {
                return type;
            }

            @Override
            public String getImpressionId() {
                return id;
            }

            @Override
            public JSONObject getImpressionExtras() {
                return extra;
            }
        };
    }

    /**
     * Subclass hook that turns one group and its non-empty entry array into a result; returning
     * null leaves that group out of the packed list.
     */
    protected abstract T packGroup(ImpressionGroup group, JSONArray array);
}
