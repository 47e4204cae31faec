/*
 * Reads an image URL and its pixel width and height from a JSON object, leaving defaults when the
 * object is null. The button counts as valid only when the URL is non-empty.
 */
package com.ss.android.auto.drivers.model;

import android.text.TextUtils;

import org.json.JSONObject;

public class GuideButtonModel {
	
	public String image_url;
	public int width;
	public int height;

	public GuideButtonModel(JSONObject data) {
		if (data != null) {
			this.image_url = data.optString("image_url");
			this.width = data.optInt("width");
			this.height = data.optInt("height");
		}
	}

	public boolean isValid() {
		return !TextUtils.isEmpty(image_url);
	}
	
	
}
