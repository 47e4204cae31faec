/*
 * Base class for one RecyclerView row: each item wraps a SimpleModel and supplies the view type,
 * layout and ViewHolder for it. onCreateHolder inflates getLayoutId() without attaching it, adds a
 * class-name label when SimpleAdapter.DEBUGABLE is set, then passes the view to createHolder;
 * bindView later fills the holder and can decode its payload with getPayloadsType. Most protected
 * state, such as position, neighbour types and blank types, is never assigned in this class and is
 * only exposed through getters.
 */
package com.ss.android.basicapi.ui.simpleadapter.recycler;

import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.List;

public abstract class SimpleItem<T extends SimpleModel> {
    /**
     * Starts true; nothing in this class clears it.
     */
    protected boolean mFirstBind = true;
    protected T mModel;
    protected int mPos;
    protected int mSubPos;
    protected int mSubId;
    protected int mDataCount;
    protected int mNextType;
    protected int mPreType;
    protected boolean mQuickScrolling;
    protected RecyclerView.LayoutManager mLayoutManager;
    protected boolean mIsSelected;
    protected boolean mIsFirst;// 只在本组中判断
    protected boolean mIsLast;// 只在本组中判断
    protected SimpleAdapter.SimpleClickListener mSimpleClickListener;
    protected boolean mIsNextItemFooter;
    protected boolean mIsPreItemHeader;
    protected int mCurBlankType;
    protected int mNextBlankType;
    protected int mPreBlankType;

    /**
     * When shell is true mModel stays null, so getModel returns null and getViewBlankType gives 0.
     */
    public SimpleItem(T model, boolean shell){
        if (!shell){
            mModel = model;
        }
    }

    /**
     * onCreateHolder calls getLayoutId and then createHolder with the inflated view; bindView gets
     * the payload list that getPayloadsType decodes.
     */
    public abstract int getViewType();
    protected abstract int getLayoutId();
    protected abstract RecyclerView.ViewHolder createHolder(View v);
    protected abstract void bindView(RecyclerView.ViewHolder holder, int position, List payloads);

    protected RecyclerView.ViewHolder onCreateHolder(final ViewGroup parent, LayoutInflater inflater) {
        // With attachToRoot false the parent only supplies layout params, and the RecyclerView
        // adds the view itself.
        final View convertView = inflater.inflate(getLayoutId(), parent, false);
        if (SimpleAdapter.DEBUGABLE){
            showItemTag(convertView);
        }
        return createHolder(convertView);
    }

    /**
     * Adds a small red class-name label only when the root is a RelativeLayout, LinearLayout or
     * FrameLayout; other roots are left unchanged. Sizes of -2 are WRAP_CONTENT.
     */
    private void showItemTag(View convertView) {
        if (ViewGroup.class.isAssignableFrom(convertView.getClass())) {
            TextView tv = new TextView(convertView.getContext());
            tv.setText("" + getClass().getSimpleName());
            tv.setTextColor(Color.RED);
            tv.setTextSize(10);
            tv.setBackgroundColor(0x33000000);
            if (convertView instanceof RelativeLayout){
                RelativeLayout pR = (RelativeLayout)convertView;
                RelativeLayout.LayoutParams lpR = new RelativeLayout.LayoutParams(-2, -2);
                lpR.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                pR.addView(tv, lpR);
            }else if (convertView instanceof LinearLayout){
                LinearLayout pL = (LinearLayout)convertView;
                LinearLayout.LayoutParams lpL = new LinearLayout.LayoutParams(-2, -2);
                // Index 0 places the label before all existing children.
                pL.addView(tv, 0, lpL);
            }else if (convertView instanceof FrameLayout){
                FrameLayout pF = (FrameLayout)convertView;
                FrameLayout.LayoutParams lpF = new FrameLayout.LayoutParams(-2, -2);
                lpF.gravity = Gravity.LEFT | Gravity.TOP;
                pF.addView(tv, lpF);
            }
        }
    }

    protected boolean isPinnedViewType() {
        return false;
    }

    protected boolean isFooterViewType() {
        return false;
    }

    /**
     * True only when the view type is SimpleType.FULL_SPAN_ITEM (2); the pinned and footer checks
     * stay false unless overridden.
     */
    protected boolean isFullSpanViewType() {
        return getViewType() == SimpleType.FULL_SPAN_ITEM;
    }

    protected int getViewBlankType(){
        return mModel == null ? 0 : mModel.getBlankType();
    }

    public void attached(RecyclerView.ViewHolder holder){

    }

    public void detached(RecyclerView.ViewHolder holder){

    }

    /**
     * Only the first payload counts: an Integer yields its value, and anything else or an empty
     * list gives -1. For example [3, "x"] gives 3, while ["x", 3] gives -1.
     */
    protected int getPayloadsType(List payloads){
        int payloadsType = -1;
        if (payloads.size() > 0){
            Object obj = payloads.get(0);
            if (obj != null && obj instanceof Integer){
                payloadsType = (Integer)obj;
            }
        }
        return payloadsType;
    }

    public T getModel(){
        return mModel;
    }

    public int getPos(){
        return mPos;
    }

    public boolean isFirst(){
        return mIsFirst;
    }

    public boolean isLast(){
        return mIsLast;
    }

    public int getSubPos(){
        return mSubPos;
    }

    public void setSubPos(int pos){
        mSubPos = pos;
    }

    public int getSubId() {
        return mSubId;
    }

    public void setSubId(int mSubId) {
        this.mSubId = mSubId;
    }

    public int getPreType(){
        return mPreType;
    }

    public int getNextType(){
        return mNextType;
    }

    public boolean isFirstBind(){
        return mFirstBind;
    }

    public boolean isQuickScroll(){
        return mQuickScrolling;
    }

    public boolean isSelected(){
        return mIsSelected;
    }

    public void setSelected(boolean newState){
        mIsSelected = newState;
    }

    /**
     * Both getters return the same object, so SimpleClickListener implements both listener
     * interfaces; it stays null unless something assigns it.
     */
    public View.OnClickListener getOnItemClickListener(){
        return mSimpleClickListener;
    }

    public View.OnLongClickListener getOnItemLongClickListener(){
        return mSimpleClickListener;
    }

    public boolean isNextItemFooter(){
        return mIsNextItemFooter;
    }

    public boolean isPreItemHeader(){
        return mIsPreItemHeader;
    }

    public int getCurBlankType() {
        return mCurBlankType;
    }

    public int getNextBlankType() {
        return mNextBlankType;
    }

    public int getPreBlankType() {
        return mPreBlankType;
    }

}
