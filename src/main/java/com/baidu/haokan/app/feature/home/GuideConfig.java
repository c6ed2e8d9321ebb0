/*
 * Stores remote switches and limits for three guides in key-value preferences and reads them back
 * with the same defaults. Each load method parses a JSON string, takes each field with optInt or
 * optString and hands it to a setter; the static getters read the same keys later. The two per-day
 * counters are saved as a date and a count in one string, so a read on a later day gives 0.
 * Nothing is held in fields; every value goes through PreferenceUtils2.
 */
package com.baidu.haokan.app.feature.home;

import android.text.TextUtils;

import com.baidu.rm.utils.PreferenceUtils2;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONObject;

public class GuideConfig {

    /**
     * An empty string returns early, and malformed JSON throws in the JSONObject constructor
     * before any setter runs, so in both cases every stored value stays as it was and the
     * exception is swallowed. A missing key writes its default, so a config without "switch"
     * stores 0 and turns the tab guide off.
     */
    public static void loadDataConfig(String config) {

        try {
            if (TextUtils.isEmpty(config)) {
                return;
            }
            JSONObject jsonObject = new JSONObject(config);
            int tab_guide_switch = jsonObject.optInt("switch", 0);
            int tab_guide_display_number = jsonObject.optInt("display_number", 0);
            String tab_guide_bartab = jsonObject.optString("bar_tab");
            String tab_guide_text = jsonObject.optString("text");

            setTabGuideSwitch(tab_guide_switch);
            setTabGuideDisplayNumber(tab_guide_display_number);
            setTabGuideBarTab(tab_guide_bartab);
            setTabGuideText(tab_guide_text);

        } catch (Exception e) {}
    }

    /**
     * Missing keys get the same defaults the getters use (play_time 30, time_len 5, min_time 35,
     * max_num 3), so they read as if never configured. It also means a config that omits a key
     * resets a value stored by an earlier config.
     */
    public static void loadFeedAgConfig(String config) {

        try {
            if (TextUtils.isEmpty(config)) {
                return;
            }
            JSONObject jsonObject = new JSONObject(config);
            int feed_ag_switch = jsonObject.optInt("switch", 0);
            String feed_ag_text = jsonObject.optString("content");
            int feed_ag_play_time = jsonObject.optInt("play_time", 30);
            int feed_ag_time_len = jsonObject.optInt("time_len", 5);
            int feed_ag_min_time = jsonObject.optInt("min_time", 35);
            int feed_ag_guide_type = jsonObject.optInt("guide_type", 0);
            int feed_ag_max_num = jsonObject.optInt("max_num", 3);

            setFeedAgSwitch(feed_ag_switch);
            setFeedAgText(feed_ag_text);
            setFeedAgPlayTime(feed_ag_play_time);
            setFeedAgTimeLen(feed_ag_time_len);
            setFeedAgMinTime(feed_ag_min_time);
            setFeedAgGuideType(feed_ag_guide_type);
            setFeedAgMaxNum(feed_ag_max_num);

        } catch (Exception e) {}
    }

    /**
     * Reads five of the feed keys under the same names into separate cartoon preferences; it reads
     * no "content" or "time_len".
     */
    public static void loadCartoonConfig(String config) {

        try {
            if (TextUtils.isEmpty(config)) {
                return;
            }
            JSONObject jsonObject = new JSONObject(config);
            int feed_ag_cartoon_switch = jsonObject.optInt("switch", 0);
            int feed_ag_cartoon_play_time = jsonObject.optInt("play_time", 30);
            int feed_ag_cartoon_min_time = jsonObject.optInt("min_time", 35);
            int feed_ag_cartoon_guide_type = jsonObject.optInt("guide_type", 0);
            int feed_ag_cartoon_max_num = jsonObject.optInt("max_num", 3);

            setCartoonSwitch(feed_ag_cartoon_switch);
            setCartoonPlayTime(feed_ag_cartoon_play_time);
            setCartoonMinTime(feed_ag_cartoon_min_time);
            setCartoonGuideType(feed_ag_cartoon_guide_type);
            setCartoonMaxNum(feed_ag_cartoon_max_num);

        } catch (Exception e) {}
    }

    public static void setTabGuideSwitch(int tab_guide_switch) {
        PreferenceUtils2.putInt("tab_guide_switch", tab_guide_switch);
    }

    /**
     * Only a stored value of exactly 1 enables the guide; 0, 2 or an unset key all give false.
     */
    public static boolean isTabGuideEnabled() {
        return (1 == PreferenceUtils2.getInt("tab_guide_switch", 0));
    }

    public static void setTabGuideDisplayNumber(int display_number) {
        PreferenceUtils2.putInt("tab_guide_display_number", display_number);
    }

    public static int getTabGuideDisplayNumber() {
        return PreferenceUtils2.getInt("tab_guide_display_number", 0);
    }

    public static void setTabGuideBarTab(String guide_bartab) {
        // Anything reading this value must use the key exactly as written here.
        PreferenceUtils2.putString("tab_guide_bartabe", guide_bartab);
    }

    public static void setTabGuideText(String content) {
        PreferenceUtils2.putString("tab_guide_text", content);
    }

