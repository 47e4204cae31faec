/*
 * Relative API paths for the module's network requests, each starting and ending with a slash.
 * Only constants live here; no path is built, joined or checked in this class.
 */
package com.ss.android.auto.drivers.constants;

public class PathConstant {
    //*********************************** api ********************************************
    /**
     * 发布视频
     */
    public static final String PUBLISH_VIDEO = "/motor/discuss_ugc/publish_video/v1/";

    /**
     * 发表车友笔记
     */
    public static final String PUBLIC_GRAPHIC = "/motor/discuss_ugc/cheyou_publish_forum/v1/";

    /**
     * 上传sns图片
     */
    public static final String TT_UPLOAD_IMAGE = "/ttdiscuss/v1/upload/image/";

    /**
     * 关注或取消关注车系
     */
    public static final String FOLLOW_CAR = "/motor/garage/relation/follow_car/";
    /**
     * Counterpart of FOLLOW_CAR: following and unfollowing use two separate paths, not one path
     * with a flag.
     */
    public static final String UNFOLLOW_CAR = "/motor/garage/relation/unfollow_car/";

    /**
     * 车友帖子列表
     */
    public static final String DRIVERS_POST_LIST = "/motor/discuss_ugc/cheyou_feed_list_v2/v1/";
    /**
     * A v3 feed path kept beside the v2 path above; both are public, so each caller chooses its
     * version.
     */
    public static final String MOTOR_DISCUSS_UGC_FEED_LIST = "/motor/discuss_ugc/cheyou_feed_list_v3/v1/";

    public static final String CAR_FANS_SERIES = "/motor/brand/v3/car_fans_series/";

    /**
     * 获取车友界面我拥有的车列表
     */
    public static final String DRIVERS_GROUP_LIST = "/motor/discuss_ugc/cheyou_car_series_list/v1/";

    /**
     * 获取车友签到信息接口
     */
    public static final String DRIVERS_SIGN_IN = "/motor/discuss_ugc/cheyou_sign_in/v1/";
    /**
     * 车友首页获取小车头像和消息的接口
     */
    public static final String DRIVERS_HEAD_INFO = "/motor/discuss_ugc/cheyou_get_head/v1/";

    /**
     * These two paths sit under different prefixes, one under ttdiscuss and one under ugc/video.
     */
    public static final String TT_DISCUSS_COMMIT_THREADDIGG = "/ttdiscuss/v1/commit/threaddigg/";
    public static final String TT_UGC_DIGG = "/ugc/video/v1/digg/digg/";

    public static final String WENDA_QUESTION_TAG = "/motor/wenda/v1/commit/getquestiontag/";

    public static final String DRIVERS_QUESTION_LIST = "/motor/discuss_ugc/wenda/infolist/v1/";

    public static final String OWNER_SHIELD_ITEM = "/motor/discuss_ugc/cheyou_shield/v1/";
    public static final String MOTOR_STREAM_API_NEWS_FEED_MOTOR_V47 = "/motor/stream/api/news/feed/motor/v47/";
}
