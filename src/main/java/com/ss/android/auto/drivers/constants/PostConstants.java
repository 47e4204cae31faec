/*
 * Integer codes for a post's upload state, with 0 as the initial state; the numbers do not follow
 * the order of progress, since in-progress is 2 and success is 1.
 */
package com.ss.android.auto.drivers.constants;

public class PostConstants {
    /**
     * 帖子上传状态：初始
     */
    public final static int UPLOAD_STATUS_INIT = 0;

    /**
     * 帖子上传状态：上传成功
     */
    public final static int UPLOAD_STATUS_SUCCESS = 1;

    /**
     * 帖子上传状态：上传中
     */
    public final static int UPLOAD_STATUS_PROGRESS = 2;

    /**
     * 帖子上传状态：上传失败
     */
    public final static int UPLOAD_STATUS_FAILED = 3;
}
