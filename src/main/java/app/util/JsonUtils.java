/*
 * Null-aware helpers for org.json objects: setters that put a value or remove its key, quoting a
 * string as a JSON literal, and merging two objects into a new one. Quoting and merging log their
 * failures through ErrorLogger instead of throwing them.
 */
package app.util;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonUtils {
    public static void putStringOrRemove(JSONObject jsonObject, String name, String value)
            throws JSONException {
        // A null object or a null name makes the call a no-op, and only a null value removes the
        // key.
        if (jsonObject == null)
            return;
        if (name == null)
            return;
        if (value == null) {
            jsonObject.remove(name);
            return;
        }
        jsonObject.put(name, value);
    }

    // Quotes the string as a JSON literal and additionally escapes single quotes.
    public static String escapeJsonString(String value) {
        try {
            String quoted = JSONObject.quote(value);
            // For it's the result is "it\'s", with the surrounding double quotes included.
            String escaped = quoted.replace("'", "\\'");
            return escaped;
        } catch (Throwable e) {
            ErrorLogger.logError("", "escapeJsonStringError");
            ErrorLogger.logError(e);
        }
        return "";
    }

    // Copies the keys of both objects into a new one; keys of the second win.
    public static JSONObject mergeJson(JSONObject first, JSONObject second) {
        JSONObject result = new JSONObject();
        try {
            JSONObject[] sources = new JSONObject[2];
            sources[0] = first;
            sources[1] = second;
            // A null source is skipped, so two null arguments give an empty object.
            for (int i = 0; i < 2; ++i) {
                JSONObject source = sources[i];
                if (source != null) {
                    Iterator<String> keys = source.keys();
                    while (keys.hasNext()) {
                        String key = keys.next();
                        result.put(key, source.get(key));
                    }
                }
            }
        } catch (JSONException e) {
            // A JSONException partway through still returns the keys copied so far.
            ErrorLogger.logError(e);
        }
        return result;
    }

    /**
     * Follows the same rules as putStringOrRemove, but for a Boolean value.
     */
    public static void putBooleanOrRemove(JSONObject jsonObject, String name, Boolean value) throws JSONException {
        if (jsonObject == null)
            return;
        if (name == null)
            return;
        if (value == null ){
            jsonObject.remove(name);
            return;
        }
        jsonObject.put(name, value);
    }
}
