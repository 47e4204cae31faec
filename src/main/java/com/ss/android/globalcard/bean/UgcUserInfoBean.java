/*
 * Holds a user's public profile for Gson parsing. Each field is bound to its snake_case JSON key
 * through SerializedName, so renaming a Java field does not change the JSON it reads.
 */
package com.ss.android.globalcard.bean;

import com.google.gson.annotations.SerializedName;

/**
 * 老司机信息
 */
public class UgcUserInfoBean {

    @SerializedName("user_id")
    public String userId;
    @SerializedName("name")
    public String name;
    @SerializedName("avatar_url")
    public String avatarUrl;
    @SerializedName("user_verified")
    public boolean userVerified;
    @SerializedName("user_auth_info")
    public String userAuthInfo;
    @SerializedName("verified_content")
    public String verifiedContent;
    @SerializedName("description")
    public String description;
    @SerializedName("schema")
    public String schema;
    @SerializedName("follow")
    public boolean follow;


    /**
     * The follower count is read as a string, not a number.
     */
    @SerializedName("follower_count")
    public String followerCount;
}
