package com.ss.android.auto.repluginPermissions;

public final class R {
    public static final class string {
        public static final int REQUEST_PERMISSION_DENIED = 2131034133;
        public static final int REQUEST_PERMISSION_DENIED_DESCRIPTION = 2131034134;
        public static final int REQUEST_PERMISSION_DENIED_TITLE = 2131034135;
        public static final int REQUEST_PERMISSION_DESCRIPT_CAMERA = 2131034136;
        public static final int REQUEST_PERMISSION_DESCRIPT_CONTACT = 2131034137;
        public static final int REQUEST_PERMISSION_DESCRIPT_EXTERNAL_STORAGE = 2131034138;
        public static final int REQUEST_PERMISSION_DESCRIPT_LOCATION = 2131034139;
        public static final int REQUEST_PERMISSION_DESCRIPT_READ_PHONE_STATE = 2131034140;
        public static final int REQUEST_PERMISSION_DESCRIPT_RECORD_AUDIO = 2131034141;
        public static final int REQUEST_PERMISSION_DESCRIPT_SMS = 2131034142;
        public static final int REQUEST_PERMISSION_GRANTED = 2131034143;
        public static final int REQUEST_PERMISSION_REMINDER = 2131034144;
        public static final int REQUEST_PERMISSION_UPDATE_RESTART = 2131034145;
        public static final int app_name = 2131034210;
        public static final int camera_message = 2131034220;
        public static final int camera_title = 2131034221;
        public static final int cancel = 2131034222;
        public static final int confirm = 2131034270;
        public static final int cube_ptr_hours_ago = 2131034272;
        public static final int cube_ptr_last_update = 2131034273;
        public static final int cube_ptr_minutes_ago = 2131034274;
        public static final int cube_ptr_pull_down = 2131034275;
        public static final int cube_ptr_pull_down_to_refresh = 2131034276;
        public static final int cube_ptr_refresh_complete = 2131034277;
        public static final int cube_ptr_refreshing = 2131034278;
        public static final int cube_ptr_release_to_refresh = 2131034279;
        public static final int cube_ptr_seconds_ago = 2131034280;
        public static final int go_setting = 2131034414;
        public static final int permission_camera_tip = 2131034584;
        public static final int permission_cancel = 2131034585;
        public static final int permission_contacts_tip = 2131034586;
        public static final int permission_device_id_tip = 2131034588;
        public static final int permission_go_to_settings = 2131034589;
        public static final int permission_location_tip = 2131034590;
        public static final int permission_microphone_tip = 2131034591;
        public static final int permission_multi_tip = 2131034592;
        public static final int permission_pre_tip_device_id = 2131034593;
        public static final int permission_pre_tip_location = 2131034594;
        public static final int permission_pre_title = 2131034595;
        public static final int permission_request = 2131034596;
        public static final int permission_storage_tip = 2131034597;
        public static final int refresh_footer_empty = 2131034632;
        public static final int refresh_footer_refreshing = 2131034633;
        public static final int refresh_footer_retry = 2131034634;
        public static final int refresh_header_gt = 2131034635;
        public static final int refresh_header_less = 2131034636;
        public static final int refresh_header_refreshing = 2131034637;
    }
}
