/*
 * Holds a user's identity descriptions, schema, medal URL, and answer, digg and invite counts.
 */
package com.ss.android.globalcard.bean;

/**
 * 用户身份信息
 */
public class MotorIdentifyInfoBean {

    public String identity_desc;
    public String identity;
    public String schema;
    public String answerer_identity_desc;
    public String answerer_medal_url;
    public String car_identity_desc;
    public String cheyou_master_identity_desc;
    public int ans_num;
    public int digg_num;
    public int invited_num;
}
