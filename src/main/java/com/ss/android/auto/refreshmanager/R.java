package com.ss.android.auto.refreshmanager;

public final class R {
    public static final class attr {
        public static final int def_image_gravity = 0x7f0100ed;
        public static final int default_to_loading_more_scrolling_duration = 0x7f010135;
        public static final int default_to_refreshing_scrolling_duration = 0x7f010130;
        public static final int drag_ratio = 0x7f010127;
        public static final int layoutManager = 0x7f01010d;
        public static final int load_more_complete_delay_duration = 0x7f010133;
        public static final int load_more_complete_to_default_scrolling_duration = 0x7f010134;
        public static final int load_more_enabled = 0x7f010125;
        public static final int load_more_final_drag_offset = 0x7f01012b;
        public static final int load_more_trigger_offset = 0x7f010129;
        public static final int max_offset = 0x7f010111;
        public static final int refresh_complete_delay_duration = 0x7f01012e;
        public static final int refresh_complete_to_default_scrolling_duration = 0x7f01012f;
        public static final int refresh_enabled = 0x7f010124;
        public static final int refresh_final_drag_offset = 0x7f01012a;
        public static final int refresh_trigger_offset = 0x7f010128;
        public static final int release_to_loading_more_scrolling_duration = 0x7f010132;
        public static final int release_to_refreshing_scrolling_duration = 0x7f01012d;
        public static final int reverseLayout = 0x7f01010f;
        public static final int spanCount = 0x7f01010e;
        public static final int stackFromEnd = 0x7f010110;
        public static final int swipe_style = 0x7f010126;
        public static final int swiping_to_load_more_to_default_scrolling_duration = 0x7f010131;
        public static final int swiping_to_refresh_to_default_scrolling_duration = 0x7f01012c;
    }
    public static final class color {
        public static final int ssxinheihui5 = 0x7f08011a;
    }
    public static final class dimen {
        public static final int item_touch_helper_max_drag_scroll_per_frame = 0x7f060063;
        public static final int item_touch_helper_swipe_escape_max_velocity = 0x7f060064;
        public static final int item_touch_helper_swipe_escape_velocity = 0x7f060065;
    }
    public static final class drawable {
        public static final int load_text_1 = 0x7f0200d4;
        public static final int load_text_2 = 0x7f0200d5;
        public static final int load_text_3 = 0x7f0200d6;
        public static final int load_text_4 = 0x7f0200d7;
        public static final int loading_circle = 0x7f0200d8;
        public static final int not_data = 0x7f0200ef;
        public static final int not_network = 0x7f0200f0;
        public static final int ptr_rotate_arrow = 0x7f020120;
        public static final int retry_circle = 0x7f02012d;
    }
    public static final class id {
        public static final int above = 0x7f0a0043;
        public static final int blew = 0x7f0a0044;
        public static final int center = 0x7f0a002f;
        public static final int classic = 0x7f0a0045;
        public static final int item_touch_helper_previous_elevation = 0x7f0a0009;
        public static final int load1 = 0x7f0a0176;
        public static final int load2 = 0x7f0a0177;
        public static final int load3 = 0x7f0a0178;
        public static final int load4 = 0x7f0a0179;
        public static final int loading_circle = 0x7f0a01a3;
        public static final int loading_text = 0x7f0a00e5;
        public static final int lv_empty_layout = 0x7f0a01a4;
        public static final int lv_loading_layout = 0x7f0a01a2;
        public static final int lv_retry_layout = 0x7f0a01a6;
        public static final int no_more_data_text = 0x7f0a01a5;
        public static final int refresh_img = 0x7f0a01a8;
        public static final int refresh_text = 0x7f0a01a7;
        public static final int root_view = 0x7f0a0095;
        public static final int scale = 0x7f0a0046;
        public static final int swipe_load_more_footer = 0x7f0a0011;
        public static final int swipe_refresh_header = 0x7f0a0012;
        public static final int swipe_target = 0x7f0a0013;
        public static final int top_left = 0x7f0a003b;
    }
    public static final class layout {
        public static final int loading_default_flash_view = 0x7f030080;
        public static final int normal_footer_view = 0x7f03008f;
    }
    public static final class styleable {
        public static final int LoadingDefaultImpl_def_image_gravity = 0;
        public static final int RecyclerView_android_orientation = 0;
        public static final int RecyclerView_android_descendantFocusability = 1;
        public static final int RecyclerView_layoutManager = 2;
        public static final int RecyclerView_spanCount = 3;
        public static final int RecyclerView_reverseLayout = 4;
        public static final int RecyclerView_stackFromEnd = 5;
        public static final int ScrollDownLayout_max_offset = 0;
        public static final int SwipeToLoadLayout_drag_ratio = 3;
        public static final int SwipeToLoadLayout_default_to_loading_more_scrolling_duration = 17;
        public static final int SwipeToLoadLayout_default_to_refreshing_scrolling_duration = 12;
        public static final int SwipeToLoadLayout_load_more_complete_delay_duration = 15;
        public static final int SwipeToLoadLayout_load_more_complete_to_default_scrolling_duration = 16;
        public static final int SwipeToLoadLayout_load_more_enabled = 1;
        public static final int SwipeToLoadLayout_load_more_final_drag_offset = 7;
        public static final int SwipeToLoadLayout_load_more_trigger_offset = 5;
        public static final int SwipeToLoadLayout_refresh_complete_delay_duration = 10;
        public static final int SwipeToLoadLayout_refresh_complete_to_default_scrolling_duration = 11;
        public static final int SwipeToLoadLayout_refresh_enabled = 0;
        public static final int SwipeToLoadLayout_refresh_final_drag_offset = 6;
        public static final int SwipeToLoadLayout_refresh_trigger_offset = 4;
        public static final int SwipeToLoadLayout_release_to_loading_more_scrolling_duration = 14;
        public static final int SwipeToLoadLayout_release_to_refreshing_scrolling_duration = 9;
        public static final int SwipeToLoadLayout_swipe_style = 2;
        public static final int SwipeToLoadLayout_swiping_to_load_more_to_default_scrolling_duration = 13;
        public static final int SwipeToLoadLayout_swiping_to_refresh_to_default_scrolling_duration = 8;

