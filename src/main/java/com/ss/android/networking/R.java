package com.ss.android.networking;

public final class R {
    public static final class string {
        public static final int app_name = 0x7f050062;
        public static final int hours_ago = 0x7f050139;
        public static final int just_now = 0x7f05014d;
        public static final int minutes_ago = 0x7f05019e;
    }
}
