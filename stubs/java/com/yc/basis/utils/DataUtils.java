// Stand-in for the com.yc.basis base library (not served): reads JSON fields, an absent one as "" or 0.
package com.yc.basis.utils;

import org.json.JSONObject;

public class DataUtils {
    public static String getString(JSONObject object, String key) {
        return object.isNull(key) ? "" : object.optString(key);
    }

    public static int getInt(JSONObject object, String key) {
        return object.optInt(key, 0);
    }
}
