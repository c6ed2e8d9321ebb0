/*
 * Persists two integer switches from a JSON config string through PreferenceUtils2 and reads them
 * back as booleans. Any stored value other than 0 counts as enabled, and a key never written reads
 * as 0, meaning off.
 */
package com.baidu.haokan.net;

import android.text.TextUtils;

import com.baidu.rm.utils.PreferenceUtils2;

import org.json.JSONObject;

public class TurbonetConfig {
    private static final String KEY_NET_LOG_SWITCH = "net_log_switch";
    private static final String KEY_TURBONET_SWITCH = "turbonet_switch";
    public static final int turbonet_close = 0;
    public static final int write_log_close = 0;

    public static void loadDataConfig(String data) {
        try {
            if (TextUtils.isEmpty(data)) {
                return;
            }
            JSONObject jsonObject = new JSONObject(data);
            // The JSON key is "switch" but the value is stored under "turbonet_switch"; a missing
            // key stores 0 and so turns turbonet off.
            int enableTurbonet = jsonObject.optInt("switch", 0);
            PreferenceUtils2.putInt(KEY_TURBONET_SWITCH, enableTurbonet);
            int netLogSwitch = jsonObject.optInt("net_log_switch", write_log_close);
            PreferenceUtils2.putInt(KEY_NET_LOG_SWITCH, netLogSwitch);
        } catch (Exception ignored) {
        }
    }

    public static boolean isTurbonetEnabled() {
        int enable = PreferenceUtils2.getInt(KEY_TURBONET_SWITCH, turbonet_close);
        // Any non-zero value enables it; for example, 2 or -1 returns true.
        return enable != turbonet_close;
    }

    public static boolean isNetLogEnabled() {
        int enable = PreferenceUtils2.getInt(KEY_NET_LOG_SWITCH, write_log_close);
        return enable != write_log_close;
    }
}
