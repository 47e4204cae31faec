/*
 * Describes a media item picked in the chooser: its kind, pixel size, file path and how it was
 * created.
 */
package com.ss.android.mediachooser;

import android.content.Context;

import java.io.Serializable;

public interface Attachment extends Serializable {

    /**
     * Codes declared for getAttachmentType: 1 for image, 2 for video.
     */
    public static final int ATTACHMENT_IMAGE_TYPE = 1;   //附件 图片类型标志
    public static final int ATTACHMENT_VIDEO_TYPE = 2;   //附件 视频类型标志

    /**
     * Java serialization only reads a serialVersionUID declared in the class itself, so this
     * interface constant does not set the version of implementing classes.
     */
    public static final long serialVersionUID = -6884343021017173501L;
    /**
     * 本地相册
     */
    public static final  String CREATE_TYPE_LOCALFILE = "localfile";
    /**
     * 拍摄
     */
    public static final  String CREATE_TYPE_SHOOTING = "shooting";
    /**
     * 分享
     */
    public static final  String CREATE_TYPE_SHARE = "share";
    /**
     * 未知类型
     */
    public static final  String CREATE_TYPE_OTHER= "other";


    /**
     * The create-type strings above are the values declared for getCreateType, with other for an
     * unknown source.
     */
    int getAttachmentType();            //获取附件类型 image video

    int getHeight();                    //获取图片高

    int getWidth();                     //获取图片宽

    String getAttachmentPath(final Context context);        //获取附件路径

    String getCreateType();        //获取文件创建的途径

}
