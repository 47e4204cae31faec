/*
 * Parses a banner from JSON: an aspect ratio, plus one bean per entry of the ad image array, each
 * bean holding an image URL, a link and a card id.
 */
package com.ss.android.auto.drivers.model;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class BannerModel {
    public float ratio;
    public List<BannerBean> list = new ArrayList<>();

    public static class BannerBean {
        public String open_url;
        public String img_url;
        public String card_id;

        public BannerBean(JSONObject jsObj) {
            if (jsObj != null) {
                img_url = jsObj.optString("img_url");
                open_url = jsObj.optString("open_url");
                card_id = jsObj.optString("card_id");
            }
        }
    }

    public BannerModel(JSONObject jsData) {
        if (jsData != null) {
            // optDouble yields NaN when the key is missing, and NaN > 0 is false, so isValid then
            // rejects the banner.
            ratio = (float) jsData.optDouble("ratio");

            JSONArray jsArr = jsData.optJSONArray("ad_images_info");
            if (jsArr != null && jsArr.length() > 0) {
                int jsLen = jsArr.length();
                for (int i = 0; i < jsLen; i++) {
                    // An entry that is not an object gives a bean with null fields, which is still
                    // added and still counts toward a non-empty list.
                    list.add(new BannerBean(jsArr.optJSONObject(i)));
                }
            }
        }
    }

    public boolean isValid() {
        return ratio > 0 && list != null && !list.isEmpty();
    }
}
