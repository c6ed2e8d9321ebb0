/*
 * Persists the configuration of two app entries as individual preference values: icon, link
 * scheme, bubble text, bubble count, type and alternate icon for each. applyEntryConfig is the
 * write path. It copies one JSON object into the first-entry keys and another into the
 * second-entry keys, and resets an entry's bubble show count when that entry's scheme changes. The
 * getters read the same keys back one at a time. clearEntryTwo and the existence flag let readers
 * tell whether a second entry is configured.
 */
package com.baidu.haokan.app.feature.longvideo;

import com.baidu.rm.utils.PreferenceUtils2;

import org.json.JSONObject;

public class LongVideoEntryPrefs {

    /**
     * Order matters in each half: the stored scheme is read for comparison before the new one is
     * written, otherwise the two would always match and the show count would never reset. A null
     * prevObject leaves the first entry's stored values untouched, but a missing second entry
     * wipes the stored one.
     */
    public static void applyEntryConfig(JSONObject prevObject, JSONObject newObject) {
        if (prevObject != null) {
            // The org.json optString call yields an empty string for a missing key and optInt
            // yields 0, so a partial object overwrites absent fields with those defaults instead
            // of keeping the old values.
            String icon = prevObject.optString("icon");
            String scheme = prevObject.optString("scheme");
            String bubbleText = prevObject.optString("bubble_text");
            int bubbleCount = prevObject.optInt("bubble_count");
            String type = prevObject.optString("type");
            String iconReserveWhite = prevObject.optString("icon2");
            // The first entry keeps icon_type as a string, whereas the second entry parses it as
            // an int with its own default.
            String iconType = prevObject.optString("icon_type");
            // 入口地址变化时重置气泡展示次数
            if (!scheme.equals(getEntryUrl())) {
                setEntryBubbleShowCount(0);
            }
            setEntryIcon(icon);
            setEntryUrl(scheme);
            setEntryBubbleText(bubbleText);
            setEntryBubbleCount(bubbleCount);
            setEntryType(type);
            setEntryIconReserveWhite(iconReserveWhite);
            setIconType(iconType);
        }

        // 第二入口配置为空时清除本地保存的第二入口数据
        if (newObject != null && newObject.keys().hasNext()) {
            String twoIcon = newObject.optString("icon");
            String twoScheme = newObject.optString("scheme");
            String twoBubbleText = newObject.optString("bubble_text");
            int twoBubbleCount = newObject.optInt("bubble_count");
            String twoType = newObject.optString("type");
            String twoIconReserveWhite = newObject.optString("icon2");
            // 1 is used when icon_type is missing, empty or not a number.
            int twoIconType = newObject.optInt("icon_type", 1);

            // Example: a stored scheme "a" and an incoming "b" reset the second-entry show count
            // to 0, while an identical scheme keeps the count accumulated so far.
            if (!twoScheme.equals(getEntryTwoScheme())) {
                setEntryTwoBubbleShowCount(0);
            }

            // Set on every non-empty config and cleared only by clearEntryTwo; isEntryTwoExist
            // reports it.
            setEntryTwoExist(true);
            setEntryTwoIcon(twoIcon);
            setEntryTwoScheme(twoScheme);
            setEntryTwoBubbleText(twoBubbleText);
            setEntryTwoBubbleCount(twoBubbleCount);
            setEntryTwoType(twoType);
            setEntryTwoIconReserveWhite(twoIconReserveWhite);
            setEntryTwoIconType(twoIconType);
        } else {
            // Reached for a null object and also for one with no keys, such as {}.
            clearEntryTwo();
        }
    }

    public static void setEntryIcon(String icon) {
        PreferenceUtils2.putString("haoju_entry_icon", icon);
    }

    public static String getEntryIcon() {
        return PreferenceUtils2.getString("haoju_entry_icon");
    }

    public static void setEntryIconReserveWhite(String iconReserveWhite) {
        PreferenceUtils2.putString("haoju_entry_icon_reserve_white", iconReserveWhite);
    }

    public static String getEntryIconReserveWhite() {
        // Unlike the other string getters, this one passes an explicit empty-string default.
        return PreferenceUtils2.getString("haoju_entry_icon_reserve_white", "");
    }

    public static void setIconType(String iconType) {
        PreferenceUtils2.putString("haoju_icon_type", iconType);
    }

    public static void setEntryUrl(String scheme) {
        PreferenceUtils2.putString("haoju_entry_url", scheme);
    }

    public static String getEntryUrl() {
        return PreferenceUtils2.getString("haoju_entry_url");
    }

