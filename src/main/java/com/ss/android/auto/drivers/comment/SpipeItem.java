/*
 * Holds the cached stats and the current user's action state for one content item, whose ids come
 * from ItemIdInfo. extractFields loads counts and flags from JSON, and updateBasicField merges a
 * second copy of the same item into this one. UserActionState applies a partial update in which
 * Integer.MIN_VALUE marks fields to leave alone. needRefreshStats gates refetching of stats by two
 * timestamps, and getItemKey builds the string key that PostMessageThread stamps onto new
 * comments.
 */
package com.ss.android.auto.drivers.comment;

import com.bytedance.common.utility.StringUtils;
import com.bytedance.frameworks.baselib.network.http.util.UrlBuilder;

import org.json.JSONObject;

public class SpipeItem extends ItemIdInfo {
    /**
     * Both intervals feed needRefreshStats. They evaluate to 600000 and 20000, which are ten
     * minutes and twenty seconds when timestamps are in milliseconds.
     */
    public static final long STATS_REFRESH_INTERVAL = 10 * 60 * 1000;
    public static final long STATS_RETRY_INTERVAL = 20 * 1000;

    public static final int ACTION_ID_DIGG = 1;
    public static final int ACTION_ID_BURY = 2;
    public static final int ACTION_ID_DOWNLOAD = 3;
    public static final int ACTION_ID_REPIN = 4;
    public static final int ACTION_ID_UNREPIN = 5;
    public static final int ACTION_ID_PLAY = 6;
    public static final int ACTION_ID_SHARE = 7;
    public static final int ACTION_ID_COMMENT = 8;
    public static final int ACTION_ID_DISLIKE = 9;
    public static final int ACTION_ID_UNDISLIKE = 10;
    public static final int ACTION_ID_SHARE_WEIXIN = 11;
    public static final int ACTION_ID_SHARE_WX_MOMENTS = 12;
    public static final int ACTION_ID_SHARE_SYSTEM = 13;
    public static final int ACTION_ID_SHARE_QQ = 15;
    public static final int ACTION_ID_SHARE_QZONE = 17;
    public static final int ACTION_ID_LIKE = 18;
    public static final int ACTION_ID_UNLIKE = 19;
    public static final int ACTION_ID_SHARE_DINGDING = 20;

    public static final String KEY_UGC_USER = "user_info";
    public static final String KEY_PGC_USER = "media_info";
    public static final String KEY_MEDIA_ID = "media_id";

    public static final String KEY_GROUP_ID = "group_id";
    public static final String KEY_TAG = "tag";
    public static final String KEY_ITEM_ID = "item_id";
    public static final String KEY_AGGR_TYPE = "aggr_type";
    public static final String KEY_BEHOT_TIME = "behot_time";
    public static final String KEY_IMPRESSION_TIMESTAMP = "impression_timestamp";
    public static final String KEY_COMMENT_COUNT = "comment_count";
    public static final String KEY_DIGG_COUNT = "digg_count";
    public static final String KEY_BURY_COUNT = "bury_count";
    public static final String KEY_USER_DIGG = "user_digg";
    public static final String KEY_USER_BURY = "user_bury";
    public static final String KEY_REPIN_COUNT = "repin_count";
    public static final String KEY_USER_REPIN = "user_repin";
    public static final String KEY_USER_REPIN_TIME = "user_repin_time";
    public static final String KEY_COMMENT_LIST = "comments";
    public static final String KEY_ZZ_COMMENT_LIST = "zzcomment";
    public static final String KEY_SHARE_URL = "share_url";
    public static final String KEY_ALERT_TEXT = "alert_text";
    public static final String KEY_INFO_FLAG = "info_flag";
    public static final String KEY_USER_LIKE = "user_like";
    public static final String KEY_USER_LIKE_COUNT = "like_count";
    public static final String LEVEL = "level";

    public static final String KEY_USER_LIKE_DESC = "like_desc";
    public static final String KEY_GALLARY_IMAGE_COUNT = "gallary_image_count";
    public static final String KEY_GALLARY_FLAG = "gallary_flag";
    public static final String KEY_USER_INFO = "user_info";
    
