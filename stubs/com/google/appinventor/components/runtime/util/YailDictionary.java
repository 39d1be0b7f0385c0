// Stand-in for the App Inventor runtime, which hosts these components in an app: only the members
// that the components and the example call.
package com.google.appinventor.components.runtime.util;

import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONObject;

/** A blocks dictionary; its text is its JSON. */
public class YailDictionary extends LinkedHashMap<Object, Object> {
    @Override
    public String toString() {
        JSONObject json = new JSONObject();
        try {
            for (Map.Entry<Object, Object> entry : entrySet()) {
                json.put(String.valueOf(entry.getKey()), entry.getValue());
            }
        } catch (org.json.JSONException e) {
            throw new IllegalStateException(e);
        }
        return json.toString();
    }
}
