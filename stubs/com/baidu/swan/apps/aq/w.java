// Stand-in for a piece of the maker's mini-app (swan) SDK, which is not served; the callers name it, and
// some of its members, by the SDK's obfuscated letters.
package com.baidu.swan.apps.aq;

import org.json.JSONObject;

/** JSON helpers. */
public final class w {
    private w() {
    }

    /** The text as a JSON object; an empty object when it is none. */
    public static JSONObject parseString(String text) {
        if (text == null || text.length() == 0) {
            return new JSONObject();
        }
        try {
            return new JSONObject(text);
        } catch (Exception e) {
            return new JSONObject();
        }
    }
}