    /**
     * Each mask is a distinct single bit, so several can be OR-ed into one int and tested with &.
     */
    public static final int MASK_SHOW_LIKE = 0x01;
    public static final int MASK_SHOW_WEIXIN = 0x02;
    public static final int MASK_SHOW_MOMENTS = 0x04;

    final public ItemType mItemType;

    /**
     * Last stats refresh time. needRefreshStats compares against it, and updateBasicField only
     * ever moves it forward.
     */
    public long mStatsTimestamp;
    public long mReadTimestamp;
    public long mImpressionTimestamp;

    /**
     * Time of the last stats attempt; 0 or less means no attempt is recorded.
     */
    public long mTryStatsTime;
    public int mLevel;
    public long mBehotTime;
    public String mShareUrl;
    public int mDiggCount;
    public int mBuryCount;
    public boolean mUserDigg;
    public boolean mUserBury;

    public boolean mUserLike;
    public int mLikeCount;
    public int mRepinCount;
    public int mCommentCount;
    public String mTag;
    public boolean mUserDislike;

    public boolean mUserRepin;
    public long mUserRepinTime;

    public boolean mBanComment;

    public boolean mDeleted;

    /**
     * Both constructors start with comments allowed and the item not deleted; the item type cannot
     * change afterwards.
     */
    public SpipeItem(ItemType item_type, long group_id) {
        super(group_id);
        mBanComment = false;
        mDeleted = false;
        mItemType = item_type;
    }

    public SpipeItem(ItemType item_type, long group_id, long item_id, int aggr_type) {
        super(group_id, item_id, aggr_type);
        mBanComment = false;
        mDeleted = false;
        mItemType = item_type;
    }

    /**
     * True only when the stats are older than STATS_REFRESH_INTERVAL and either no attempt is
     * recorded or the last one is at least STATS_RETRY_INTERVAL old. Example: stats at 0, last try
     * at 650000, now 660000. 660000 > 600000 holds, but 10000 < 20000, so the result stays false
     * until now reaches 670000.
     */
    public boolean needRefreshStats(long now) {
        return now - mStatsTimestamp > STATS_REFRESH_INTERVAL && (mTryStatsTime <= 0 || now -
                mTryStatsTime >= STATS_RETRY_INTERVAL);
    }


    /**
     * Returns false here, and skipDedup follows it, so a subclass overriding isPhony changes both.
     */
    public boolean isPhony() {
        return false;
    }

    @Override
    public boolean skipDedup() {
        return isPhony();
    }

    public ItemType getItemType() {
        return mItemType;
    }

    /**
     * Uses the item id when it is positive, else the group id, then appends the tag, with null
     * read as empty. Item 7 with tag "news" gives "7news"; item 0, group 42 and no tag gives "42".
     */
    @Override
    public String getItemKey() {
        String tag = mTag == null ? "" : mTag;
        return ((mItemId > 0) ? mItemId : mGroupId) + tag;
    }

    public String getTag() {
        return mTag;
    }

    public long getTopCommentId() {
        return 0;
    }

    /**
     * Missing keys fall back to defaults: the tag and share URL to "", the numbers to 0. The user
     * flags are true only for a positive number, so 0, a missing key or a negative value leaves
     * them false. Level, timestamps, dislike and repin state are not read.
     */
    public void extractFields(JSONObject jsonObj) {
        this.mTag = jsonObj.optString(KEY_TAG, "");
        this.mBehotTime = jsonObj.optLong(KEY_BEHOT_TIME);
        this.mShareUrl = jsonObj.optString(KEY_SHARE_URL);
        this.mCommentCount = jsonObj.optInt(KEY_COMMENT_COUNT);
        this.mDiggCount = jsonObj.optInt(KEY_DIGG_COUNT);
        this.mBuryCount = jsonObj.optInt(KEY_BURY_COUNT);
        this.mRepinCount = jsonObj.optInt(KEY_REPIN_COUNT);
        this.mLikeCount = jsonObj.optInt(SpipeItem.KEY_USER_LIKE_COUNT);
        this.mUserDigg = jsonObj.optInt(KEY_USER_DIGG) > 0;
        this.mUserBury = jsonObj.optInt(KEY_USER_BURY) > 0;
        this.mUserLike = jsonObj.optInt(KEY_USER_LIKE) > 0;
    }

