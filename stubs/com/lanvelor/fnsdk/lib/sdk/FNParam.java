/* Stand-in for the SDK core's JSON parameter reader: typed reads with a default. */
package com.lanvelor.fnsdk.lib.sdk;

import org.json.JSONException;
import org.json.JSONObject;

public class FNParam extends JSONObject {
    public FNParam(String json) throws JSONException {
        super(json);
    }

    public int get(String key, int defaultValue) {
        return optInt(key, defaultValue);
    }

    public String get(String key, String defaultValue) {
        return optString(key, defaultValue);
    }
}
