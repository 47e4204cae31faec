/*
 * One comment under a post: the commenter's name and id, the text, and flags for an author reply
 * and for verification.
 */
package com.ss.android.auto.drivers.model;

public class DriversItemCommentModel {
    public String screen_name;
    public long comment_user_id;
    public String text;
    public boolean is_author;//true：文章作者回复；false：没有回复或其他用户回复
    public boolean is_auth_v;


    /**
     * is_author is not taken here and stays false until it is set.
     */
    public DriversItemCommentModel(String screen_name, long comment_user_id, String text, boolean is_auth_v) {
        this.screen_name = screen_name;
        this.comment_user_id = comment_user_id;
        this.text = text;
        this.is_auth_v = is_auth_v;
    }
}
