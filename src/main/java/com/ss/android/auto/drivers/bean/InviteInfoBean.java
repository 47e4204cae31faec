/*
 * Holds an invite section: a title and a list of invited users, each described by avatar, text,
 * names and id.
 */
package com.ss.android.auto.drivers.bean;

import java.util.List;

public class InviteInfoBean {
    public String invite_user_title;
    public List<InviteUserItemBean> invite_user_list;
    public static class InviteUserItemBean{
        public String avatar_url;
        public String description;
        public String name;
        public String screen_name;
        public String user_id;
    }

}
