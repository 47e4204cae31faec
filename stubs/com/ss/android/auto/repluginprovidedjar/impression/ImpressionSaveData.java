// Stands in for the host program's API handed to this plug-in.
package com.ss.android.auto.repluginprovidedjar.impression;

import org.json.JSONArray;

public class ImpressionSaveData {
    public int list_type;
    public String key_name;
    public String extraJson;
    public JSONArray impression_array;
}
