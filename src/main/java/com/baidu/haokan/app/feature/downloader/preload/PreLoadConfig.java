/*
 * Stores preload and player switches under fixed keys, mostly in PreferenceUtils2, with the player
 * layout switches in PrefsCache under the "player_config" group. Each getter returns a fixed
 * default when its key was never written. loadDataConfig parses a server JSON string and pushes
 * its values through the setters, then hands the same object to parsePlayerConfig. HpreLoadManager
 * reads the feed switches and cache sizes from here.
 */
package com.baidu.haokan.app.feature.downloader.preload;

import android.text.TextUtils;

import com.baidu.haokan.app.hkvideoplayer.HkVideoManager;
import com.baidu.haokan.app.hkvideoplayer.utils.VideoLog;
import com.baidu.rm.utils.PrefsCache;
import com.baidu.rm.utils.PreferenceUtils2;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 预缓存相关配置类
 */
public class PreLoadConfig {

    public static Boolean isFeedPreloadEnabled() {
        int isPreload = PreferenceUtils2.getInt("preload_feed_switch", 1);
        return isPreload == 1;
    }

    public static void setFeedPreloadSwitch(int on) {
        PreferenceUtils2.putInt("preload_feed_switch", on);
    }


    public static Boolean isFeedPreloadEnabled4g() {
        int isPreload = PreferenceUtils2.getInt("preload_feed_switch_4g", 0);
        return isPreload == 1;
    }

    public static void setFeedPreloadSwitch4g(int on) {
        PreferenceUtils2.putInt("preload_feed_switch_4g", on);
    }

    public static void parsePlayerConfig(JSONObject object) {
        JSONObject playerObj = null;
        try {
            // getJSONObject throws when "player_config" is absent or not an object; the exception
            // is printed, playerObj stays null and no player setting is written.
            playerObj = object.getJSONObject("player_config");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        if (null != playerObj) {
            // Stored as a boolean that is true only when the value is 2, so a missing key gives
            // true and 1 gives false.
            PreferenceUtils2.putBoolean("prefetch", playerObj.optInt("prefetch", 2) == 2); // 默认开启
            PrefsCache.putInt("player_config", "absplayer_switch", playerObj.optInt("absplayer_switch", 1));
            PrefsCache.putInt("player_config", "topview_type", playerObj.optInt("topview_type", 1));
            PrefsCache.putInt("player_config", "lite_layout_switch", playerObj.optInt("lite_layout_switch", 0));
        }
    }

    public static boolean isAbsPlayerEnabled() {
        // The defaults here and in the two getters below match those used in parsePlayerConfig, so
        // a missing key reads the same whether or not a config was ever parsed.
        return PrefsCache.getInt("player_config", "absplayer_switch", 1) == 1;
    }

    /** A full-screen ad inflates the light top layout when the player config turns this on. */
    public static boolean isLiteLayoutEnabled() {
        return PrefsCache.getInt("player_config", "lite_layout_switch", 0) == 1;
    }

    public static boolean isTopViewEnabled() {
        return PrefsCache.getInt("player_config", "topview_type", 1) == 1;
    }

    //小视频默认详情页是否开启预加载
    public static Boolean isMiniPreloadWifiEnabled() {
        int isPreload = PreferenceUtils2.getInt("mini_preload_wifi", 1);
        return isPreload == 1;
    }

    public static void setMiniPreloadWifi(int on) {
        PreferenceUtils2.putInt("mini_preload_wifi", on);
    }

    //小视频默认非wifi详情页是否开启预加载
    public static boolean isMiniPreloadNoWifiEnabled() {
        // The getter defaults to 1, while loadDataConfig writes 0 when "not_wifi" is absent, so a
        // parsed config without that key switches this off.
        int isPreload = PreferenceUtils2.getInt("mini_preload_no_wifi", 1);
        return isPreload == 1;
    }

    public static void setMiniPreloadNoWifi(int on) {
        PreferenceUtils2.putInt("mini_preload_no_wifi", on);
    }

    /**
     * 获取最大预缓存数量
     */
    public static long getMaxSize() {
        return PreferenceUtils2.getLong("preload_max_cache", 500L);
    }

    /**
     * 设置最大预缓存数量
     */
    public static void setMaxSize(long maxSize) {
        PreferenceUtils2.putLong("preload_max_cache", maxSize);
    }

    /**
     * 获取预缓存大小
     */
    public static long getPreLoadSize() {
        // 1024 * 800 gives 819200 bytes.
        return PreferenceUtils2.getLong("preload_load_size", 1024 * 800L);
    }

    /**
     * 设置预缓存大小
     */
    public static void setPreLoadSize(long preLoadSize) {
        PreferenceUtils2.putLong("preload_load_size", preLoadSize);
    }

    /**
     * 是否开启播放器预加载
     */
    public static boolean isPlayerPrefetchEnabled() {
        // The pref is read twice, once for the error-level log line and once for the result.
        VideoLog.error(HkVideoManager.LOG_TAG, "getPlayerPrefetchConfig : " + PreferenceUtils2.getBoolean("prefetch", true));
        return PreferenceUtils2.getBoolean("prefetch", true);
    }

    /**
     * 解析config数据
     */
    public static void loadDataConfig(String data) {
        try {
            // Empty input returns before any write. Malformed JSON throws in the constructor and
            // is swallowed, so no setting changes.
            if (TextUtils.isEmpty(data)) {
                return;
            }
            JSONObject jsonObject = new JSONObject(data);
            // The feed switches are written from these values even when the keys are absent, so
            // any valid config resets a missing feed_switch to 1 and a missing feed_switch_4g to
            // 0.
            int feedSwitch = jsonObject.optInt("feed_switch", 1);
            int feedSwitch4g = jsonObject.optInt("feed_switch_4g", 0);
            if (jsonObject.has("small_video")) {
                JSONObject innerObject = jsonObject.getJSONObject("small_video");
                long cacheMaxSize = innerObject.optLong("cache_max_size", 500L);
                // Without "videodetail" the mini preload switches and preload size keep their
                // stored values, but setMaxSize below still runs.
                if (innerObject.has("videodetail")) {
                    JSONObject videodetail = innerObject.getJSONObject("videodetail");
                    int wifi = videodetail.optInt("wifi", 1);
                    int noWifi = videodetail.optInt("not_wifi", 0);
                    // The key is read as "max_prelod_size"; a config spelling it any other way
                    // leaves the default of 819200.
                    long preloadSize = videodetail.optLong("max_prelod_size", 1024 * 800L);
                    setMiniPreloadWifi(wifi);
                    setMiniPreloadNoWifi(noWifi);
                    setPreLoadSize(preloadSize);
                }
                // Runs whenever "small_video" exists, so a missing cache_max_size resets the
                // stored maximum to 500.
                setMaxSize(cacheMaxSize);
            }

            setFeedPreloadSwitch(feedSwitch);
            setFeedPreloadSwitch4g(feedSwitch4g);

            // parsePlayerConfig catches its own JSONException, so a config without "player_config"
            // still keeps the values written above.
            parsePlayerConfig(jsonObject);

        } catch (Exception e) {
        }
    }
}
