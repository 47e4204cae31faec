/*
 * Data holder for one comment: author, ids, counts, text, flags and identity info, with two
 * chaining setters.
 */
package com.ss.android.globalcard.bean;

/**
 * 评论对象
 */
public class CommentBean {

    public String user_id;
    public String user_name;
    public String comment_id;
    public String avatar_url;
    public String user_bury;
    public String user_digg;
    /**
     * Counts are kept as strings, as received, not as numbers.
     */
    public String bury_count;
    public String digg_count;
    public String text;
    public String reply_count;
    public String from_friend;
    public String platform;
    public String create_time;
    public String type;
    public boolean user_verfied;
    /**
     * Defaults to an empty string, unlike the other string fields, which start as null.
     */
    public String user_auth_info = "";
    public String forum_id;
    public boolean adopted;
    public String schema;
    public MotorIdentifyInfoBean motor_identity_info;

    public CarVerifyInfoBean car_verify_info;

    /**
     * Both setters return this so they can be chained, as in new CommentBean().setUserInfo(id,
     * name, true).setCommentInfo(cid, text).
     */
    public CommentBean setUserInfo(String user_id, String user_name, boolean user_verfied) {
        this.user_id = user_id;
        this.user_name = user_name;
        this.user_verfied = user_verfied;
        return this;
    }

    public CommentBean setCommentInfo(String comment_id, String text) {
        this.comment_id = comment_id;
        this.text = text;
        return this;
    }

}