    public static void setEntryBubbleText(String text) {
        PreferenceUtils2.putString("haoju_entry_bubble_text", text);
    }

    public static String getEntryBubbleText() {
        return PreferenceUtils2.getString("haoju_entry_bubble_text");
    }

    public static void setEntryBubbleCount(int count) {
        PreferenceUtils2.putInt("haoju_entry_bubble_count", count);
    }

    public static int getEntryBubbleCount() {
        return PreferenceUtils2.getInt("haoju_entry_bubble_count");
    }

    public static void setEntryType(String type) {
        PreferenceUtils2.putString("haoju_entry_type", type);
    }

    /**
     * Reads feed_conf_mini_video_entry_type, which nothing in this class writes; setEntryType
     * stores under haoju_entry_type instead.
     */
    public static String getFeedMiniVideoEntryType() {
        return PreferenceUtils2.getString("feed_conf_mini_video_entry_type");
    }

    /**
     * applyEntryConfig resets this to 0 whenever the first entry's scheme changes; nothing here
     * increments it.
     */
    public static void setEntryBubbleShowCount(int count) {
        PreferenceUtils2.putInt("haoju_entry_bubble_show_count", count);
    }

    public static int getEntryBubbleShowCount() {
        return PreferenceUtils2.getInt("haoju_entry_bubble_show_count");
    }

    public static void setEntryTwoIconType(int iconType) {
        PreferenceUtils2.putInt("haoju_entry_two_icon_type", iconType);
    }

    public static void setEntryTwoType(String type) {
        PreferenceUtils2.putString("haoju_entry_two_type", type);
    }

    public static String getEntryTwoType() {
        return PreferenceUtils2.getString("haoju_entry_two_type");
    }

    public static void setEntryTwoIconReserveWhite(String iconReserveWhite) {
        PreferenceUtils2.putString("haoju_entry_two_icon_reserve_white", iconReserveWhite);
    }

    public static String getEntryTwoIconReserveWhite() {
        return PreferenceUtils2.getString("haoju_entry_two_icon_reserve_white");
    }

    public static void setEntryTwoBubbleShowCount(int count) {
        PreferenceUtils2.putInt("haoju_entry_two_bubble_show_count", count);
    }

    public static int getEntryTwoBubbleShowCount() {
        return PreferenceUtils2.getInt("haoju_entry_two_bubble_show_count");
    }

    public static void setEntryTwoBubbleCount(int count) {
        PreferenceUtils2.putInt("haoju_entry_two_bubble_count", count);
    }

    public static int getEntryTwoBubbleCount() {
        return PreferenceUtils2.getInt("haoju_entry_two_bubble_count");
    }

    public static void setEntryTwoBubbleText(String text) {
        PreferenceUtils2.putString("haoju_entry_two_bubble_text", text);
    }

    public static String getEntryTwoBubbleText() {
        return PreferenceUtils2.getString("haoju_entry_two_bubble_text");
    }

    public static void setEntryTwoScheme(String scheme) {
        PreferenceUtils2.putString("haoju_entry_two_scheme", scheme);
    }

    public static String getEntryTwoScheme() {
        return PreferenceUtils2.getString("haoju_entry_two_scheme");
    }

    public static void setEntryTwoIcon(String icon) {
        PreferenceUtils2.putString("haoju_entry_two_icon", icon);
    }

    public static String getEntryTwoIcon() {
        return PreferenceUtils2.getString("haoju_entry_two_icon");
    }

    public static boolean isEntryTwoExist() {
        // Defaults to false, so no second entry is reported before any config has been applied.
        return PreferenceUtils2.getBoolean("haoju_entry_two_is_exist", false);
    }

    public static void setEntryTwoExist(boolean isEntryTwoExit) {
        PreferenceUtils2.putBoolean("haoju_entry_two_is_exist", isEntryTwoExit);
    }

    /**
     * Marks the entry absent first, then clears each second-entry key, the bubble show count
     * included.
     */
    public static void clearEntryTwo() {
        setEntryTwoExist(false);
        PreferenceUtils2.clearString("haoju_entry_two_icon");
        PreferenceUtils2.clearString("haoju_entry_two_scheme");
        PreferenceUtils2.clearString("haoju_entry_two_bubble_text");
        PreferenceUtils2.clearString("haoju_entry_two_bubble_count");
        PreferenceUtils2.clearString("haoju_entry_two_bubble_show_count");
        PreferenceUtils2.clearString("haoju_entry_two_icon_reserve_white");
        PreferenceUtils2.clearString("haoju_entry_two_type");
        PreferenceUtils2.clearString("haoju_entry_two_icon_type");
    }

}
