/*
 * Decides whether logs should be uploaded, using a sampling percentage and an upload switch.
 * parseLogConfig takes both from a JSON string and stores them in preferences.
 */
package com.baidu.haokan.external.kpi;

import android.text.TextUtils;

import com.baidu.rm.utils.PreferenceUtils2;

import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

public class LogConfig {
    public static boolean shouldUploadLog() {
        // Short-circuit: a sample is drawn first, and the switch is checked only when the sample
        // misses.
        return isLogSampled() || InternalLogSender.isLogSwitchOn();
    }

    public static boolean isLogSampled() {
        Random random = new Random();
        // nextInt(100) yields 0 to 99. A sampling of 100 always passes, 0 never passes, and 30
        // passes about 30% of calls.
        int randomInt = random.nextInt(100);
        int logSampling = PreferenceUtils2.getInt("log_sampling", 100);
        return randomInt < logSampling;
    }

    public static boolean isUploadLogEnabled() {
        int uploadLogSwitch = PreferenceUtils2.getInt("upload_log_switch", 0);
        return uploadLogSwitch == 1;
    }

    public static void parseLogConfig(String result) {
        if (TextUtils.isEmpty(result)) {
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject(result);
            // Missing keys fall back to 0 and 100 and still overwrite the stored values; malformed
            // JSON throws at parse and leaves both unchanged.
            int uploadLogSwitch = jsonObject.optInt("upload_log_switch", 0);
            PreferenceUtils2.putInt("upload_log_switch", uploadLogSwitch);
            int logSampling = jsonObject.optInt("sampling", 100);
            PreferenceUtils2.putInt("log_sampling", logSampling);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
