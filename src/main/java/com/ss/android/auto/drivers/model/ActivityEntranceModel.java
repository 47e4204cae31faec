/*
 * Parses an activity entrance entry (description, link and count) from JSON, and records whether a
 * source object was present.
 */
package com.ss.android.auto.drivers.model;

import org.json.JSONObject;

public class ActivityEntranceModel {

    public String seriesId;
    public String seriesName;
    private boolean isValuid;
    public String desc;
    public String openUrl;
    public int count;

    public ActivityEntranceModel(JSONObject jsonObject) {
        // A null source keeps all defaults and leaves isValid false. Any object counts as valid,
        // with missing keys read as empty strings and count read as 0.
        if (jsonObject == null)
            isValuid = false;
        else {
            desc = jsonObject.optString("desc");
            openUrl = jsonObject.optString("open_url");
            count = jsonObject.optInt("count", 0);
            isValuid = true;
        }
    }

    public boolean isValid() {
        return isValuid;
    }
}
