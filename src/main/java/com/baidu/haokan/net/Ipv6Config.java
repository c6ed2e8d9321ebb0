/*
 * Stores an IPv6 on/off switch and a connect fallback delay in the private "ipv6" preferences
 * file. parseConfig reads both from a JSON string and writes them through the setters, and the
 * getters read them back with defaults of false and 300 ms.
 */
package com.baidu.haokan.net;

import android.content.SharedPreferences;
import android.text.TextUtils;

import com.baidu.rm.utils.AppContext;
import com.baidu.rm.utils.AsyncPrefsCommitter;

import org.json.JSONException;
import org.json.JSONObject;

public class Ipv6Config {
    public static void parseConfig(String data) {
        // Null or empty data leaves both stored values as they were.
        if (TextUtils.isEmpty(data)) {
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject(data);
            // optInt yields 0 for a missing or non-numeric key, so only an exact 1 enables the
            // switch; 0, 2 or an absent key all store false.
            int ipv6Switch = jsonObject.optInt("ipv6_switch");
            Ipv6Config.setIpv6Switch(ipv6Switch == 1);
            // optLong yields 0 when the key is missing, so a config without it stores a delay of 0
            // rather than keeping the 300 ms default.
            long fallbackDelay = jsonObject.optLong("fallback_connect_delay_ms");
            Ipv6Config.setFallbackDelay(fallbackDelay);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public static void setIpv6Switch(boolean switchEnabled) {
        try {
            // Mode 0 is a private preferences file; any exception while writing is swallowed, so a
            // failed write keeps the old value.
            AsyncPrefsCommitter.apply(AppContext.get().getSharedPreferences("ipv6", 0).edit().putBoolean("ipv6_switch", switchEnabled));
        } catch (Exception ignored) {
        }
    }

    public static boolean isIpv6Enabled() {
        return AppContext.get().getSharedPreferences("ipv6", 0).getBoolean("ipv6_switch", false);
    }

    public static long getFallbackDelay() {
        return Ipv6Config.getSharedPreferences().getLong("fallback_connect_delay_ms", 300L);
    }

    public static void setFallbackDelay(long delay) {
        SharedPreferences.Editor edit = Ipv6Config.getSharedPreferences().edit();
        edit.putLong("fallback_connect_delay_ms", delay);
        AsyncPrefsCommitter.apply(edit);
    }

    public static SharedPreferences getSharedPreferences() {
        return AppContext.get().getSharedPreferences("ipv6", 0);
    }
}
