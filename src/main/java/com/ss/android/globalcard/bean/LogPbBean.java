/*
 * Carries an impression id and a channel id, and serializes them in toString as a JSON object
 * string.
 */
package com.ss.android.globalcard.bean;

import com.google.gson.annotations.SerializedName;

import org.json.JSONObject;

public class LogPbBean {
    /**
     * Gson reads the JSON key impr_id into imprId.
     */
    @SerializedName("impr_id")
    public String imprId;
    public String channel_id;

    @Override
    public String toString() {
        JSONObject jsonObject = new JSONObject();
        // If a put throws, the error is printed and the object built so far is returned.
        try {
            jsonObject.put("impr_id",imprId);
            jsonObject.put("channel_id",channel_id);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }
}
