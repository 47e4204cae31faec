/*
 * Gives an extra JSON object; MediaChooserActivity builds it from its launch intent.
 */
package com.ss.android.mediachooser;

import org.json.JSONObject;

public interface LogExtraGetter {
    public JSONObject getExtJson();
}
