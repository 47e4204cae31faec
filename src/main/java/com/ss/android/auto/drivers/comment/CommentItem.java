/*
 * Turns one comment JSON object into public fields and can write a subset of them back out.
 * extractFields takes the id from "id" or else "comment_id", requires "text", reads everything
 * else leniently with opt lookups, formats the creation time with one shared formatter and
 * recurses into any reply list. It also keeps the raw media JSON as a string, which toZZJsonObject
 * later re-parses so the output carries it as a nested object.
 */
package com.ss.android.auto.drivers.comment;

import android.text.TextUtils;

import com.bytedance.common.utility.StringUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CommentItem{
    public long mId;
    public long mUserId;
    public String mUserName;
    public String mContent;
    public String mAvatar;
    public String mPlatform;
    public long mGroupId;
    public long mItemId;
    public int mAggrType;
    public long mPushlishTime;
    public boolean mVerified;
    public int mIsPgcAuthor;
    public boolean mFromFriend;
    public String mVerifiedReason;
    public String mUserProfileUrl;
    public boolean mIsFollowing;
    public int mRelation;
    public int mCommentCount;
    public int mDiggCount;
    public int mBuryCount;
    public String mExpirePlatform;
    public String  mOpenUrl;
    public boolean mHasRef;
    public boolean mUserDigg;
    public boolean mUserBury;
    public boolean mIsFollowed;
    public String mDescription;
    public String mMediaId;
    public String mMediaName;
    public String mMediaUrl;
    public String mMediaInfoJson;

    public String mTimeStr = "";
    /**
     * Static, so every instance shares this month-day hour:minute formatter; it uses the default
     * locale and time zone.
     */
    private static SimpleDateFormat mFmt = new SimpleDateFormat("MM-dd HH:mm");

    public List<CommentItem> mReplyList;

    public String key;


    /**
     * Throws JSONException when neither id key exists or "text" is absent, because only those two
     * use throwing getters; every other missing key falls back to 0, false or an empty string.
     */
    public  void extractFields(JSONObject json) throws JSONException {
        if (json.has("id")) {
            mId = json.getLong("id");
        } else if (json.has("comment_id")) {
            mId = json.getLong("comment_id");
        } else{
            throw new JSONException("must have comment id");
        }
        mGroupId = json.optLong("group_id");
        mItemId = json.optLong("item_id");
        mAggrType = json.optInt("aggr_type");
        mPushlishTime = json.optLong("create_time");
        mUserName = json.optString("user_name");
        // "screen_name" is read only when "user_name" is missing or empty. The avatar below falls
        // back to "avatar_url" in the same way.
        if (StringUtils.isEmpty(mUserName))  mUserName = json.optString("screen_name");
        mIsPgcAuthor = json.optInt("is_pgc_author", 0);
        mContent = json.getString("text");
        mAvatar = json.optString("user_profile_image_url");
        if (StringUtils.isEmpty(mAvatar)) mAvatar = json.optString("avatar_url");
        mPlatform = json.optString("platform");
        mVerified = json.optBoolean("user_verified");
        mVerifiedReason = json.optString("verified_reason");
        mUserId = json.optLong("user_id");
        mUserProfileUrl = json.optString("user_profile_url");
        mCommentCount = json.optInt("reply_count");
        mDiggCount = json.optInt("digg_count");
        mBuryCount = json.optInt("bury_count");
        mOpenUrl = json.optString("open_url");
        // The digg and bury flags become true only for positive ints, so 0, negative or missing
        // values all read as false.
        mUserDigg = json.optInt("user_digg") > 0;
        mUserBury = json.optInt("user_bury") > 0;
        mDescription = json.optString("additional_info");
        // create_time is in seconds and Date takes milliseconds, so 1700 becomes 1,700,000 ms. A
        // missing time gives 0, which formats as the epoch in local time.
        mTimeStr = mFmt.format(new Date(mPushlishTime * 1000));

        if(json.has("is_blocked")){
        }

        if(json.has("is_blocking")){
        }

        if (json.has("reply_list")) {
            JSONArray replyList = json.optJSONArray("reply_list");
            if (replyList != null) {
                int count = replyList.length();
                mReplyList = new ArrayList<CommentItem>(count);
                for (int i = 0; i < count; ++i) {
                    JSONObject replyJson = replyList.optJSONObject(i);
                    CommentItem commentReplyItem = new CommentItem();
                    // A reply that throws JSONException, for example one with no id or text, is
                    // logged and skipped, so mReplyList can hold fewer entries than the array.
                    try {
                        commentReplyItem.extractFields(replyJson);
                        mReplyList.add(commentReplyItem);
                    } catch(JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        }


        //media
        JSONObject mediaInfo = json.optJSONObject("media_info");
        // The media fields stay null when "media_info" is absent or is not an object.
        if(mediaInfo != null) {
            mMediaInfoJson = mediaInfo.toString();
            mMediaName = mediaInfo.optString("name");
            mMediaId = mediaInfo.optString("media_id");
            if (!StringUtils.isEmpty(mMediaId)) {
                // Built only for a non-empty media id, so an empty id leaves mMediaUrl null.
                mMediaUrl = "http://www.toutiao.com/m" + mMediaId +"/";
            }
        }
    }

    /**
     * Writes id, text, user id, user name and avatar, plus media_info when one was parsed. A put
     * failure is logged and the partly filled object is still returned.
     */
    public JSONObject toZZJsonObject(){
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("comment_id",mId);
            jsonObject.put("text",mContent);
            jsonObject.put("user_id",mUserId);
            jsonObject.put("user_name",mUserName);
            if (!TextUtils.isEmpty(mMediaInfoJson)) {
                // Re-parses the stored string so the output holds a JSON object rather than a
                // quoted string.
                jsonObject.put("media_info", new JSONObject(mMediaInfoJson));
            }
            jsonObject.put("avatar_url",mAvatar);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

}
