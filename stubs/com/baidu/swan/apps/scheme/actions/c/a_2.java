// Stand-in for a piece of the maker's mini-app (swan) SDK, which is not served; the callers name it, and
// some of its members, by the SDK's obfuscated letters.
package com.baidu.swan.apps.scheme.actions.c;

/** The history action of the SDK; a_3 hears the history it reads. */
public class a_2 {
    public interface a_3 {
        void bh(org.json.JSONObject result);
    }
}
