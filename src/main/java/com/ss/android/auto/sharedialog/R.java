package com.ss.android.auto.sharedialog;

public final class R {
    public static final class anim {
        public static final int dialog_bottom_slide_in = 2130968586;
        public static final int dialog_bottom_slide_out = 2130968587;
    }

    public static final class styleable {
        public static final int RecyclerView_android_descendantFocusability = 1;
        public static final int RecyclerView_android_orientation = 0;
        public static final int RecyclerView_layoutManager = 2;
        public static final int RecyclerView_reverseLayout = 4;
        public static final int RecyclerView_spanCount = 3;
        public static final int RecyclerView_stackFromEnd = 5;
        public static final int[] RecyclerView = {16842948, 16842993, 2130772237, 2130772238, 2130772239, 2130772240};
    }

    public static final class style {
        public static final int bottom_dialog_animation = 2131165537;
        public static final int detail_more_dlg = 2131165540;
    }

    public static final class string {
        public static final int app_name = 2131034210;
        public static final int dialog_cancel = 2131034325;
        public static final int dialog_title_share = 2131034326;
        public static final int oper_delete = 2131034546;
        public static final int oper_digg_down_do = 2131034547;
        public static final int oper_digg_down_undo = 2131034548;
        public static final int oper_digg_up_do = 2131034549;
        public static final int oper_digg_up_undo = 2131034550;
        public static final int oper_dislike = 2131034551;
        public static final int oper_edit = 2131034552;
        public static final int oper_favor_do = 2131034553;
        public static final int oper_favor_undo = 2131034554;
        public static final int oper_report = 2131034555;
        public static final int oper_save_video = 2131034556;
        public static final int oper_text_font = 2131034557;
        public static final int oper_unfollow_car = 2131034558;
        public static final int share_content = 2131034668;
        public static final int share_copylink = 2131034669;
        public static final int share_link = 2131034670;
        public static final int share_qq = 2131034673;
        public static final int share_qzone = 2131034674;
        public static final int share_sina_weibo = 2131034675;
        public static final int share_wx = 2131034677;
        public static final int share_wx_timeline = 2131034678;
    }

    public static final class layout {
        public static final int activity_plugin_dialog = 2130903076;
        public static final int item_plugin_dialog = 2130903150;
    }

    public static final class id {
        public static final int action_recyclerview = 2131361980;
        public static final int cancel_button = 2131361982;
        public static final int close_button = 2131361978;
        public static final int dialog_layout = 2131361976;
        public static final int icon = 2131361873;
        public static final int item_touch_helper_previous_elevation = 2131361801;
        public static final int outside_layout = 2131361975;
        public static final int recycler_divide_line = 2131361981;
        public static final int share_recyclerview = 2131361979;
        public static final int text = 2131362037;
        public static final int title = 2131361874;
        public static final int title_layout = 2131361977;
        public static final int view_animation_alpha_tag = 2131361819;
        public static final int view_animation_transX_tag = 2131361820;
        public static final int view_animation_transY_tag = 2131361821;
    }

    public static final class drawable {
        public static final int clickable_background = 2130837653;
        public static final int link_allshare = 2130837715;
        public static final int oper_delete = 2130837756;
        public static final int oper_delete_selector = 2130837757;
        public static final int oper_digg_down_do = 2130837758;
        public static final int oper_digg_down_do_selector = 2130837759;
        public static final int oper_digg_down_undo = 2130837760;
        public static final int oper_digg_down_undo_selector = 2130837761;
        public static final int oper_digg_up_do = 2130837762;
        public static final int oper_digg_up_do_selector = 2130837763;
        public static final int oper_digg_up_undo = 2130837764;
        public static final int oper_digg_up_undo_selector = 2130837765;
        public static final int oper_dislike = 2130837766;
        public static final int oper_dislike_selector = 2130837767;
        public static final int oper_edit = 2130837768;
        public static final int oper_edit_selector = 2130837769;
        public static final int oper_favor_do_selector = 2130837770;
        public static final int oper_favor_normal = 2130837771;
        public static final int oper_favor_selected = 2130837772;
        public static final int oper_favor_undo_selector = 2130837773;
        public static final int oper_report = 2130837774;
        public static final int oper_report_selector = 2130837775;
        public static final int oper_save = 2130837776;
        public static final int oper_save_selector = 2130837777;
        public static final int oper_text_font = 2130837778;
        public static final int oper_text_font_selector = 2130837779;
        public static final int oper_unfollow_car = 2130837780;
        public static final int oper_unfollow_car_selector = 2130837781;
        public static final int plugin_dialog_close_btn = 2130837789;
        public static final int public_item_bg = 2130837793;
        public static final int share_copy_link = 2130837813;
        public static final int share_copy_link_selector = 2130837814;
        public static final int share_link = 2130837816;
        public static final int share_link_selector = 2130837817;
        public static final int share_qq = 2130837818;
        public static final int share_qq_selector = 2130837819;
        public static final int share_qzone = 2130837820;
        public static final int share_qzone_selector = 2130837821;
        public static final int share_sina_weibo = 2130837822;
        public static final int share_sina_weibo_selector = 2130837823;
        public static final int share_wx = 2130837824;
        public static final int share_wx_selector = 2130837825;
        public static final int share_wx_timeline = 2130837826;
        public static final int share_wx_timeline_selector = 2130837827;
    }

    public static final class dimen {
        public static final int item_touch_helper_max_drag_scroll_per_frame = 2131099747;
        public static final int item_touch_helper_swipe_escape_max_velocity = 2131099748;
        public static final int item_touch_helper_swipe_escape_velocity = 2131099749;
    }

    public static final class color {
        public static final int color_60_white = 2131230887;
        public static final int default_window_bg = 2131230920;
        public static final int dlg_status_bar_bg = 2131230927;
        public static final int public_item_normal = 2131230969;
        public static final int public_item_pressed = 2131230970;
        public static final int ssxinmian4_press = 2131230764;
        public static final int transparent = 2131231163;
    }

    public static final class attr {
        public static final int clickableBackground = 2130771970;
        public static final int layoutManager = 2130772237;
        public static final int reverseLayout = 2130772239;
        public static final int spanCount = 2130772238;
        public static final int stackFromEnd = 2130772240;
    }
}
