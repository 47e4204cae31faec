/*
 * Defines the share dialog's action codes and the prebuilt entries that pair each action with a
 * label string and a selector drawable. Share actions use codes 1 to 8, other operations use 20 to
 * 32, and isShareAction separates them at the private bound 19. A static map also gives the
 * platform name that is reported for some share codes.
 */
package com.ss.android.auto.sharedialog;

import java.util.HashMap;

public class DialogConstant {
    /**
     * Keys match the share action codes 1, 2, 3, 4 and 8; link, content and copy link (5, 6, 7)
     * have no entry, so get returns null for them.
     */
    public static HashMap<Integer, String> sReportPlatform = new HashMap<>();

    static {
        sReportPlatform.put(1, "weixin_moments");
        sReportPlatform.put(2, "weixin");
        sReportPlatform.put(3, "qq");
        sReportPlatform.put(4, "qzone");
        sReportPlatform.put(8, "sina_weibo");
    }

    /**
     * Each value is its constant's name in lower case.
     */
    public static final String HOST_SHARE_RESULT_ACTION = "host_share_result_action";
    public static final String HOST_WX_SHARE_RESULT_KEY = "host_wx_share_result_key";
    public static final String HOST_QQ_SHARE_RESULT_KEY = "host_qq_share_result_key";
    public static final String HOST_SINA_WEIBO_SHARE_RESULT_KEY = "host_sina_weibo_share_result_key";

    /* Share Actions*/
    public static final int ACTION_WX_TIMELINE = 1;
    /**
     * Share codes all lie from 1 to 8, inside the range that isShareAction accepts.
     */
    public static final int ACTION_WX = 2;
    public static final int ACTION_QQ = 3;
    public static final int ACTION_QZONE = 4;
    public static final int ACTION_LINK = 5;
    public static final int ACTION_CONTENT = 6;
    public static final int ACTION_COPY_LINK = 7;
    public static final int ACTION_SINA_WEIBO = 8;
    /**
     * Operation codes start at 20, above the bound of 19, so isShareAction is false for all of
     * them.
     */
    public static final int ACTION_SAVE_VIDEO = 20;
    public static final int ACTION_UNFOLLOW_CAR = 21;
    public static final int ACTION_TEXT_FONT = 22;
    public static final int ACTION_REPORT = 23;
    public static final int ACTION_DELETE = 24;
    public static final int ACTION_EDIT = 25;
    public static final int ACTION_FAVOR_UNDO = 26;
    public static final int ACTION_FAVOR_DO = 27;
    public static final int ACTION_DIGG_UP_UNDO = 28;
    public static final int ACTION_DIGG_UP_DO = 29;
    public static final int ACTION_DIGG_DOWN_UNDO = 30;
    public static final int ACTION_DIGG_DOWN_DO = 31;
    public static final int ACTION_DISLIKE = 32;

    /**
     * 代表分享相关功能结束点
     */
    private static final int ACTION_SHARE_END = 19;

    /*Share Models*/
    public static final DialogModel SHARE_WX_TIMELINE = new DialogModel(R.string.share_wx_timeline, R.drawable.share_wx_timeline_selector, ACTION_WX_TIMELINE);
    /**
     * Each model is one static instance whose public fields are mutable, so any change to one is
     * seen by every dialog that uses it.
     */
    public static final DialogModel SHARE_WX = new DialogModel(R.string.share_wx, R.drawable.share_wx_selector, ACTION_WX);
    public static final DialogModel SHARE_QQ = new DialogModel(R.string.share_qq, R.drawable.share_qq_selector, ACTION_QQ);
    public static final DialogModel SHARE_QZONE = new DialogModel(R.string.share_qzone, R.drawable.share_qzone_selector, ACTION_QZONE);
    public static final DialogModel SHARE_LINK = new DialogModel(R.string.share_link, R.drawable.share_link_selector, ACTION_LINK);
    public static final DialogModel SHARE_COPY_LINK = new DialogModel(R.string.share_copylink, R.drawable.share_copy_link_selector, ACTION_COPY_LINK);
    public static final DialogModel SHARE_SINA_WEIBO = new DialogModel(R.string.share_sina_weibo, R.drawable.share_sina_weibo_selector, ACTION_SINA_WEIBO);
    public static final DialogModel OPER_SAVE_VIDEO = new DialogModel(R.string.oper_save_video, R.drawable.oper_save_selector, ACTION_SAVE_VIDEO);
    public static final DialogModel OPER_UNFOLLOW_CAR = new DialogModel(R.string.oper_unfollow_car, R.drawable.oper_unfollow_car_selector, ACTION_UNFOLLOW_CAR);
    public static final DialogModel OPER_TEXT_FONT = new DialogModel(R.string.oper_text_font, R.drawable.oper_text_font_selector, ACTION_TEXT_FONT);
    public static final DialogModel OPER_REPORT = new DialogModel(R.string.oper_report, R.drawable.oper_report_selector, ACTION_REPORT);
    public static final DialogModel OPER_DELETE = new DialogModel(R.string.oper_delete, R.drawable.oper_delete_selector, ACTION_DELETE);
    public static final DialogModel OPER_EDIT = new DialogModel(R.string.oper_edit, R.drawable.oper_edit_selector, ACTION_EDIT);
    /**
     * Favor and digg each come as an UNDO and a DO model with separate codes from 26 to 31.
     */
    public static final DialogModel OPER_FAVOR_UNDO = new DialogModel(R.string.oper_favor_undo, R.drawable.oper_favor_undo_selector, ACTION_FAVOR_UNDO);
    public static final DialogModel OPER_FAVOR_DO = new DialogModel(R.string.oper_favor_do, R.drawable.oper_favor_do_selector, ACTION_FAVOR_DO);
    public static final DialogModel OPER_DIGG_UP_UNDO = new DialogModel(R.string.oper_digg_up_undo, R.drawable.oper_digg_up_undo_selector, ACTION_DIGG_UP_UNDO);
    public static final DialogModel OPER_DIGG_UP_DO = new DialogModel(R.string.oper_digg_up_do, R.drawable.oper_digg_up_do_selector, ACTION_DIGG_UP_DO);
    public static final DialogModel OPER_DIGG_DOWN_UNDO = new DialogModel(R.string.oper_digg_down_undo, R.drawable.oper_digg_down_undo_selector, ACTION_DIGG_DOWN_UNDO);
    public static final DialogModel OPER_DIGG_DOWN_DO = new DialogModel(R.string.oper_digg_down_do, R.drawable.oper_digg_down_do_selector, ACTION_DIGG_DOWN_DO);
    public static final DialogModel OPER_DISLIKE = new DialogModel(R.string.oper_dislike, R.drawable.oper_dislike_selector, ACTION_DISLIKE);

    /**
     * 分享类动作的类型值位于 0 与 ACTION_SHARE_END 之间
     */
    public static boolean isShareAction(int type) {
        // Both bounds are strict: 0, negative values and 19 give false, 8 gives true, and 20 gives
        // false; the unused codes 9 to 18 would also count as share actions.
        return type < ACTION_SHARE_END && type > 0;
    }
}
