/*
 * Holds app-wide feed settings as one lazily created instance. The constructor seeds the fields
 * from stored preferences. applyConfigJson then overwrites them from a server JSON string and
 * writes them back, so the next launch starts from the last values received. Refresh decisions
 * pair markRefreshed, which stamps the current time in memory and in Preference, with
 * needsRefresh, which compares that stamp against the daemon intervals. Separate parsers write the
 * non-WiFi and continual-autoplay settings straight into Preference, and a keyed map caches copies
 * of Bundles.
 */
package com.baidu.haokan.app.feature.basefunctions.commonconfig;

import android.os.Bundle;
import android.text.TextUtils;

import com.baidu.haokan.newhaokan.view.index.uiutils.AutoPlayHelper;
import com.baidu.haokan.newhaokan.view.index.uiutils.IndexImmersiveMode;
import com.baidu.haokan.preference.Preference;
import com.baidu.rm.utils.PreferenceUtils2;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class CommonConfig {
    /**
     * activeTime, daemonTime and coolStartDaemonTime are held in milliseconds; the server sends
     * seconds and applyConfigJson multiplies them by 1000.
     */
    public long activeTime = 0;
    public long daemonTime = 0;
    public long coolStartDaemonTime = 0;
    public String activeNum = "0";
    /**
     * Tabs listed here keep their own refresh time in tabFreshTimes, which needsRefresh uses
     * instead of the shared mRefreshTime.
     */
    public String[] exemptTabKeys = {"myfollowed", "subscribe"};
    public static boolean notWifiTipShown;
    public String orderSource;
    public String freshText = "";
    public boolean searchInputAlwaysShow = false;
    public static boolean notWifiHintShown;
    public boolean feedGoldAnimationSwitch = false;
    public int guideSwitch = 1;
    public int guideCount = 5;
    /**
     * Time of the last markRefreshed call in this process, 0 until then; a nonzero value makes
     * needsRefresh compare against daemonTime rather than coolStartDaemonTime.
     */
    public long mRefreshTime = 0;
    public Map<String, Long> tabFreshTimes = new HashMap<>();
    public boolean inited = false;
    public static String sourceTag;
    /**
     * These default texts and counts are what parseNotWifiConfig stores whenever the server omits
     * an entry or sends unparsable JSON.
     */
    public static String notWifiToastText = "当前为非WiFi环境，请注意流量消耗";
    public static String freeSimToastText = "免流卡用户非Wi-Fi环境不消耗流量";
    public static int notWifiEntryNum = 1;
    public static int notWifiTurnNum = 1;
    public static String defaultText = "";
    public static boolean wifiFreeFlag;
    public static boolean autoPlayFlag;
    /**
     * Declared volatile so that a flag set on one thread is visible to readers on another.
     */
    public volatile boolean refreshing = false;
    public boolean feedFloatActivityEntryShow = false;

    /**
     * 按key缓存的Bundle副本.
     */
    public Map<String, Bundle> bundleCache;

    /**
     * Runs once, when InstanceHolder is first loaded, so the fields hold stored values before any
     * server config is applied.
     */
    private CommonConfig() {
        loadFromPreference();
    }

    public static CommonConfig getInstance() {
        return InstanceHolder.getInstance();
    }

    private void loadFromPreference() {
        // Stored fallbacks are in milliseconds: 600000 here matches the server fallback of 600
        // seconds times 1000.
        activeTime = PreferenceUtils2.getLong("active_time", 600000L);
        daemonTime = PreferenceUtils2.getLong("daemon_time", 1800000L);
        coolStartDaemonTime = PreferenceUtils2.getLong("cool_start_daemon_time", 1800000L);
        activeNum = PreferenceUtils2.getString("active_num", "0");
        freshText = PreferenceUtils2.getString("fresh_text", "刷新看点新鲜的");
        guideSwitch = PreferenceUtils2.getInt("guide_switch", 1);
        guideCount = PreferenceUtils2.getInt("guide_count", 5);
        // The stored fallback is true, but applyConfigJson sets false unless the server sends "1",
        // so a config such as "{}" turns this off.
        searchInputAlwaysShow = PreferenceUtils2.getBoolean("searchinput_always_show", true);
        feedGoldAnimationSwitch = PreferenceUtils2.getBoolean("feed_gold_animation_switch", false);
        feedFloatActivityEntryShow = PreferenceUtils2.getBoolean("feed_float_activity_entry_show", false);
    }

    public void applyConfigJson(String jsonStr) {
        if (TextUtils.isEmpty(jsonStr)) {
            return;
        }
        // The opt getters do not throw, so a JSONException can only come from this constructor;
        // malformed input therefore leaves every field and preference unchanged.
        try {
            JSONObject json = new JSONObject(jsonStr);
            // Converts seconds to milliseconds: "daemon_time": 900 becomes 900000, and a missing
            // key gives 1800000.
            activeTime = json.optLong("active_time", 600L) * 1000;
            daemonTime = json.optLong("daemon_time", 1800L) * 1000;
            coolStartDaemonTime = json.optLong("cool_start_daemon_time", 1800L) * 1000;
            activeNum = json.optString("active_num");
            orderSource = json.optString("order_source", "haokanfeed");
            // This local shadows the field, which is assigned only after the empty check below
            // falls back to the default text.
            String freshText = json.optString("fresh_text");
            feedGoldAnimationSwitch = json.optInt("feed_gold_animation_switch", 0) == 1;
            this.freshText = TextUtils.isEmpty(freshText) ? "刷新看点新鲜的" : freshText;
            searchInputAlwaysShow = TextUtils.equals(json.optString("searchinput_always_show"), "1");
            feedFloatActivityEntryShow = TextUtils.equals(
                    json.optString("feed_float_activity_entry_show", "0"), "1");
            // When top_style is absent, the stored colors and logo are left as they were.
            JSONObject topSearchStyle = json.optJSONObject("top_style");
            if (topSearchStyle != null) {
                String colorStart = topSearchStyle.optString("color_start");
                // An empty start color falls back to white without touching search_bar_has_set; a
                // new non-empty color that differs from the stored one clears that flag.
                if (TextUtils.isEmpty(colorStart)) {
                    colorStart = "#ffffff";
                } else {
                    String oldColor = PreferenceUtils2.getString("color_start");
                    if (!colorStart.equals(oldColor)) {
                        PreferenceUtils2.putBoolean("search_bar_has_set", false);
                    }
                }
                PreferenceUtils2.putString("color_start", colorStart);
                String colorEnd = topSearchStyle.optString("color_end");
                PreferenceUtils2.putString("color_end", TextUtils.isEmpty(colorEnd) ? "#ffffff" : colorEnd);
                PreferenceUtils2.putString("logo_url", topSearchStyle.optString("logo_url"));
            }

            String timeLoc = json.optString("time_and_playcount_loc");
            PreferenceUtils2.putString("time_and_playcount_loc", TextUtils.isEmpty(timeLoc) ? "lr" : timeLoc);

            String multiAutoplayStr = json.optString("feed_multirecommand_autoplay_enable", "1");


            String feedStyle = json.optString("feed_style", "normal");

            // If play_after_rec_n is present but lacks a key, optInt gives 0 and overwrites the
            // default; without the object, the previous values stay.
            JSONObject rewardObj = json.optJSONObject("play_after_rec_n");
            if (rewardObj != null) {
                guideSwitch = rewardObj.optInt("guide_switch");
                guideCount = rewardObj.optInt("guide_count");
            }
            PreferenceUtils2.putString("order_source", "haokanfeed");
            // Everything parsed above is persisted here so that loadFromPreference restores it on
            // the next start.
            PreferenceUtils2.putLong("active_time", activeTime);
            PreferenceUtils2.putLong("daemon_time", daemonTime);
            PreferenceUtils2.putLong("cool_start_daemon_time", coolStartDaemonTime);
            PreferenceUtils2.putString("active_num", activeNum);
            PreferenceUtils2.putString("fresh_text", this.freshText);
            PreferenceUtils2.putBoolean("searchinput_always_show", searchInputAlwaysShow);
            PreferenceUtils2.putBoolean("feed_float_activity_entry_show", feedFloatActivityEntryShow);
            PreferenceUtils2.putBoolean("feed_gold_animation_switch", feedGoldAnimationSwitch);
            PreferenceUtils2.putString("feed_multirecommand_autoplay_enable", multiAutoplayStr);
            PreferenceUtils2.putString("feed_style", feedStyle);
            PreferenceUtils2.putInt("guide_switch", guideSwitch);
            PreferenceUtils2.putInt("guide_count", guideCount);
            JSONObject autoPlayJson = json.optJSONObject("feed_auto_play");
            // The auto-play settings are forwarded to AutoPlayHelper only when feed_auto_play is
            // sent.
            if (autoPlayJson != null) {
                AutoPlayHelper.setFeedAutoPlayType(autoPlayJson.optInt("type", 0));
                AutoPlayHelper.setAutoPlayAbSwitch(autoPlayJson.optInt("cutton_switch", 1));
                AutoPlayHelper.putInt("cover_switch", autoPlayJson.optInt("cover_switch"));
                // smart_userset_autoplay_switch takes precedence whenever the key exists;
                // otherwise show_switch decides, and only the value 1 yields true.
                AutoPlayHelper.putBoolean("auto_play_switch_shown",
                autoPlayJson.has("smart_userset_autoplay_switch")
                        ? autoPlayJson.optInt("smart_userset_autoplay_switch"
                        , 0) == 1
                        : autoPlayJson.optInt("show_switch"
                        , 0) == 1
                );
                AutoPlayHelper.putInt("click_detail", autoPlayJson.optInt("click_detail", 0));
            }

            // A missing font_size is stored as 18, the same fallback getFontSize reads with.
            PreferenceUtils2.putInt("font_size", json.optInt("font_size", 18));

            //连播
            if (AutoPlayHelper.isAutoPlay()) {
                // This check follows the feed_auto_play writes; when AutoPlayHelper reports auto
                // play, feed auto play is allowed and the continual autoplay type is stored as 2.
                AutoPlayHelper.setFeedAutoPlayAllowed(true);
                Preference.setContinualAutoplayType(2);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public int getFontSize() {
        return PreferenceUtils2.getInt("font_size", 18);
    }

    public boolean isRefreshing() {
        return refreshing;
    }

    public void setRefreshing(boolean refreshing) {
        this.refreshing = refreshing;
    }

    public long getActiveTime() {
        return activeTime;
    }

    public long getDaemonTime() {
        return daemonTime;
    }

    public String getActiveNum() {
        return activeNum;
    }

    public boolean isSearchInputAlwaysShow() {
        return searchInputAlwaysShow;
    }

    /**
     * With the big-screen mode on, every tab is available; otherwise only "index" can be hidden,
     * and only when the search input is not always shown.
     */
    public boolean isTabAvailable(String key) {
        if (IndexImmersiveMode.isBigScreenEnabled()) return true;
        if (TextUtils.equals("index", key) && !isSearchInputAlwaysShow()) return false;
        return true;
    }

    public boolean isFeedFloatActivityEntryShow() {
        return feedFloatActivityEntryShow;
    }

    /**
     * Example: after markRefreshed in this process, with daemonTime at 1800000, a tab last stamped
     * 31 minutes ago returns true. Before any mark, a stored timestamp is compared with
     * coolStartDaemonTime instead, and a tab never stamped returns false.
     */
    public boolean needsRefresh(String orderSource) {
        long lastRefreshTime = Preference.getIndexFreshTimestamp(orderSource);
        long now = System.currentTimeMillis();
        long timeToCompare = mRefreshTime;
        if (isExemptTab(orderSource)) {
            // Exempt tabs ignore mRefreshTime and use only their own entry, so refreshing another
            // tab does not switch them to daemonTime.
            timeToCompare = tabFreshTimes.get(orderSource) == null ? 0 : tabFreshTimes.get(orderSource);
        }
        if (timeToCompare > 0L) {
            return (now - lastRefreshTime) >= getDaemonTime();
        }

        if (lastRefreshTime > 0) {
            return (now - lastRefreshTime) >= coolStartDaemonTime;
        }
        return false;
    }

    /**
     * Compares with TextUtils.equals, so a null orderSource matches no key and returns false.
     */
    private boolean isExemptTab(String orderSource) {
        for (String key : exemptTabKeys) {
            if (TextUtils.equals(orderSource, key)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Updates the in-memory time first so that needsRefresh in the same process takes its
     * daemonTime branch, then persists the stamp for this tab.
     */
    public void markRefreshed(String orderSource) {
        mRefreshTime = System.currentTimeMillis();
        if (isExemptTab(orderSource)) {
            tabFreshTimes.put(orderSource, mRefreshTime);
        }
        Preference.setIndexFreshTimestamp(mRefreshTime, orderSource);
    }

    public boolean isLongVideoStale(String url) {
        long lastRefreshTime = Preference.getLongVideoFreshTimestamp(url);
        long now = System.currentTimeMillis();
        // A URL never marked has timestamp 0 and is never stale; otherwise it is stale once
        // 1800000 ms have passed.
        return lastRefreshTime > 0 && (now - lastRefreshTime) >= 30 * 60 * 1000;//超过半个小时
    }

    public void markLongVideoRefreshed(String url) {
        Preference.setLongVideoFreshTimestamp(System.currentTimeMillis(), url);
    }

    /**
     * Missing keys store type 1, empty tip texts and a maximum of 20; malformed JSON is swallowed
     * and leaves the stored values as they were.
     */
    public void parseContinualAutoplayConfig(String jsonStr) {
        if (TextUtils.isEmpty(jsonStr)) {
            return;
        }
        try {
            JSONObject json = new JSONObject(jsonStr);
            Preference.setRemoteContinualAutoplayType(json.optInt("type", 1));
            Preference.setContinualAutoplayTipTitle(json.optString("tip_title", ""));
            Preference.setContinualAutoplayTipDesc(json.optString("tip_desc", ""));
            Preference.setContinualAutoplayMaxCount(json.optInt("max_continual_count", 20));
        } catch (JSONException e) {
        }
    }

    /**
     * Empty input or unparsable JSON resets the toast text and both counts to the static defaults,
     * but leaves the free-SIM toast untouched.
     */
    public void parseNotWifiConfig(String jsonStr) {
        if (TextUtils.isEmpty(jsonStr)) {
            Preference.setNotWifiToastText(notWifiToastText);
            Preference.setNotWifiEntryNum(notWifiEntryNum);
            Preference.setNotWifiTurnNum(notWifiTurnNum);
        } else {
            try {
                JSONObject json = new JSONObject(jsonStr);
                if (json.has("toast_text")) {
                    String text = json.optString("toast_text");
                    // A key that is present but empty also falls back to the default text.
                    String toastText = TextUtils.isEmpty(text) ? notWifiToastText : json.optString("toast_text");
                    Preference.setNotWifiToastText(toastText);
                } else {
                    //如果不存在，置为默认值
                    Preference.setNotWifiToastText(notWifiToastText);
                }
                if (json.has("entry_num")) {
                    // A present but non-numeric entry_num makes optInt return the default count.
                    int num = json.optInt("entry_num", notWifiEntryNum);
                    Preference.setNotWifiEntryNum(num);
                } else {
                    //如果不存在，置为默认值
                    Preference.setNotWifiEntryNum(notWifiEntryNum);
                }

                if (json.has("turn_num")) {
                    int num = json.optInt("turn_num", notWifiTurnNum);
                    Preference.setNotWifiTurnNum(num);
                } else {
                    //如果不存在，置为默认值
                    Preference.setNotWifiTurnNum(notWifiTurnNum);
                }
                // Unlike the other three settings, the free-SIM toast is written only when the
                // JSON parses.
                if (json.has("free_sim_toast")) {
                    String freeText = json.optString("free_sim_toast");
                    String toastText = TextUtils.isEmpty(freeText) ? freeSimToastText : freeText;
                    Preference.setNotWifiToastTextAutoPlay(toastText);
                } else {
                    Preference.setNotWifiToastTextAutoPlay(freeSimToastText);
                }
            } catch (JSONException e) {
                Preference.setNotWifiToastText(notWifiToastText);
                Preference.setNotWifiEntryNum(notWifiEntryNum);
                Preference.setNotWifiTurnNum(notWifiTurnNum);
            }
        }
    }

    /**
     * The static flag changes only for the single autoplay type; for other types the call is
     * ignored.
     */
    public void setWifiTipShown(boolean shown) {
        if (AutoPlayHelper.isAutoPlayTypeSingle()) {
            notWifiTipShown = shown;
        }
    }

    public boolean isInited() {
        return inited;
    }

    public void setInited(boolean inited) {
        this.inited = inited;
    }

    /**
     * A null or empty key is ignored; a null bundle removes the key's entry instead of storing
     * anything.
     */
    public void putBundle(String key, Bundle bundle) {
        if (TextUtils.isEmpty(key)) return;

        if (bundle != null) {
            if (bundleCache == null) bundleCache = new ConcurrentHashMap<>();
            // Stores a copy of the mappings, so later puts on the caller's bundle do not reach the
            // cache.
            Bundle bundleCopy = new Bundle();
            bundleCopy.putAll(bundle);
            bundleCache.put(key, bundleCopy);
        } else {
            if (bundleCache != null) bundleCache.remove(key);
        }
    }

    /**
     * Returns the cached copy itself, not a new one, so changes to it are seen by later reads of
     * the same key.
     */
    public Bundle getBundle(String key) {
        if (!TextUtils.isEmpty(key) && bundleCache != null) {
            return bundleCache.get(key);
        }

        return null;
    }

    /**
     * The JVM initialises this holder only on the first getInstance call, and class initialisation
     * runs once even under concurrent first calls.
     */
    private static class InstanceHolder {
        public static final CommonConfig INSTANCE = new CommonConfig();

        public static CommonConfig getInstance() {
            return INSTANCE;
        }
    }
}