    /**
     * Returns "" when there is no share URL. Otherwise it appends tt_from when non-empty, preceded
     * by wxshare_count=1 for the two listed values, then utm_source when non-empty. utm_medium and
     * utm_campaign are always added.
     */
    public String getShareUrlWithFrom(String tt_from, String utm_source) {
        if (StringUtils.isEmpty(mShareUrl)) {
            return "";
        } else {
            UrlBuilder builder = new UrlBuilder(mShareUrl);
            if (!StringUtils.isEmpty(tt_from)) {
                if ("weixin".equals(tt_from) || "weixin_moments".equals
                                (tt_from)) {
                    builder.addParam("wxshare_count", 1);
                }
                builder.addParam("tt_from", tt_from);
            }
            if (!StringUtils.isEmpty(utm_source)) {
                builder.addParam("utm_source", utm_source);
            }
            builder.addParam("utm_medium", "toutiao_android");
            builder.addParam("utm_campaign", "client_share");
            return builder.build();
        }
    }

    /**
     * Merges another copy of the same item into this one, and null is ignored. Timestamps only
     * move forward. Level, behot time, share URL, repin and comment counts and the like flag are
     * copied as they are, even when smaller or empty. Digg, bury and like counts keep the larger
     * value.
     */
    protected void updateBasicField(SpipeItem spipeItem) {
        if (null != spipeItem) {
            if (spipeItem.mStatsTimestamp > this.mStatsTimestamp) {
                this.mStatsTimestamp = spipeItem.mStatsTimestamp;
            }
            this.mLevel = spipeItem.mLevel;
            this.mBehotTime = spipeItem.mBehotTime;
            this.mShareUrl = spipeItem.mShareUrl;

            // The other copy's digg and bury flags are taken only when this copy has neither set,
            // so a vote already held here is not overwritten.
            if (!this.mUserDigg && !this.mUserBury) {
                this.mUserDigg = spipeItem.mUserDigg;
                this.mUserBury = spipeItem.mUserBury;
            }

            if (this.mBuryCount < spipeItem.mBuryCount) {
                this.mBuryCount = spipeItem.mBuryCount;
            }

            if (this.mDiggCount < spipeItem.mDiggCount) {
                this.mDiggCount = spipeItem.mDiggCount;
            }

            // Digg wins when both flags end up set, and any set flag forces its count to at least
            // 1. Example: this copy has no vote and digg count 0, and the other has mUserDigg true
            // with count 0; after the merge mUserDigg is true and mDiggCount is 1.
            if (this.mUserDigg && this.mUserBury) {
                this.mUserBury = false;
            }

            if (this.mUserDigg) {
                // only have digg, can not has zero count
                if (this.mDiggCount <= 0) {
                    this.mDiggCount = 1;
                }

            }

            if (this.mUserBury) {
                if (this.mBuryCount <= 0) {
                    this.mBuryCount = 1;
                }
            }

            this.mUserLike = spipeItem.mUserLike;
            if (this.mLikeCount < spipeItem.mLikeCount) {
                this.mLikeCount = spipeItem.mLikeCount;
            }
            if (this.mUserLike) {
                if (this.mLikeCount <= 0) {
                    this.mLikeCount = 1;
                }
            }

            this.mRepinCount = spipeItem.mRepinCount;
            this.mCommentCount = spipeItem.mCommentCount;

            // A merge only ever switches dislike and repin on, never off. The repin time is copied
            // only along with a repin, and only when it is positive.
            if (spipeItem.mUserDislike) {
                this.mUserDislike = spipeItem.mUserDislike;
            }

            if (spipeItem.mUserRepin) {
                this.mUserRepin = spipeItem.mUserRepin;
                if (spipeItem.mUserRepinTime > 0){
                    this.mUserRepinTime = spipeItem.mUserRepinTime;
                }
            }

            if (this.mReadTimestamp < spipeItem.mReadTimestamp) {
                this.mReadTimestamp = spipeItem.mReadTimestamp;
            }

            if (this.mImpressionTimestamp < spipeItem.mImpressionTimestamp) {
                this.mImpressionTimestamp = spipeItem.mImpressionTimestamp;
            }
        }
    }

    /**
     * Carries a partial update of an item's counts and user flags, where a field left at
     * VALUE_KEEP_OLD means no change. Flag fields read as true for any positive value and false
     * for 0 or any other negative value.
     */
    public static class UserActionState {
        public static final int VALUE_KEEP_OLD = Integer.MIN_VALUE;

