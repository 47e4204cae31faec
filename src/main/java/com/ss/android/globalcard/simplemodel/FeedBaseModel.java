/*
 * Shared base for feed card models: it holds the page and tracking context that callers set (feed
 * type, page, sub tab, series, entry source, category), style values for the staggered two-column
 * layout, and log_pb. Subclasses read getFeedType() to decide which item renders them.
 * getStaggerTitleLines measures a title at the stagger text size against the width of one column,
 * and getLogPb turns log_pb into a JSON string for the LogPbItem contract.
 */
package com.ss.android.globalcard.simplemodel;

import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;

import com.ss.android.basicapi.ui.simpleadapter.recycler.SimpleModel;
import com.ss.android.basicapi.ui.util.app.DimenHelper;
import com.ss.android.globalcard.bean.ImageUrlBean;
import com.ss.android.globalcard.bean.LogPbBean;

import org.json.JSONObject;

public abstract class FeedBaseModel extends SimpleModel implements LogPbItem {
    public LogPbBean log_pb;
    public ImageUrlBean video_thumb_url;
    /**
     * getPageId and setPageId neither read nor write this field; they use mPageId.
     */
    protected String pageId;
    /**
     * Starts at 0; subclasses in this package build their stagger items only when this is 1.
     */
    protected int mFeedType;
    protected String mPageId;
    protected String mSubTab;
    protected String mCarSeriesId;
    protected String mCarSeriesName;
    protected String mEnterFrom;
    protected String mCategoryName;

    public int getFeedType() {
        return mFeedType;
    }

    public void setFeedType(int feedType) {
        mFeedType = feedType;
    }

    public String getPageId() {
        return mPageId;
    }

    public void setPageId(String pageId) {
        mPageId = pageId;
    }

    public String getSubTab() {
        return mSubTab;
    }

    public void setSubTab(String subTab) {
        mSubTab = subTab;
    }

    public String getSeriesId() {
        return mCarSeriesId;
    }

    public void setSeriesId(String seriesId) {
        mCarSeriesId = seriesId;
    }

    public String getSeriesName() {
        return mCarSeriesName;
    }

    public void setSeriesName(String seriesName) {
        mCarSeriesName = seriesName;
    }

    public String getEnterFrom() {
        return mEnterFrom;
    }

    public void setEnterFrom(String enterFrom) {
        mEnterFrom = enterFrom;
    }

    public String getCategoryName() {
        return mCategoryName;
    }

    public void setCategoryName(String categoryName) {
        mCategoryName = categoryName;
    }

    /**
     * Pixel values converted from dp when each model is constructed; getStaggerTitleLines measures
     * with mStaggerTextSize but does not apply the line height.
     */
    protected int mStaggerTextSize = DimenHelper.dp2px(13f);
    protected int mStaggerLineHeight = DimenHelper.dp2px(18f);
    /**
     * These style values are only stored and returned by their accessors; nothing in this class
     * uses them for measuring.
     */
    protected int mStaggerBold = 0;
    protected String mStaggerColor = "#151515";
    protected float mStaggerAlpha = 1f;
    protected int mStaggerAcBold = 0;
    protected String mStaggerAcColor = "#3B5191";
    protected float mStaggerAcAlpha = 1f;


    public void setStaggerTextSize(int staggerTextSize) {
        mStaggerTextSize = staggerTextSize;
    }

    public int getStaggerLayoutTitleTextSize() {
        return mStaggerTextSize;
    }

    public int getStaggerLineHeight() {
        return mStaggerLineHeight;
    }

    public void setStaggerLineHeight(int staggerLineHeight) {
        mStaggerLineHeight = staggerLineHeight;
    }

    public int getStaggerBold() {
        return mStaggerBold;
    }

    public void setStaggerBold(int staggerBold) {
        mStaggerBold = staggerBold;
    }

    public String getStaggerColor() {
        return mStaggerColor;
    }

    public void setStaggerColor(String color) {
        mStaggerColor = color;
    }

    public float getStaggerAlpha() {
        return mStaggerAlpha;
    }

    public void setStaggerAlpha(float alpha) {
        mStaggerAlpha = alpha;
    }

    public int getStaggerAcBold() {
        return mStaggerAcBold;
    }

    public void setStaggerAcBold(int staggerAcBold) {
        mStaggerAcBold = staggerAcBold;
    }

    public String getStaggerAcColor() {
        return mStaggerAcColor;
    }

    public void setStaggerAcColor(String acColor) {
        mStaggerAcColor = acColor;
    }

    public float getStaggerAcAlpha() {
        return mStaggerAcAlpha;
    }

    public void setStaggerAcAlpha(float acAlpha) {
        mStaggerAcAlpha = acAlpha;
    }


    /**
     * Width of one staggered column in pixels: half the screen minus a 15dp margin and 20dp
     * padding. On a 1080px screen where 15dp is 45px and 20dp is 60px, this gives 540 - 45 - 60 =
     * 435. Integer division drops the odd pixel of an odd screen width.
     */
    protected int getStaggerLayoutWidth() {
        int layoutWidth = 0;
        int screenWidth = DimenHelper.screenWidth();
        int margin = DimenHelper.dp2px(15f);
        int padding = DimenHelper.dp2px(20f);
        layoutWidth = (screenWidth / 2) - margin - padding;
        return layoutWidth;
    }

    /**
     * Builds a throwaway StaticLayout at the stagger text size and column width, with spacing
     * multiplier 1.0 and no extra spacing, and returns how many lines the title wraps to. Every
     * call allocates a new paint and a new layout.
     */
    public int getStaggerTitleLines(String title) {
        TextPaint textPaint;
        textPaint = new TextPaint();
        textPaint.setTextSize(getStaggerLayoutTitleTextSize());
        StaticLayout titleStaticLayout = new StaticLayout(title, textPaint, getStaggerLayoutWidth(), Layout.Alignment.ALIGN_NORMAL, 1.0f, 0.0f, false);
        return titleStaticLayout.getLineCount();
    }

    /**
     * If log_pb is null, reading imprId throws inside the try, the broad catch swallows it, and
     * the empty object is returned as "{}".
     */
    @Override
    public String getLogPb() {
        JSONObject object = new JSONObject();
        try {
            object.put("impr_id", log_pb.imprId);
            object.put("channel_id", log_pb.channel_id);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return object.toString();
    }
}
