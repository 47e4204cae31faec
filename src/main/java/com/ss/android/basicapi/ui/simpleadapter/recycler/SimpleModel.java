/*
 * Serializable base for list data models: it carries server identity, display and storage metadata
 * as plain fields, and each subclass produces the SimpleItem that renders it through createItem.
 * None of the setters check their input, and every field here is included when a model is
 * serialized.
 */
package com.ss.android.basicapi.ui.simpleadapter.recycler;

import java.io.Serializable;

public abstract class SimpleModel implements ServerData, Serializable {
    // item 服务端
    protected String mServerType;
    protected String mServerId;
    // 热点时间显示
    protected String behot_time;
    // 存储用时间
    protected long mSaveTime;
    // 用于消重
    protected boolean duplicate;
    // 是否为头部,不是头部即为正文
    protected boolean isHeader;
    protected int blank_type;
    // 是否为本地新闻
    protected boolean isNative;
    // sort cursor
    protected String mSortCursor;

    @Override
    public String getServerId() {
        return mServerId;
    }

    @Override
    public String getServerType() {
        return mServerType;
    }

    @Override
    public void setServerType(String s) {
        mServerType = s;
    }

    @Override
    public void setServerId(String s) {
        mServerId = s;
    }

    @Override
    public String getHotTime() {
        return behot_time;
    }

    @Override
    public void setHotTime(String hotTime) {
        behot_time = hotTime;
    }

    public long getSaveTime() {
        return mSaveTime;
    }

    public void setSaveTime(long mSaveTime) {
        this.mSaveTime = mSaveTime;
    }

    /**
     * The key is the server id itself, so setServerId also changes getKey and two models with the
     * same id share a key; a null id gives a null key.
     */
    @Override
    public String getKey() {
        return mServerId;
    }

    @Override
    public boolean isDuplicate() {
        return duplicate;
    }

    @Override
    public void setDuplicate(boolean dup) {
        duplicate = dup;
    }

    public boolean isHeader(){
        return isHeader;
    }

    public void setHeader(boolean isHeader){
        this.isHeader = isHeader;
    }

    /**
     * Read by SimpleItem.getViewBlankType; defaults to 0.
     */
    public int getBlankType(){
        return blank_type;
    }

    public void setBlankType(int blankType){
        this.blank_type = blankType;
    }

    public boolean isNative(){
        return isNative;
    }

    public void setNative(boolean isNative){
        this.isNative = isNative;
    }

    public void setSortCursor(String c){
        mSortCursor = c;
    }

    public String getSortCursor(){
        return mSortCursor;
    }

    /**
     * Factory for the list item that shows this model; SimpleItem's constructor keeps the model
     * only when its shell argument is false.
     */
    public abstract SimpleItem createItem(boolean shell);
}
