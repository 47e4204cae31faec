/*
 * Holds the endpoint addresses used to publish, fetch and delete comments; only the publish
 * address is built through UrlHostConstant.auto from a path.
 */
package com.ss.android.auto.drivers.comment;

import com.ss.android.auto.repluginprovidedjar.constant.UrlHostConstant;

public class CommentApi {
    public static final String PUBLISH_COMMENT = UrlHostConstant.auto("/motor/proxy/comment/2/data/v3/post_message/");
    public static final String FETCH_COMMENT = "https://ic.snssdk.com/article/v2/tab_comments/";
    public static final String DELETE_COMMENT = "https://ic.snssdk.com/2/comment/v1/delete_comment/";

}
