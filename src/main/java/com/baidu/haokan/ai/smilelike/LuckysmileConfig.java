/*
 * Holds the smile feature's settings, parsed from a JSON string kept in preferences under
 * "lucy_smile", in a lazily created singleton. Static helpers read and write preference flags for
 * the on/off state, fullscreen mode, a capped smile counter and a battery level. Guide bookkeeping
 * (show count and last show time) is combined with the parsed limits in shouldShowGuide. isSmileOn
 * corrects the stored on flag before returning it, so callers never see it on without camera
 * permission and availability.
 */
package com.baidu.haokan.ai.smilelike;

import android.Manifest;
import android.content.Context;
import android.text.TextUtils;

import com.baidu.haokan.external.kpi.businessutil.DeviceTouchStats;
import com.baidu.haokan.praiseanim.resource.PraiseAnimLoader;
import com.baidu.rm.utils.LogUtils;
import com.baidu.rm.utils.PermissionUtils;
import com.baidu.rm.utils.PreferenceUtils2;

import org.json.JSONException;
import org.json.JSONObject;

public class LuckysmileConfig {

    public int smileSwitch;
    public int guideDaysCount;
    public int guideTotalCount;
    public String privacyContent;

    /**
     * Double-checked locking in getInstance relies on this being volatile, so other threads see a
     * fully constructed instance.
     */
    public static volatile LuckysmileConfig instance = null;

    /**
     * LuckysmileGuideController reads this flag to show the success notice once, then clears it.
     */
    public static boolean successPending = false;

    /**
     * These defaults stay in effect when nothing is stored (empty string), and privacyContent
     * stays null.
     */
    private LuckysmileConfig() {
        smileSwitch = 0;
        guideDaysCount = 1;
        guideTotalCount = 30;
        String rawConfig = loadRawConfig();
        parse(rawConfig);
    }

    public static LuckysmileConfig getInstance() {
        if (instance == null) {
            synchronized (LuckysmileConfig.class) {
                if (instance == null) {
                    instance = new LuckysmileConfig();
                }
            }
        }
        return instance;
    }

    public String loadRawConfig() {
        return PreferenceUtils2.getString("lucy_smile", "");
    }

    public void saveRawConfig(String config) {
        PreferenceUtils2.putString("lucy_smile", config);
    }

    /**
     * Only updates the fields and does not store the string. getInt and getString throw on a
     * missing key, so earlier fields keep their new values and later ones keep their old ones. For
     * example, without "smile_guide_days_cnt" the switch and privacy text change but days and
     * total stay 1 and 30.
     */
    public void parse(String config) {
        LogUtils.info("LuckySmileConfig", "parse:" + config);
        if (TextUtils.isEmpty(config)) {
            return;
        }
        try {
            JSONObject obj = new JSONObject(config);
            smileSwitch = obj.getInt("smile_switch");
            privacyContent = obj.getString("smile_privacy_content");
            guideDaysCount = obj.getInt("smile_guide_days_cnt");
            guideTotalCount = obj.getInt("smile_guide_total_cnt");
        } catch (JSONException e) {
        }

    }

    /**
     * Has a side effect: the stored flag, and fullscreen with it, is switched off when permission
     * or availability is missing. The stored flag defaults to false.
     */
    public static boolean isSmileOn(Context ctxt) {
        if (!PermissionUtils.hasPermission(ctxt, Manifest.permission.CAMERA) || !getInstance().isAvailable()) {
            disableSmile();
        }
        return PreferenceUtils2.getBoolean("key_luckysmile_is_on", false);
    }

    public static void enableSmile() {
        PreferenceUtils2.putBoolean("key_luckysmile_is_on", true);
        setFullscreenOn();
    }

    public static void disableSmile() {
        PreferenceUtils2.putBoolean("key_luckysmile_is_on", false);
        setFullscreenOff();
    }

    /**
     * Requires the switch to be exactly 1 and the praise animation resources to be loaded.
     */
    public boolean isAvailable() {
        return (smileSwitch == 1 && PraiseAnimLoader.getInstance().isLoaded());

    }

    public static void setFullscreenOn() {
        PreferenceUtils2.putBoolean("key_luckysmile_is_on_fullscreen", true);
    }

    public static void setFullscreenOff() {
        PreferenceUtils2.putBoolean("key_luckysmile_is_on_fullscreen", false);
    }

    public static boolean isFullscreenOn() {
        return PreferenceUtils2.getBoolean("key_luckysmile_is_on_fullscreen");
    }

    public void recordGuideShowTime() {
        PreferenceUtils2.putLong("key_luckysmile_guide_show_time", System.currentTimeMillis());
    }

    public long getGuideShowTime() {
        return PreferenceUtils2.getLong("key_luckysmile_guide_show_time", 0);
    }

    public void incrementGuideShowCount() {
        int count = PreferenceUtils2.getInt("key_luckysmile_guide_show_cnt", 0);
        count += 1;
        PreferenceUtils2.putInt("key_luckysmile_guide_show_cnt", count);
    }

    public int getGuideShowCount() {
        return PreferenceUtils2.getInt("key_luckysmile_guide_show_cnt", 0);
    }

    /**
     * A time of 0 means the guide was never shown, so it shows at once. Otherwise both limits must
     * hold. The 24L keeps the product in long arithmetic: with 1 day the gap is 86,400,000 ms.
     * With a total of 30, a count of 30 still passes because of the <= check.
     */
    public boolean shouldShowGuide() {
        if (getGuideShowTime() == 0) {
            return true;
        }
        return  getGuideShowCount() <= guideTotalCount
                && (System.currentTimeMillis() - getGuideShowTime()) >= guideDaysCount * 24L * 3600 * 1000;
    }

    /**
     * The counter runs 0→1→2→3 and then stays at 3. isFirstSmile is true only after one call, and
     * isSecondSmile only after two.
     */
    public static void incrementSmileCount() {
        int count = PreferenceUtils2.getInt("key_lucky_smile_count", 0);
        if (count > 2) {
            return;
        }
        PreferenceUtils2.putInt("key_lucky_smile_count", ++count);
    }

    public static boolean isFirstSmile() {
        return PreferenceUtils2.getInt("key_lucky_smile_count") == 1;
    }

    public static boolean isSecondSmile() {
        return PreferenceUtils2.getInt("key_lucky_smile_count") == 2;
    }

    public static boolean isBatteryOk() {
        // True only when the reported percent is below 65. A non-numeric string makes parseInt
        // throw NumberFormatException.
        return Integer.parseInt(DeviceTouchStats.getBatteryPercent()) < 65;
    }

    public static int getBatteryLevel() {
        // -1 means no level is stored, and resetBatteryLevel writes it back.
        return PreferenceUtils2.getInt("key_lucky_battery_level", -1);
    }

    public static void setBatteryLevel(int level) {
        PreferenceUtils2.putInt("key_lucky_battery_level", level);
    }

    public static void resetBatteryLevel() {
        PreferenceUtils2.putInt("key_lucky_battery_level", -1);
    }
}