        public static final int[] LoadingDefaultImpl = {
            0x7f0100ed
        };
        /**
         * Attributes that can be used with a RecyclerView.
         *
         * @see #RecyclerView_android_orientation
         * @see #RecyclerView_android_descendantFocusability
         * @see #RecyclerView_layoutManager
         * @see #RecyclerView_reverseLayout
         * @see #RecyclerView_spanCount
         * @see #RecyclerView_stackFromEnd
         */
        public static final int[] RecyclerView = {
            0x010100c4, 0x010100f1,
            0x7f01010d, 0x7f01010e, 0x7f01010f, 0x7f010110
        };
        /**
         * Attributes that can be used with a ScrollDownLayout.
         *
         * @see #ScrollDownLayout_max_offset
         */
        public static final int[] ScrollDownLayout = {
            0x7f010111
        };
        /**
         * Attributes that can be used with a SwipeToLoadLayout.
         *
         * @see #SwipeToLoadLayout_default_to_loading_more_scrolling_duration
         * @see #SwipeToLoadLayout_default_to_refreshing_scrolling_duration
         * @see #SwipeToLoadLayout_drag_ratio
         * @see #SwipeToLoadLayout_load_more_complete_delay_duration
         * @see #SwipeToLoadLayout_load_more_complete_to_default_scrolling_duration
         * @see #SwipeToLoadLayout_load_more_enabled
         * @see #SwipeToLoadLayout_load_more_final_drag_offset
         * @see #SwipeToLoadLayout_load_more_trigger_offset
         * @see #SwipeToLoadLayout_refresh_complete_delay_duration
         * @see #SwipeToLoadLayout_refresh_complete_to_default_scrolling_duration
         * @see #SwipeToLoadLayout_refresh_enabled
         * @see #SwipeToLoadLayout_refresh_final_drag_offset
         * @see #SwipeToLoadLayout_refresh_trigger_offset
         * @see #SwipeToLoadLayout_release_to_loading_more_scrolling_duration
         * @see #SwipeToLoadLayout_release_to_refreshing_scrolling_duration
         * @see #SwipeToLoadLayout_swipe_style
         * @see #SwipeToLoadLayout_swiping_to_load_more_to_default_scrolling_duration
         * @see #SwipeToLoadLayout_swiping_to_refresh_to_default_scrolling_duration
         */
        public static final int[] SwipeToLoadLayout = {
            0x7f010124, 0x7f010125, 0x7f010126, 0x7f010127,
            0x7f010128, 0x7f010129, 0x7f01012a, 0x7f01012b,
            0x7f01012c, 0x7f01012d, 0x7f01012e, 0x7f01012f,
            0x7f010130, 0x7f010131, 0x7f010132, 0x7f010133,
            0x7f010134, 0x7f010135
        };
    }
}
