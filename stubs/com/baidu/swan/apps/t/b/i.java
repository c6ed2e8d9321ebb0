// Stand-in for a piece of the maker's mini-app (swan) SDK, which is not served; the callers name it, and
// some of its members, by the SDK's obfuscated letters.
package com.baidu.swan.apps.t.b;

import android.content.Context;
import android.net.Uri;

import org.json.JSONObject;

/** The host's share sheet; a_2 hears whether the share went through (bEg) or not (bEh). */
public interface i {
    void a(Context context, JSONObject params, a_2 callback);

    void a(Context context, String entryScheme, Uri launchUri);

    interface a_2 {
        void bEg();

        void bEh();
    }
}