        public int diggCount; // 点赞数
        public int buryCount; // 踩数
        public int userDigg; // -2147483648：保持原状态
        				// 0：被取消赞；
        				// >0：被赞；
        public int userBury; // 同点赞状态

        public int commentCount; // 评论数
        public int userRepin; // 同踩状态
        public int userLike; // 同踩状态

        public int likeCount; // 喜欢数

        /**
         * 默认全部保持原状态
         * */
        public UserActionState() {
        	diggCount = VALUE_KEEP_OLD;
        	buryCount = VALUE_KEEP_OLD;
        	userDigg = VALUE_KEEP_OLD;
        	userBury = VALUE_KEEP_OLD;
        	commentCount = VALUE_KEEP_OLD;
        	userRepin = VALUE_KEEP_OLD;
        	userLike = VALUE_KEEP_OLD;
        	likeCount = VALUE_KEEP_OLD;
		}
        
        /**
         * All eight fields are checked. When none is set, applyNewStateToSpipeItem returns false
         * without touching the item.
         */
        public boolean isAllStateKeepOld() {
			return diggCount == VALUE_KEEP_OLD 
					&& buryCount == VALUE_KEEP_OLD
					&& userDigg == VALUE_KEEP_OLD
					&& userBury == VALUE_KEEP_OLD
					&& commentCount == VALUE_KEEP_OLD
					&& userRepin == VALUE_KEEP_OLD
					&& userLike == VALUE_KEEP_OLD
					&& likeCount == VALUE_KEEP_OLD;
		}

        /**
         *
         * 充实SpipeItem的状态，跳过保持原状态的值
         * 返回值：<i>true</i>代表SpipeItem的点赞数等更新，需要更新UI
         * */
        public boolean applyNewStateToSpipeItem(SpipeItem spipeItem) {
        	if (null == spipeItem || isAllStateKeepOld()) {
        		return false;
        	}

        	boolean needUpdateUI = false;
        	
        	// Set flag fields are always written, even when unchanged, but only a real change
        	// raises needUpdateUI; counts are written only when they differ. Example: userDigg 1
        	// on an item whose mUserDigg is false sets it true and returns true, while diggCount 5
        	// on an item already at 5 changes nothing.
        	if (userLike != VALUE_KEEP_OLD) {
                boolean userLikeBool = userLike > 0;
                if (userLikeBool != spipeItem.mUserLike) {
                    needUpdateUI = true;
                }
                spipeItem.mUserLike = userLikeBool;
            }

            if (likeCount != VALUE_KEEP_OLD && likeCount != spipeItem.mLikeCount) {
                spipeItem.mLikeCount = likeCount;
                needUpdateUI = true;
            }

            if (diggCount != VALUE_KEEP_OLD && diggCount != spipeItem.mDiggCount) {
                spipeItem.mDiggCount = diggCount;
                needUpdateUI = true;
            }
            if (buryCount != VALUE_KEEP_OLD && buryCount != spipeItem.mBuryCount) {
                spipeItem.mBuryCount = buryCount;
                needUpdateUI = true;
            }
            if (userDigg != VALUE_KEEP_OLD) {
                boolean userDiggBool = userDigg > 0;
                if (userDiggBool != spipeItem.mUserDigg) {
                    needUpdateUI = true;
                }
                spipeItem.mUserDigg = userDiggBool;
            }
            if (userBury != VALUE_KEEP_OLD) {
                boolean userBuryBool = userBury > 0;
                if (userBuryBool != spipeItem.mUserBury) {
                    needUpdateUI = true;
                }
                spipeItem.mUserBury = userBuryBool;
            }
            if (commentCount != VALUE_KEEP_OLD && commentCount != spipeItem.mCommentCount) {
                spipeItem.mCommentCount = commentCount;
                needUpdateUI = true;
            }
            if (userRepin != VALUE_KEEP_OLD) {
                boolean userRepinBool = userRepin > 0;
                if (userRepinBool != spipeItem.mUserRepin) {
                    needUpdateUI = true;
                }
                spipeItem.mUserRepin = userRepinBool;
            }
            return needUpdateUI;
        }
    }
}
