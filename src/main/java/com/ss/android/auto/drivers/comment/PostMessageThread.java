/*
 * Posts a comment, reply or share on an item to CommentApi.PUBLISH_COMMENT and reports the outcome
 * to a Handler. A constructor fixes the item, text, platforms and reply target, and setters add
 * forum, read progress, group type and other flags. All of them must be called before run, which
 * reads the fields once to build the POST form. On a "success" response run sends MSG_POST_OK
 * carrying a parsed CommentItem, and every other outcome sends MSG_POST_ERROR; both carry
 * mExtraArg unchanged in arg2.
 */
package com.ss.android.auto.drivers.comment;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.bytedance.common.utility.StringUtils;
import com.ss.android.common.AbsApiThread;
import com.ss.android.http.legacy.message.BasicNameValuePair;
import com.ss.android.proxy.NetworkUtilsProxy;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class PostMessageThread extends AbsApiThread {
    public static final int MSG_POST_OK = 1009;

    public static final int MSG_POST_ERROR = 1010;

    public static final int OP_ERROR_UNKNOWN = 18;
    
    final Handler mHandler;
    
    final Context mContext;

    final String mPlatforms;

    final boolean mShareOnly;

    final String mAction;

    final String mText;

    /**
     * Not part of the request; it is only echoed back in arg2 of both result messages.
     */
    final int mExtraArg;

    final long mCommentId;

    final SpipeItem mItem;

    long mForumId = 0;

    /**
     * -1 means unset: run sends read_pct and staytime_ms only for values above -1, so 0 is still
     * sent.
     */
    int mReadPct = -1;

    long mStayTime = -1;

    final long mAdId;

    /**
     * Zero, the default, leaves dongtai_comment_id out of the request.
     */
    long mUpdateCommentId;

    /**
     * When true, run leaves reply_to_comment_id out even if mCommentId is positive.
     */
    boolean mIsReplyToCommentList = false;

    private boolean mRecommendToFans;

    int mGroupType = 1;

    /**
     * Joins the names with commas in list order, e.g. ["a","b"] gives "a,b". A null or empty list
     * gives "", which run treats as no platform parameter.
     */
    private static String packPlats(List<String> platforms) {
        StringBuilder buf = new StringBuilder();
        boolean is_first = true;
        if(platforms != null) {
            for (String plat : platforms) {
                if(!is_first) {
                    buf.append(",");
                }
                buf.append(plat);
                is_first = false;
            }
        }
        return buf.toString();
    }

    /**
     * Keeps the application context of context, so context must be non-null. replyId becomes
     * mCommentId, the target of reply_to_comment_id, and ad_id reaches the request only when it is
     * positive.
     */
    public PostMessageThread(Context context, Handler handler, List<String> platforms,
            String text, SpipeItem item,
            long ad_id,
            String action,
            boolean share_only, int extra_arg, long replyId) {
        mHandler = handler;
        mContext = context.getApplicationContext();
        mPlatforms = packPlats(platforms);
        mAction = action;
        mText = text;
        mShareOnly = share_only;

        mExtraArg = extra_arg;
        mCommentId = replyId;

        mItem = item;
        mAdId = ad_id;
    }

    /**
     * The shorter overloads pass 0 for whichever of ad id, extra arg and reply id they lack, so
     * their posts carry no ad_id or reply_to_comment_id.
     */
    public PostMessageThread(Context context, Handler handler, List<String> platforms,
            String text, SpipeItem item,
            String action) {
        this(context, handler, platforms, text, item, 0, action, false, 0, 0);
    }

    public PostMessageThread(Context context, Handler handler, List<String> platforms,
            String text, SpipeItem item,
            String action, boolean share_only) {
        this(context, handler, platforms, text, item, 0, action, share_only, 0, 0);
    }

    public PostMessageThread(Context context, Handler handler, List<String> platforms,
            String text, SpipeItem item,
            String action, boolean share_only, int extra_arg) {
        this(context, handler, platforms, text, item, 0, action, share_only, extra_arg, 0);
    }

    public void setForumId(long forumId) {
        mForumId = forumId;
    }

    public void setReadStatus(int readPct, long stayTime) {
        mReadPct = readPct;
        mStayTime = stayTime;
    }

    public void setUpdateCommentId(long commentId) {
        mUpdateCommentId = commentId;
    }

    public void setIsReplyCommentList(boolean isReplyCommentList) {
        mIsReplyToCommentList = isReplyCommentList;
    }

    public void setGroupType(int groupType) {
        mGroupType = groupType;
    }

    public void setRecommendToFans(boolean recommendToFans) {
        mRecommendToFans = recommendToFans;
    }

    @Override
    public void run() {
        String url = CommentApi.PUBLISH_COMMENT;
        Map<String, String> params = new HashMap<String, String>();
        if (!StringUtils.isEmpty(mPlatforms))
            params.put("platform", mPlatforms);
        // mItem is read before the try block, so a null item throws out of run and no message
        // reaches the handler.
        params.put("group_id", String.valueOf(mItem.mGroupId));
        params.put("item_id", String.valueOf(mItem.mItemId));
        params.put(SpipeItem.KEY_AGGR_TYPE, String.valueOf(mItem.mAggrType));
        params.put("forum_id", String.valueOf(mForumId));
        params.put("group_type", String.valueOf(mGroupType));
        if (mAdId > 0) {
            params.put("ad_id", String.valueOf(mAdId));
        }
        String tag = mItem.mTag;
        if(!StringUtils.isEmpty(tag)) {
            params.put(SpipeItem.KEY_TAG, tag);
        }
        if (!StringUtils.isEmpty(mText)) {
            params.put("text", mText);
        }
        if (mShareOnly) {
            params.put("is_comment", "0");
        } else {
            params.put("is_comment", "1");
        }
        if (mUpdateCommentId > 0) {
            params.put("dongtai_comment_id", String.valueOf(mUpdateCommentId));
        }
        if (!StringUtils.isEmpty(mAction)) {
            params.put("action", mAction);
        }

        // url still holds CommentApi.PUBLISH_COMMENT here, so this test and the next both come
        // down to a positive reply id with mIsReplyToCommentList false.
        if (mCommentId > 0 && (url != CommentApi.PUBLISH_COMMENT || !mIsReplyToCommentList)) {
            params.put("reply_to_comment_id",
                    String.valueOf(mCommentId));
        }
        if (mCommentId > 0 && !mIsReplyToCommentList) {
            params.put("reply_to_comment_id",
                    String.valueOf(mCommentId));
        }
        if (mReadPct > -1) {
            params.put("read_pct", String.valueOf(mReadPct));
        }
        if (mStayTime > -1) {
            // Android端上传的staytime_ms，统一使用毫秒为单位
            params.put("staytime_ms", String.valueOf(mStayTime));
        }

        if (mRecommendToFans) {
            params.put("zz", String.valueOf(1));
        }

        String postResult = null;
        int msg_code = OP_ERROR_UNKNOWN;
        try {
            List<BasicNameValuePair> nameValuePairList = NetworkUtilsProxy
                    .getBasicNameValuePairList(params);
            NetworkUtilsProxy service = NetworkUtilsProxy.getInstance();
            postResult = service.executePost(1024, url,
                    nameValuePairList);
            // A null or empty body, or a message other than "success", falls through to the error
            // message. getString and getJSONObject throw when their key is missing, and the catch
            // below turns that into the same error path.
            if (postResult != null && postResult.length() != 0) {
                JSONObject jsonObject = new JSONObject(postResult);
                String ret = jsonObject.getString("message");
                jsonObject.optString("expired_platform", null);
                if ("success".equals(ret)) {
                    JSONObject obj = jsonObject.getJSONObject("data");
                    CommentItem comment = new CommentItem();
                    comment.extractFields(obj);
                    // Takes the group id from the posted item when the response data has none (0
                    // or less). It then stamps the item's key from SpipeItem.getItemKey so
                    // receivers can link the comment back to its item.
                    if (comment.mGroupId <= 0) {
                        comment.mGroupId = mItem.mGroupId;
                    }
                    comment.key = mItem.getItemKey();
                    Message msg = mHandler.obtainMessage(MSG_POST_OK, comment);
                    msg.arg2 = mExtraArg;
                    mHandler.sendMessage(msg);
                    // Returning here keeps the error message below from also being sent after a
                    // success.
                    return;
                }
            }
        } catch (Throwable ignored) {
        }
        // arg1 always carries OP_ERROR_UNKNOWN, since msg_code keeps its initial value.
        Message msg = mHandler.obtainMessage(MSG_POST_ERROR);
        msg.arg1 = msg_code;
        msg.arg2 = mExtraArg;
        mHandler.sendMessage(msg);
    }
}
