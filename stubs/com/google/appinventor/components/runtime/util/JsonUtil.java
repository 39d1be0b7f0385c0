// Stand-in for the App Inventor runtime, which hosts these components in an app: only the members
// that the components and the example call.
package com.google.appinventor.components.runtime.util;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class JsonUtil {
    private JsonUtil() {
    }

    public static YailDictionary getDictionaryFromJsonObject(JSONObject object) throws JSONException {
        YailDictionary dictionary = new YailDictionary();
        for (Iterator<String> keys = object.keys(); keys.hasNext(); ) {
            String key = keys.next();
            dictionary.put(key, convert(object.get(key), true));
        }
        return dictionary;
    }

    /** With useDicts, objects become dictionaries; else lists of [key, value] pairs. */
    public static List<Object> getListFromJsonArray(JSONArray array, boolean useDicts) throws JSONException {
        List<Object> list = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            list.add(convert(array.get(i), useDicts));
        }
        return list;
    }

    private static Object convert(Object value, boolean useDicts) throws JSONException {
        if (value instanceof JSONArray) {
            return YailList.makeList(getListFromJsonArray((JSONArray) value, useDicts));
        }
        if (value instanceof JSONObject) {
            JSONObject object = (JSONObject) value;
            if (useDicts) {
                return getDictionaryFromJsonObject(object);
            }
            List<Object> pairs = new ArrayList<>();
            for (Iterator<String> keys = object.keys(); keys.hasNext(); ) {
                String key = keys.next();
                pairs.add(YailList.makeList(new Object[] {key, convert(object.get(key), false)}));
            }
            return YailList.makeList(pairs);
        }
        return value == JSONObject.NULL ? null : value;
    }
}
