/*
 * Nested data holder for an invite screen: dialog text shown on first display with a list of image
 * captions, invite title, link and copy text, a list of numeric key and text label pairs, and a
 * list of user profiles. Nothing here parses or checks the data, so any field or list can be null
 * and callers must guard for that.
 */
package com.ss.android.auto.drivers.model;

import java.util.List;

public class TiWenInfo {

    public DialogContentOnFirstShowBean dialog_content_on_first_show;
    public String invite_title;
    public String invite_url;
    public String invite_wenan;
    public String now_wenan;
    public List<LabelListBean> label_list;
    public List<UserInfoListBean> uinfo_list;
    /**
     * Content for the dialog: button label, title and a list of image entries, each with a caption
     * and an image URL.
     */
    public static class DialogContentOnFirstShowBean {

        public String button_text;
        public String title;
        public List<WenanListBean> wenan_list;

        public static class WenanListBean {

            public String image_desc;
            public String image_url;
        }
    }

    /**
     * One label: an int key paired with its display text.
     */
    public static class LabelListBean {

        public int key;
        public String val;
    }
    /**
     * One user profile; every field, including ids and times, is kept as a String.
     */
    public static class UserInfoListBean {

        public String user_id;
        public String name;
        public String avatar_url;
        public String user_verified;
        public String create_time;
        public String description;
        public String status;
        public String user_type;
        public String gender;
        public String media_id;
        public String ugc_publish_status;
        public String ugc_publish_media_id;
        public String screen_name;
    }
}