    public static void setFeedAgSwitch(int ag_switch) {
        PreferenceUtils2.putInt("feed_ag_switch", ag_switch);
    }

    /**
     * Same exact-1 rule as isTabGuideEnabled.
     */
    public static boolean isFeedAgEnabled() {
        return (1 == PreferenceUtils2.getInt("feed_ag_switch", 0));
    }

    public static String getFeedAgText() {
        return PreferenceUtils2.getString("feed_ag_text");
    }

    public static void setFeedAgText(String content) {
        PreferenceUtils2.putString("feed_ag_text", content);
    }

    public static void setFeedAgPlayTime(int play_time) {
        PreferenceUtils2.putInt("feed_ag_play_time", play_time);
    }

    public static int getFeedAgPlayTime() {
        return PreferenceUtils2.getInt("feed_ag_play_time", 30);
    }

    public static void setFeedAgTimeLen(int time_len) {
        PreferenceUtils2.putInt("feed_ag_time_len", time_len);
    }

    public static int getFeedAgTimeLen() {
        return PreferenceUtils2.getInt("feed_ag_time_len", 5);
    }

    public static void setFeedAgMinTime(int min_time) {
        PreferenceUtils2.putInt("feed_ag_min_time", min_time);
    }

    public static int getFeedAgMinTime() {
        return PreferenceUtils2.getInt("feed_ag_min_time", 35);
    }

    public static void setFeedAgGuideType(int guide_type) {
        PreferenceUtils2.putInt("feed_ag_guide_type", guide_type);
    }

    // stored as "<date>,<count>" so the count resets each day
    public static void setFeedAgCurrentNum(int num) {
        // SimpleDateFormat uses the device's default time zone, so the day changes at local
        // midnight; saving 2 stores today's date, a comma and 2.
        String time = new SimpleDateFormat("yyyy_MM_dd").format(new Date());
        String stored = time + "," + num;
        PreferenceUtils2.putString("feed_ag_current_num", stored);
    }

    public static int getFeedAgCurrentNum() {
        String time = new SimpleDateFormat("yyyy_MM_dd").format(new Date());
        String stored = PreferenceUtils2.getString("feed_ag_current_num", "");
        // The date pattern has no comma, so split puts the date at index 0 and the count at index
        // 1. A string saved on an earlier day doesn't contain today's date, so the count reads as
        // 0 without rewriting the stored value until the next set.
        if (stored.contains(time)) {
            String[] parts = stored.split(",");
            return Integer.parseInt(parts[1]);
        }
        return 0;
    }

    public static void setFeedAgMaxNum(int max_num) {
        PreferenceUtils2.putInt("feed_ag_max_num", max_num);
    }

    public static int getFeedAgMaxNum() {
        return PreferenceUtils2.getInt("feed_ag_max_num", 3);
    }

    public static void setCartoonSwitch(int ag_switch) {
        PreferenceUtils2.putInt("feed_ag_cartoon_switch", ag_switch);
    }

    /**
     * Same exact-1 rule as isTabGuideEnabled, on its own key.
     */
    public static boolean isCartoonEnabled() {
        return (1 == PreferenceUtils2.getInt("feed_ag_cartoon_switch", 0));
    }

    public static void setCartoonPlayTime(int play_time) {
        PreferenceUtils2.putInt("feed_ag_cartoon_play_time", play_time);
    }

    public static int getCartoonPlayTime() {
        return PreferenceUtils2.getInt("feed_ag_cartoon_play_time", 30);
    }

    public static void setCartoonMinTime(int min_time) {
        PreferenceUtils2.putInt("feed_ag_cartoon_min_time", min_time);
    }

    public static int getCartoonMinTime() {
        return PreferenceUtils2.getInt("feed_ag_cartoon_min_time", 35);
    }

    public static void setCartoonGuideType(int guide_type) {
        PreferenceUtils2.putInt("feed_ag_cartoon_guide_type", guide_type);
    }

    public static int getCartoonGuideType() {
        return PreferenceUtils2.getInt("feed_ag_cartoon_guide_type", 0);
    }

    public static void setCartoonMaxNum(int max_num) {
        PreferenceUtils2.putInt("feed_ag_cartoon_max_num", max_num);
    }

    public static int getCartoonMaxNum() {
        return PreferenceUtils2.getInt("feed_ag_cartoon_max_num", 3);
    }

    /**
     * Same date-and-count format as setFeedAgCurrentNum but under its own key, so the two counters
     * are kept apart and both reset at the same local midnight.
     */
    public static void setCartoonCurrentNum(int num) {
        String time = new SimpleDateFormat("yyyy_MM_dd").format(new Date());
        String stored = time + "," + num;
        PreferenceUtils2.putString("feed_ag_cartoon_current_num", stored);
    }

    /**
     * Returns 0 for a count stored on another day, as getFeedAgCurrentNum does.
     */
    public static int getCartoonCurrentNum() {
        String time = new SimpleDateFormat("yyyy_MM_dd").format(new Date());
        String stored = PreferenceUtils2.getString("feed_ag_cartoon_current_num", "");
        if (stored.contains(time)) {
            String[] parts = stored.split(",");
            return Integer.parseInt(parts[1]);
        }
        return 0;
    }
}
