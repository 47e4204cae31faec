/*
 * Copies the title, content text, amount and link strings for a red packet out of JSON and records
 * whether a JSON object was supplied. Callers check isValid before using the fields.
 */
package com.ss.android.auto.drivers.model;

import org.json.JSONObject;

public class RedPacketModel {
    public String packetTitle;
    public String packetContent;
    public String contentTitle;
    public String money;
    public String openUrl;

    public String seriesName;
    public String seriesId;

    private boolean isValuid;

    public RedPacketModel(JSONObject jsonObject) {
        // With no JSON every field stays null and the model reports invalid.
        if(jsonObject == null){
            isValuid = false;
            return;
        }
        packetTitle = jsonObject.optString("packet_title");
        packetContent = jsonObject.optString("packet_content");
        contentTitle = jsonObject.optString("content_title");
        money = jsonObject.optString("money");
        openUrl = jsonObject.optString("open_url");

        // Valid whenever a non-null object was given, even if every key is missing, because
        // optString returns defaults instead of throwing; seriesName and seriesId are never set
        // here.
        isValuid = true;
    }

    public boolean isValid(){
        return isValuid;
    }
}
