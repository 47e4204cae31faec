/*
 * Keeps three ordered lists, headers, data items and footers, which together give the adapter's
 * positions in that order. Each append turns a model into a SimpleItem with createItem(false) and
 * gives it its own SimpleClickListener. The first time a view type is seen, it also stores a
 * separate createItem(true) prototype in mTypeToItemMap, which the adapter uses to create holders.
 * Footers count only when the data list has at least mMinCountToShow items. Removals leave both
 * type maps as they are, so a type stays registered once seen.
 */
package com.ss.android.basicapi.ui.simpleadapter.recycler;

import android.util.SparseArray;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public final class SimpleDataBuilder {

    private ArrayList<SimpleItem> mFooterList = new ArrayList<>();
    private ArrayList<SimpleItem> mHeaderList = new ArrayList<>();
    private ArrayList<SimpleItem> mItemList = new ArrayList<>();
    /**
     * Used as a set of view types seen so far; every stored value is 1.
     */
    private HashMap<Integer, Integer> mTypeMap = new HashMap<>();
    /**
     * Shared by reference with SimpleAdapter, so types added by later appends are visible to it
     * without another copyRef.
     */
    private SparseArray<SimpleItem> mTypeToItemMap = new SparseArray<>();
    private OnAppendListener mOnAppendListener;
    /**
     * Starts at 0, which always shows footers; each appendFooter call overwrites it, even when
     * createItem returns null.
     */
    private int mMinCountToShow;

    public SimpleDataBuilder setOnAppendListener(OnAppendListener onAppendListener) {
        mOnAppendListener = onAppendListener;
        return this;
    }

    public SimpleDataBuilder appendFooter(SimpleModel m, int minCount) {
        if (m != null) {
            SimpleItem simpleItem = m.createItem(false);
            mMinCountToShow = minCount;
            if (simpleItem != null) {
                simpleItem.mSimpleClickListener = new SimpleAdapter.SimpleClickListener();
                this.mFooterList.add(simpleItem);
                if (!mTypeMap.containsKey(simpleItem.getViewType())) {
                    mTypeMap.put(simpleItem.getViewType(), 1);
                    mTypeToItemMap.put(simpleItem.getViewType(), m.createItem(true));
                }
            }
        }
        return this;
    }

    public SimpleDataBuilder appendHeader(SimpleModel m) {
        if (m != null) {
            SimpleItem simpleItem = m.createItem(false);
            if (simpleItem != null) {
                simpleItem.mSimpleClickListener = new SimpleAdapter.SimpleClickListener();
                this.mHeaderList.add(simpleItem);
                if (!mTypeMap.containsKey(simpleItem.getViewType())) {
                    mTypeMap.put(simpleItem.getViewType(), 1);
                    mTypeToItemMap.put(simpleItem.getViewType(), m.createItem(true));
                }
            }
        }
        return this;
    }

    /**
     * Returns the new header's index in the header list, or -1 when the model or its item is null.
     */
    public int addHeader(SimpleModel m) {
        if (m != null) {
            SimpleItem simpleItem = m.createItem(false);
            if (simpleItem != null) {
                simpleItem.mSimpleClickListener = new SimpleAdapter.SimpleClickListener();
                this.mHeaderList.add(simpleItem);
                if (!mTypeMap.containsKey(simpleItem.getViewType())) {
                    mTypeMap.put(simpleItem.getViewType(), 1);
                    mTypeToItemMap.put(simpleItem.getViewType(), m.createItem(true));
                }
                return mHeaderList.size() - 1;
            }
        }
        return -1;
    }

    public SimpleDataBuilder append(List<? extends SimpleModel> items) {
        // Position -1 means the items are added to the end of the data list.
        return append(-1, items);
    }

    /**
     * pos is an index into the data list, not an adapter position: with two headers, append(0,
     * items) puts the first new item at adapter position 2. Any pos other than -1 must be within
     * 0..getDataCount(), or addAll throws.
     */
    public SimpleDataBuilder append(int pos, List<? extends SimpleModel> items) {
        if (items != null) {
            ArrayList<SimpleItem> tmp = new ArrayList<>();
            int i = 0;
            for (SimpleModel m : items) {
                if (m != null) {
                    SimpleItem item = m.createItem(false);
                    if (mOnAppendListener != null) {
                        // i counts non-null models, including those whose item is null, and the
                        // listener is called even when the item is null.
                        mOnAppendListener.onAppend(i, m, item);
                    }
                    if (item != null) {
                        item.mSimpleClickListener = new SimpleAdapter.SimpleClickListener();
                        tmp.add(item);
                        if (!mTypeMap.containsKey(item.getViewType())) {
                            mTypeMap.put(item.getViewType(), 1);
                            mTypeToItemMap.put(item.getViewType(), m.createItem(true));
                        }
                    }
                    i++;
                }
            }
            // Items are built into tmp first so a whole batch is inserted in one addAll.
            if (pos == -1) {
                mItemList.addAll(tmp);
            } else {
                mItemList.addAll(pos, tmp);
            }
        }
        return this;
    }

    public SimpleDataBuilder remove(Object object) {
        if (mItemList != null) {
            // Removes only the first matching entry of the data list; headers and footers are not
            // searched.
            mItemList.remove(object);
        }
        return this;
    }

    public SimpleDataBuilder remove(int index) {
        // Only the upper bound is checked; a negative index reaches ArrayList.remove, which
        // throws.
        if (mItemList != null && index < mItemList.size()) {
            mItemList.remove(index);
        }
        return this;
    }

    public SimpleDataBuilder removeFooter(SimpleItem simpleItem) {
        if (null == mFooterList || mFooterList.isEmpty()) {
            return this;
        }
        mFooterList.remove(simpleItem);
        return this;
    }

    public SimpleDataBuilder removeFooter(SimpleModel simpleModel) {
        if (null == mFooterList) {
            return this;
        }
        Iterator<SimpleItem> iterator = mFooterList.iterator();
        while (iterator.hasNext()) {
            SimpleItem simpleItem = iterator.next();
            // Removes every footer whose model equals the given one, not just the first.
            if (simpleItem.mModel.equals(simpleModel)) {
                iterator.remove();
            }
        }
        return this;
    }

    public SimpleDataBuilder removeFooter(int index) {
        if (mFooterList != null && index < mFooterList.size()) {
            mFooterList.remove(index);
        }
        return this;
    }

    public SimpleDataBuilder removeHeader(SimpleItem simpleItem) {
        if (null == mHeaderList || mHeaderList.isEmpty()) {
            return this;
        }
        mHeaderList.remove(simpleItem);
        return this;
    }

    public SimpleDataBuilder removeHeader(SimpleModel simpleModel) {
        if (null == mHeaderList) {
            return this;
        }
        Iterator<SimpleItem> iterator = mHeaderList.iterator();
        while (iterator.hasNext()) {
            SimpleItem simpleItem = iterator.next();
            // Removes every header whose model equals the given one.
            if (simpleItem.mModel.equals(simpleModel)) {
                iterator.remove();
            }
        }
        return this;
    }

    public SimpleDataBuilder removeHeader(int index) {
        if (mHeaderList != null && index < mHeaderList.size()) {
            mHeaderList.remove(index);
        }
        return this;
    }

    /**
     * Clears only the data items; headers and footers stay.
     */
    public SimpleDataBuilder removeAll() {
        mItemList.clear();
        return this;
    }

    public SimpleDataBuilder removeAllFooter() {
        if (mFooterList != null) {
            mFooterList.clear();
        }
        return this;
    }

    public SimpleDataBuilder removeAllHeader() {
        if (mHeaderList != null) {
            mHeaderList.clear();
        }
        return this;
    }

    /**
     * Returns the live list, so changes made through it skip the click listener and type
     * registration done by append.
     */
    public ArrayList<SimpleItem> getData() {
        return mItemList;
    }

    public ArrayList<SimpleItem> getFooterList() {
        return mFooterList;
    }

    public ArrayList<SimpleItem> getHeaderList() {
        return mHeaderList;
    }

    public int getDataCount() {
        return this.mItemList.size();
    }

    public int getHeaderCount() {
        return this.mHeaderList.size();
    }

    public int getFooterCount() {
        // With mMinCountToShow 10, nine data items give 0 footers and ten give the full footer
        // list size.
        return (mItemList.size() >= mMinCountToShow) ? this.mFooterList.size() : 0;
    }

    public int getTotalCount() {
        return getHeaderCount() + getDataCount() + getFooterCount();
    }

    boolean isHeaderPos(int pos) {
        return (getHeaderCount() > 0 && pos < getHeaderCount() && pos >= 0);
    }

    boolean isFooterPos(int pos) {
        return (getFooterCount() > 0 && pos >= getHeaderCount() + getDataCount()
                && pos < getHeaderCount() + getDataCount() + getFooterCount());
    }

    boolean isFullSpanPos(int pos) {
        // Whether the item itself reports a full-span type; null for positions without an item.
        return (get(pos) != null && get(pos).isFullSpanViewType());
    }

    /**
     * With 1 header, 3 items and 2 shown footers, position 0 is the header, 1 to 3 are data
     * indexes 0 to 2, 4 and 5 are footer indexes 0 and 1, and 6 or -1 give null.
     */
    public SimpleItem get(int pos) {
        if (pos >= getHeaderCount() && pos < getHeaderCount() + getDataCount()) {
            return mItemList.get(pos - getHeaderCount());
        } else if (getHeaderCount() > 0 && pos < getHeaderCount() && pos >= 0) {
            return mHeaderList.get(pos);
        } else if (getFooterCount() > 0 && pos >= getHeaderCount() + getDataCount()
                && pos < getHeaderCount() + getDataCount() + getFooterCount()) {
            return mFooterList.get(pos - getHeaderCount() - getDataCount());
        } else {
            return null;
        }
    }

    /**
     * Checks headers, then data, then footers, in that order; footers are included even when
     * getFooterCount hides them. A null filter gives an empty list.
     */
    public List<SimpleItem> filter(Filterable filterable) {
        final List<SimpleItem> list = new ArrayList<>();
        if (filterable != null) {
            for (SimpleItem simpleItem : mHeaderList) {
                if (filterable.onFilter(simpleItem)) {
                    list.add(simpleItem);
                }
            }
            for (SimpleItem simpleItem : mItemList) {
                if (filterable.onFilter(simpleItem)) {
                    list.add(simpleItem);
                }
            }
            for (SimpleItem simpleItem : mFooterList) {
                if (filterable.onFilter(simpleItem)) {
                    list.add(simpleItem);
                }
            }
        }
        return list;
    }

    public SparseArray<SimpleItem> getTypeMap() {
        return mTypeToItemMap;
    }

    public int getMinCountToShow() {
        return mMinCountToShow;
    }

    public interface OnAppendListener {
        void onAppend(int pos, SimpleModel simpleModel, SimpleItem simpleItem);
    }

}
