/*
 * Holds a related-user summary: a count and text, two fans schema strings, a list of avatar
 * entries and a description, all exposed through plain getters and setters. Equality and hashing
 * are value based. Each avatar entry compares by its URL and user id, so the avatar lists match
 * only when they hold equal entries in the same order.
 */
package com.ss.android.auto.drivers.model;

import java.io.Serializable;
import java.util.List;

public class ConcernUserInfoModel implements Serializable {

    private int user_related_amount;
    private String user_related_desc;
    private String fans_schema_290;
    private String fans_schema;
    private List<FollowedUserModel> user_avatar_list;
    private String desc;

    public int getUser_related_amount() {
        return user_related_amount;
    }

    public void setUser_related_amount(int user_related_amount) {
        this.user_related_amount = user_related_amount;
    }

    public String getUser_related_desc() {
        return user_related_desc;
    }

    public void setUser_related_desc(String user_related_desc) {
        this.user_related_desc = user_related_desc;
    }

    public String getFans_schema_290() {
        return fans_schema_290;
    }

    public void setFans_schema_290(String fans_schema_290) {
        this.fans_schema_290 = fans_schema_290;
    }

    public String getFans_schema() {
        return fans_schema;
    }

    public void setFans_schema(String fans_schema) {
        this.fans_schema = fans_schema;
    }

    public List<FollowedUserModel> getUser_avatar_list() {
        return user_avatar_list;
    }

    public void setUser_avatar_list(List<FollowedUserModel> user_avatar_list) {
        this.user_avatar_list = user_avatar_list;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    /**
     * Compares only user_related_desc, fans_schema, user_avatar_list and desc. user_related_amount
     * and fans_schema_290 are left out, so two models that differ only in those are equal. Each
     * field matches when both values are null or when they are equal by equals.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        ConcernUserInfoModel that = (ConcernUserInfoModel) o;

        if (user_related_desc != null ? !user_related_desc.equals(that.user_related_desc) : that.user_related_desc != null)
            return false;
        if (fans_schema != null ? !fans_schema.equals(that.fans_schema) : that.fans_schema != null)
            return false;
        if (user_avatar_list != null ? !user_avatar_list.equals(that.user_avatar_list) : that.user_avatar_list != null)
            return false;
        return desc != null ? desc.equals(that.desc) : that.desc == null;
    }

    /**
     * Mixes the same four fields that equals compares, counting each null as 0, through the usual
     * multiply-by-31 chain, so equal models always hash alike.
     */
    @Override
    public int hashCode() {
        int result = user_related_desc != null ? user_related_desc.hashCode() : 0;
        result = 31 * result + (fans_schema != null ? fans_schema.hashCode() : 0);
        result = 31 * result + (user_avatar_list != null ? user_avatar_list.hashCode() : 0);
        result = 31 * result + (desc != null ? desc.hashCode() : 0);
        return result;
    }

    /**
     * One avatar entry in the list: an image URL and the id of its user.
     */
    public static class FollowedUserModel {

        private String avatar_url;
        private long avatar_user_id;

        public String getAvatar_url() {
            return avatar_url;
        }

        public void setAvatar_url(String avatar_url) {
            this.avatar_url = avatar_url;
        }

        public long getAvatar_user_id() {
            return avatar_user_id;
        }

        public void setAvatar_user_id(long avatar_user_id) {
            this.avatar_user_id = avatar_user_id;
        }

        /**
         * Two entries match when the ids are equal and the URLs are either both null or equal.
         */
        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;

            FollowedUserModel that = (FollowedUserModel) o;

            if (avatar_user_id != that.avatar_user_id) return false;
            return avatar_url != null ? avatar_url.equals(that.avatar_url) : that.avatar_url == null;
        }

        /**
         * Folds the 64-bit id into an int by XORing its high and low halves. For id 5 the high
         * half is 0, so the result is 31 times the URL hash plus 5.
         */
        @Override
        public int hashCode() {
            int result = avatar_url != null ? avatar_url.hashCode() : 0;
            result = 31 * result + (int) (avatar_user_id ^ (avatar_user_id >>> 32));
            return result;
        }
    }
}
