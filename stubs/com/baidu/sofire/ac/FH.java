// Stand-in for the maker's device-security SDK entry (com.baidu.sofire.ac.FH), which is not served.
// Its callers only ask it for the device's zid (a stable id of this install for the servers' risk
// checks); here that is a random id made once and kept in the app's preferences.
package com.baidu.sofire.ac;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public final class FH {
    private static final String PREFS = "sofire_stand_in";
    private static final String KEY_ZID = "zid";

    private FH() {
    }

    /** The zid for this install; uid and the host's key only tag the request. */
    public static synchronized String gzfi(Context context, String uid, int key, String extra) {
        if (context == null) {
            return "";
        }
        SharedPreferences sp = context.getApplicationContext() != null
                ? context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE)
                : context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String zid = sp.getString(KEY_ZID, null);
        if (zid == null) {
            zid = UUID.randomUUID().toString().replace("-", "").toUpperCase();
            sp.edit().putString(KEY_ZID, zid).apply();
        }
        return zid;
    }

    /** The zid asked for on a page's or a plug-in's behalf. */
    public static String xgz(Context context, String extra) {
        return gzfi(context, null, 0, extra);
    }
}
