/*
 * Parses a JSON config string and writes six long settings: the APK download switch goes through
 * Preference, and the other five go to the PrefsCache "download" group under the same key names
 * used in the JSON. Empty input writes nothing.
 */
package com.baidu.haokan.app.feature.basefunctions.commonconfig;

import android.text.TextUtils;

import com.baidu.haokan.preference.Preference;
import com.baidu.rm.utils.PrefsCache;

import org.json.JSONException;
import org.json.JSONObject;

public class DownloadSwitchConfigHandler extends ConfigHandler {
    private final CommonConfigDispatcher dispatcher;

    public DownloadSwitchConfigHandler(CommonConfigDispatcher dispatcher) {
        this.dispatcher = dispatcher;
    }

    @Override // com.baidu.haokan.app.feature.basefunctions.commonconfig.ConfigHandler
    public void apply(String value) {
        if (!TextUtils.isEmpty(value)) {
            try {
                JSONObject json = new JSONObject(value);
                // Each key falls back to 0 when it is missing or unparseable, so a partial object
                // such as {"fake_switch":1} still writes 0 to the other five settings.
                long downloadApkSwitch = json.optLong("download_apk_switch", 0L);
                long fakeSwitch = json.optLong("fake_switch", 0L);
                long fakeTime = json.optLong("fake_time", 0L);
                long fakePercent = json.optLong("fake_percent", 0L);
                long fakeSpeed = json.optLong("fake_speed", 0L);
                long apkPackageRemove = json.optLong("apk_package_remove", 0L);
                Preference.setDownloadApkSwitch(downloadApkSwitch);
                PrefsCache.putLong5("download", "fake_switch", fakeSwitch);
                PrefsCache.putLong5("download", "fake_time", fakeTime);
                PrefsCache.putLong5("download", "fake_percent", fakePercent);
                PrefsCache.putLong5("download", "fake_speed", fakeSpeed);
                PrefsCache.putLong5("download", "apk_package_remove", apkPackageRemove);
            } catch (JSONException e) {
                // Only the JSONObject constructor throws here, so malformed text writes none of
                // the six settings and the earlier values remain.
                e.printStackTrace();
            }
        }
    }
}
