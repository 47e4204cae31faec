/*
 * Parses a video upload response into video details, user details, an item id and a toast message.
 * The outer constructor builds both nested objects from their sub-objects. Each nested constructor
 * leaves its fields at Java defaults when its sub-object is missing, so videoInfo and userInfo are
 * not null whenever the outer JSON is given.
 */
package com.ss.android.auto.drivers.bean;

import org.json.JSONObject;

public class VideoUploadResModel {
    /**
     * 视频尺寸、时长等信息
     */
    public VideoInfo videoInfo;
    /**
     * 用户信息
     */
    public UserInfo userInfo;
    /**
     * item ID，解析失败时为 -1
     */
    public long itemId;
    /**
     * 提示文本
     */
    public String message;

    public VideoUploadResModel(JSONObject jsonObject) {
        // A null object leaves every field at its default: both nested objects and message are
        // null, and itemId is 0, not -1.
        if (jsonObject != null) {
            videoInfo = new VideoInfo(jsonObject.optJSONObject("videoinfo"));
            userInfo = new UserInfo(jsonObject.optJSONObject("userinfo"));
            // The id is read as a string so that numeric and quoted values both parse; for example
            // "12345" gives 12345.
            String item_id = jsonObject.optString("item_id");
            try {
                // A missing or non-numeric item_id, or one outside the long range, makes parseLong
                // throw.
                itemId = Long.parseLong(item_id);
            } catch (NumberFormatException e) {
                itemId = -1;
            }
            message = jsonObject.optString("toast_message");
        }
    }

    public static class VideoInfo {
        /**
         * 视频宽度
         */
        public int width;
        /**
         * 视频高度
         */
        public int height;
        /**
         * 视频时长
         */
        public int videoDuration;
        /**
         * 视频id
         */
        public String videoId;
        /**
         * 视频封面 uri
         */
        public String thumbUri;

        public VideoInfo(JSONObject jsonObject) {
            if (jsonObject != null) {
                // optInt gives 0 for a missing key and converts numeric strings, so "720" becomes
                // 720.
                width = jsonObject.optInt("width");
                height = jsonObject.optInt("height");
                videoDuration = jsonObject.optInt("video_duration");
                videoId = jsonObject.optString("video_id");
                thumbUri = jsonObject.optString("thumb_uri");
            }
        }
    }

    public static class UserInfo {
        public String ugcPublishStatus;
        public String status;
        public String ugcPublishMediaId;
        public String avatar_url;
        public String mediaId;
        public String name;
        public String banStatus;
        public String publishStatus;
        public String userAuthInfo;
        public boolean user_verified;
        public long user_id;

        /**
         * Each key is read with optString, so no field read here is left null when the object is
         * present.
         */
        public UserInfo(JSONObject jsonObject) {
            if (jsonObject != null) {
                status = jsonObject.optString("status");
                ugcPublishMediaId = jsonObject.optString("ugc_publish_media_id");
                avatar_url = jsonObject.optString("avatar_url");
                mediaId = jsonObject.optString("media_id");
                name = jsonObject.optString("name");
                banStatus = jsonObject.optString("ban_status");
                publishStatus = jsonObject.optString("publish_status");
                userAuthInfo = jsonObject.optString("user_auth_info");
            }
        }

        /**
         * Leaves every field at its default, so callers can fill it directly without JSON.
         */
        public UserInfo() {
        }
    }
}
