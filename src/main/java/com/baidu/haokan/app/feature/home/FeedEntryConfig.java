/*
 * Reads a server JSON config that describes several entry points (main feed entry, second feed
 * entry, publish button, mini-video entry, my-upload entry, long-video entries and the floating
 * search entry) and stores each field as a key-value preference. Static getters let other code
 * read those values back. saveEntryConfig is the one place that writes a whole config. For each
 * section, it compares the new scheme with the stored one, resets that entry's bubble show counter
 * when they differ, then writes every field. The "feed_entry_two" and "feed_entry_publish"
 * sections are wiped when missing or empty, while the other sections keep their previous values
 * when absent.
 */
package com.baidu.haokan.app.feature.home;

import android.text.TextUtils;

import com.baidu.haokan.preference.Preference;
import com.baidu.rm.utils.PreferenceUtils2;

import com.baidu.haokan.app.feature.longvideo.LongVideoEntryPrefs;

import org.json.JSONObject;

/**
 * Holds no fields of its own: every value lives in the preference store, so a getter returns
 * whatever the last save, setter or clear left under its key.
 */
public class FeedEntryConfig {
    /**
     * A null or empty string returns at once and leaves every stored value as it was. Any
     * exception thrown inside is swallowed, so the sections after the failing one are not updated
     * while earlier sections stay written.
     */
    public static void saveEntryConfig(String json) {
        try {
            if (TextUtils.isEmpty(json)) {
                return;
            }
            // Malformed text makes the constructor throw JSONException, which the catch below
            // absorbs, so nothing at all is stored.
            JSONObject obj = new JSONObject(json);
            // optJSONObject yields null when the key is absent or not an object; in that case the
            // previously stored main-entry values are kept, unlike the clearing done for the
            // second and publish entries.
            JSONObject entryObj = obj.optJSONObject("feed_entry");
            if (entryObj != null) {
                // optString returns "" and optInt returns 0 for missing keys, so a present section
                // with an omitted field overwrites the stored value with an empty or zero value.
                String icon = entryObj.optString("icon");
                String scheme = entryObj.optString("scheme");
                String bubbleText = entryObj.optString("bubble_text");
                int bubbleCount = entryObj.optInt("bubble_count");
                String miniVideoType = entryObj.optString("type");
                String iconReserveWhite = entryObj.optString("icon2");
                String iconType = entryObj.optString("icon_type");
                // The old URL must be read before setEntryUrl runs below; otherwise the comparison
                // would see the new value and never reset the counter. Example: stored "a",
                // incoming "b", so the show count goes to 0; incoming "a" keeps it.
                String oldUrl = getEntryUrl();
                if (!scheme.equals(oldUrl)) {
                    // This counter is kept through Preference rather than a PreferenceUtils2 key,
                    // so clearing keys here does not touch it.
                    Preference.setFeedEntryBubbleShowCount(0);
                }
                setEntryIcon(icon);
                setEntryUrl(scheme);
                setEntryBubbleText(bubbleText);
                setEntryBubbleCount(bubbleCount);
                setFeedConfMiniVideoEntryType(miniVideoType);
                setEntryIconReserveWhite(iconReserveWhite);
                setFeedEntryIconType(iconType);
            }

            JSONObject entryTwoObj = obj.optJSONObject("feed_entry_two");
            // Checking keys().hasNext() treats an empty object like a missing one, so
            // "feed_entry_two": {} clears the stored second entry.
            if (entryTwoObj != null && entryTwoObj.keys().hasNext()) {
                String icon = entryTwoObj.optString("icon");
                String scheme = entryTwoObj.optString("scheme");
                String bubbleText = entryTwoObj.optString("bubble_text");
                int bubbleCount = entryTwoObj.optInt("bubble_count");
                String type = entryTwoObj.optString("type");
                String iconReserveWhite = entryTwoObj.optString("icon2");
                // icon_type is read as a string defaulting to "1" and then parsed: missing gives
                // 1, "2" gives 2, and "abc" throws NumberFormatException. Because no write of this
                // section has happened yet, that throw leaves this section and all later ones
                // unchanged.
                int iconType = Integer.parseInt(entryTwoObj.optString("icon_type","1"));
                String oldUrl = getFeedEntryTwoScheme();
                // Compares against the stored scheme before setFeedEntryTwoScheme overwrites it,
                // the same ordering rule as the main entry.
                if (!scheme.equals(oldUrl)) {
                    setFeedEntryTwoBubbleShowCount(0);
                }
                // The exist flag is what readers check first; clearFeedEntryTwo is the only path
                // in this class that sets it back to false.
                setFeedEntryTwoExist(true);
                setFeedEntryTwoIcon(icon);
                setFeedEntryTwoScheme(scheme);
                setFeedEntryTwoBubbleText(bubbleText);
                setFeedEntryTwoBubbleCount(bubbleCount);
                setFeedEntryTwoType(type);
                setFeedEntryTwoIconReserveWhite(iconReserveWhite);
                setFeedEntryTwoIconType(iconType);
            } else {
                // Runs for a missing, non-object or empty "feed_entry_two", removing every key the
                // branch above would write.
                clearFeedEntryTwo();
            }


            JSONObject feedEntryPublishObj = obj.optJSONObject("feed_entry_publish");
            // Same presence rule as the second entry: absent or {} sends control to
            // clearFeedEntryPublish.
            if (feedEntryPublishObj != null && feedEntryPublishObj.keys().hasNext()) {
                String icon = feedEntryPublishObj.optString("icon");
                String iconReserveWhite = feedEntryPublishObj.optString("icon2");
                String scheme = feedEntryPublishObj.optString("scheme");
                String bubbleText = feedEntryPublishObj.optString("bubble_text");
                int bubbleCount = feedEntryPublishObj.optInt("bubble_count");
                String type = feedEntryPublishObj.optString("type");
                // The same "icon2" field is read again here; one copy goes to the white-icon key
                // and this one to the icon_reserve_white key.
                String supportStyle= feedEntryPublishObj.optString("icon2");
                // Same parse rule as above, defaulting to 1. A non-numeric value throws before any
                // publish key is written and stops processing of the remaining sections.
                int iconType = Integer.parseInt(feedEntryPublishObj.optString("icon_type","1"));
                String foldShow = feedEntryPublishObj.optString("fold_show");
                String oldUrl = getFeedEntryPublishScheme();
                if (!scheme.equals(oldUrl)) {
                    setFeedEntryPublishBubbleShowCount(0);
                }
                setFeedEntryPublishExist(true);
                setFeedEntryPublishIcon(icon);
                setFeedEntryPublishWhiteIcon(iconReserveWhite);
                setFeedEntryPublishScheme(scheme);
                setFeedEntryPublishBubbleText(bubbleText);
                setFeedEntryPublishBubbleCount(bubbleCount);
                setFeedEntryPublishType(type);
                setFeedEntryPublishIconReserveWhite(supportStyle);
                setFeedEntryPublishIconType(iconType);
                // Only the string "1" expands the button. optString also turns a JSON number 1
                // into "1", while "true", "0" or a missing key all store false.
                if("1".equals(foldShow)){
                    setFeedEntryPublishBtnShow(true);
                }else {
                    setFeedEntryPublishBtnShow(false);
                }
            } else {
                // Resets both the exist and fold flags along with the publish keys, so a stale
                // expanded state cannot outlive a removed button.
                clearFeedEntryPublish();
            }

            JSONObject minivideoEntryObj = obj.optJSONObject("minivideo_entry");
            // No clear branch: an absent "minivideo_entry" keeps the last stored mini-video
            // values.
            if (minivideoEntryObj != null) {
                String icon = minivideoEntryObj.optString("icon");
                String scheme = minivideoEntryObj.optString("scheme");
                String type = minivideoEntryObj.optString("type");
                // need_login falls back to 0 through optInt when omitted or non-numeric.
                int needLogin = minivideoEntryObj.optInt("need_login");
                setMinivideoEntryIcon(icon);
                setMinivideoEntryScheme(scheme);
                setMyMiniVideoType(type);
                setMyMiniVideoNeedLogin(needLogin);
            }

            JSONObject myUploadEntryObj = obj.optJSONObject("my_upload_entry");
            if (myUploadEntryObj != null) {
                String icon = myUploadEntryObj.optString("icon");
                String scheme = myUploadEntryObj.optString("scheme");
                String type = myUploadEntryObj.optString("type");
                String bubbleText = myUploadEntryObj.optString("text");
                int bubbleCount = myUploadEntryObj.optInt("remaining_cnt");
                setMyUploadEntryIcon(icon);
                setMyUploadEntryScheme(scheme);
                setMyUploadEntryType(type);
                String oldUrl = getMyUploadEntryScheme();
                if (!scheme.equals(oldUrl)) {
                    Preference.setMyUploadEntryBubbleShowCount(0);
                }
                setMyUploadEntryBubbleText(bubbleText);
                // remaining_cnt goes through Preference.setMyUploadEntryBubbleShowCount, the same
                // counter reset just above. Because this line runs last, the counter ends at
                // remaining_cnt, or 0 when that field is absent.
                setMyUploadEntryBubbleShowCount(bubbleCount);
            }

            //好剧长视频入口
            LongVideoEntryPrefs.applyEntryConfig(obj.optJSONObject("haoju_entry"),obj.optJSONObject("haoju_entry_two"));

            //搜索悬浮窗入口
            JSONObject feedFloatEntryObj = obj.optJSONObject("feed_float_entry");
            // Both icon fields default to "" explicitly. An absent section leaves the stored
            // search icons untouched.
            if (feedFloatEntryObj != null) {
                FeedEntryConfig.setFeedFloatEntrySearchIcon(feedFloatEntryObj.optString("icon", ""));
                FeedEntryConfig.setFeedFloatEntrySearchReserveWhiteIcon(feedFloatEntryObj.optString("icon_reserve", ""));
            }

        } catch (Exception e) {
        }
    }

    public static void setEntryIcon(String entryIcon) {
        PreferenceUtils2.putString("entry_icon", entryIcon);
    }

    /**
     * Read back by feed UI code. The default for an unsaved key comes from PreferenceUtils2's
     * one-argument getString.
     */
    public static String getEntryIcon() {
        return PreferenceUtils2.getString("entry_icon");
    }


    /**
     * 设置feed流入口反白icon
     */
    public static void setEntryIconReserveWhite(String iconReserve) {
        // Holds the raw "icon2" string from the main feed_entry section.
        PreferenceUtils2.putString("entry_icon_reserve_white", iconReserve);
    }

    public static String getEntryIconReserveWhite() {
        // Unlike most getters here, this one passes an explicit "" default.
        return PreferenceUtils2.getString("entry_icon_reserve_white", "");
    }

    /*
    设置icon图标类型
     */
    public static void setFeedEntryIconType(String iconType) {
        // Stored as a string under the unprefixed key "icon_type", whereas the second and publish
        // entries store a parsed int.
        PreferenceUtils2.putString("icon_type", iconType);
    }

    public static void setEntryUrl(String entryUrl) {
        PreferenceUtils2.putString("entry_url", entryUrl);
    }

    /**
     * saveEntryConfig reads this before overwriting it to decide whether the main entry's bubble
     * counter must restart.
     */
    public static String getEntryUrl() {
        return PreferenceUtils2.getString("entry_url");
    }

    public static void setEntryBubbleText(String bubbleText) {
        PreferenceUtils2.putString("entry_bubble_text", bubbleText);
    }

    public static String getEntryBubbleText() {
        return PreferenceUtils2.getString("entry_bubble_text");
    }

    /**
     * Holds bubble_count from the server, or 0 when omitted, kept apart from the show counter held
     * in Preference.
     */
    public static void setEntryBubbleCount(int bubbleCount) {
        PreferenceUtils2.putInt("entry_bubble_count", bubbleCount);
    }

    public static int getEntryBubbleCount() {
        return PreferenceUtils2.getInt("entry_bubble_count");
    }

    public static void setFeedConfMiniVideoEntryType(String type) {
        PreferenceUtils2.putString("feed_conf_mini_video_entry_type", type);
    }

    public static String getFeedConfMiniVideoEntryType() {
        return PreferenceUtils2.getString("feed_conf_mini_video_entry_type");
    }

    public static void setMinivideoEntryIcon(String icon) {
        PreferenceUtils2.putString("minivideo_entry_icon", icon);
    }

    public static String getMinivideoEntryIcon() {
        return PreferenceUtils2.getString("minivideo_entry_icon");
    }

    public static void setMinivideoEntryScheme(String scheme) {
        PreferenceUtils2.putString("minivideo_entry_scheme", scheme);
    }

    public static String getMinivideoEntryScheme() {
        return PreferenceUtils2.getString("minivideo_entry_scheme");
    }

    /**
     * Delegates to Preference, so this count is stored outside the PreferenceUtils2 keys used by
     * the rest of the class.
     */
    public static void setMyUploadEntryBubbleShowCount(int count) {
        Preference.setMyUploadEntryBubbleShowCount(count);
    }

    public static void setMyUploadEntryBubbleText(String text) {
        PreferenceUtils2.putString("my_upload_entry_bubble_text", text);
    }

    public static void setMyUploadEntryIcon(String icon) {
        PreferenceUtils2.putString("my_upload_entry_icon", icon);
    }

    public static void setMyUploadEntryScheme(String scheme) {
        PreferenceUtils2.putString("my_upload_entry_scheme", scheme);
    }

    public static String getMyUploadEntryScheme() {
        return PreferenceUtils2.getString("my_upload_entry_scheme");
    }

    public static void setMyMiniVideoType(String type) {
        PreferenceUtils2.putString("my_mini_video_type", type);
    }

    /**
     * Returns the stored need_login value, which saveEntryConfig sets to 0 when the server omits
     * it.
     */
    public static int getMyMiniVideoNeedLogin() {
        return PreferenceUtils2.getInt("my_mini_video_need_login");
    }

    public static void setMyMiniVideoNeedLogin(int needLogin) {
        PreferenceUtils2.putInt("my_mini_video_need_login", needLogin);
    }

    public static String getMyMiniVideoType() {
        return PreferenceUtils2.getString("my_mini_video_type");
    }

    public static void setMyUploadEntryType(String type) {
        PreferenceUtils2.putString("my_upload_entry_type", type);
    }

    /**
     * saveEntryConfig sets this to 0 whenever the second entry's scheme changes; clearFeedEntryTwo
     * removes it.
     */
    public static void setFeedEntryTwoBubbleShowCount(int bubbleShowCount) {
        PreferenceUtils2.putInt("feed_entry_two_bubble_show_count", bubbleShowCount);
    }

    public static void setFeedEntryTwoType(String type) {
        PreferenceUtils2.putString("feed_entry_two_type", type);
    }

    public static String getFeedEntryTwoType() {
        return PreferenceUtils2.getString("feed_entry_two_type");
    }

    public static void setFeedEntryTwoIconReserveWhite(String iconReserveWhite) {
        PreferenceUtils2.putString("feed_entry_two_icon_reserve_white", iconReserveWhite);
    }

    /**
     * Receives the value already parsed from the "icon_type" string, 1 when the server omitted it.
     */
    public static void setFeedEntryTwoIconType(int iconType) {
        PreferenceUtils2.putInt("feed_entry_two_icon_type", iconType);
    }

    public static String getFeedEntryTwoIconReserveWhite() {
        return PreferenceUtils2.getString("feed_entry_two_icon_reserve_white");
    }

    public static int getFeedEntryTwoBubbleShowCount() {
        return PreferenceUtils2.getInt("feed_entry_two_bubble_show_count");
    }

    public static void setFeedEntryTwoBubbleCount(int bubbleCount) {
        PreferenceUtils2.putInt("feed_entry_two_bubble_count", bubbleCount);
    }

    public static int getFeedEntryTwoBubbleCount() {
        return PreferenceUtils2.getInt("feed_entry_two_bubble_count");
    }

    public static void setFeedEntryTwoBubbleText(String bubbleText) {
        PreferenceUtils2.putString("feed_entry_two_bubble_text", bubbleText);
    }

    public static String getFeedEntryTwoBubbleText() {
        return PreferenceUtils2.getString("feed_entry_two_bubble_text");
    }

    public static void setFeedEntryTwoScheme(String scheme) {
        PreferenceUtils2.putString("feed_entry_two_scheme", scheme);
    }

    public static String getFeedEntryTwoScheme() {
        return PreferenceUtils2.getString("feed_entry_two_scheme");
    }

    public static void setFeedEntryTwoIcon(String icon) {
        PreferenceUtils2.putString("feed_entry_two_icon", icon);
    }

    public static String getFeedEntryTwoIcon() {
        return PreferenceUtils2.getString("feed_entry_two_icon");
    }

    public static boolean isFeedEntryTwoExist() {
        // The reader and writer share the exact key "feed_enrty_two_is_exist"; editing the
        // spelling in only one of them would make this always return false. It also returns false
        // when nothing was ever saved.
        return PreferenceUtils2.getBoolean("feed_enrty_two_is_exist", false);
    }

    public static void setFeedEntryTwoExist(boolean isExist) {
        PreferenceUtils2.putBoolean("feed_enrty_two_is_exist", isExist);
    }

    /**
     * Sets the exist flag to false first, then removes each key the second-entry branch writes,
     * including the int-valued ones, through clearString.
     */
    public static void clearFeedEntryTwo() {
        setFeedEntryTwoExist(false);
        PreferenceUtils2.clearString("feed_entry_two_icon");
        PreferenceUtils2.clearString("feed_entry_two_scheme");
        PreferenceUtils2.clearString("feed_entry_two_bubble_text");
        PreferenceUtils2.clearString("feed_entry_two_bubble_count");
        PreferenceUtils2.clearString("feed_entry_two_bubble_show_count");
        PreferenceUtils2.clearString("feed_entry_two_icon_reserve_white");
        PreferenceUtils2.clearString("feed_entry_two_type");
        PreferenceUtils2.clearString("feed_entry_two_icon_type");

    }

    /**
     * Reset to 0 by saveEntryConfig when the publish scheme differs from the stored one.
     */
    public static void setFeedEntryPublishBubbleShowCount(int bubbleShowCount) {
        PreferenceUtils2.putInt("feed_entry_publish_bubble_show_count", bubbleShowCount);
    }

    /**
     * feed流 发布按钮是否存在
     */
    public static void setFeedEntryPublishExist(boolean isExist) {
        // Set to true only by saveEntryConfig, and back to false by clearFeedEntryPublish.
        PreferenceUtils2.putBoolean("feed_entry_publish_is_exist", isExist);
    }

    /**
     * feed流 发布按钮是否存在
     */
    public static boolean isFeedEntryPublishExist() {
        // Returns false when no config has ever been saved.
        return PreferenceUtils2.getBoolean("feed_entry_publish_is_exist", false);
    }

    /**
     * feed流 发布按钮资源
     */
    public static void setFeedEntryPublishIcon(String icon) {
        PreferenceUtils2.putString("feed_entry_publish_icon", icon);
    }

    /**
     * feed流 发布按钮资源
     */
    public static String getFeedEntryPublishIcon() {
        return PreferenceUtils2.getString("feed_entry_publish_icon");
    }

    /**
     * feed流 发布按钮反白资源
     */
    public static void setFeedEntryPublishWhiteIcon(String whiteIcon) {
        PreferenceUtils2.putString("feed_entry_publish_white_icon", whiteIcon);
    }

    /**
     * feed流 发布按钮反白资源
     */
    public static String getFeedEntryPublishWhiteIcon() {
        return PreferenceUtils2.getString("feed_entry_publish_white_icon");
    }

    /**
     * feed流 发布按钮对应点击的scheme
     */
    public static void setFeedEntryPublishScheme(String scheme) {
        PreferenceUtils2.putString("feed_entry_publish_scheme", scheme);
    }

    /**
     * feed流 发布按钮对应点击的scheme
     */
    public static String getFeedEntryPublishScheme() {
        return PreferenceUtils2.getString("feed_entry_publish_scheme");
    }

    /**
     * feed流 feed流发布按钮类型
     */
    public static void setFeedEntryPublishType(String type) {
        PreferenceUtils2.putString("feed_entry_publish_type", type);
    }

    /**
     * feed流 发布按钮气泡显示文案
     */
    public static void setFeedEntryPublishBubbleText(String bubbleText) {
        PreferenceUtils2.putString("feed_entry_publish_bubble_text", bubbleText);
    }

    /**
     * feed流 发布按钮气泡需要重复显示的次数
     */
    public static void setFeedEntryPublishBubbleCount(int bubble_count) {
        // Receives bubble_count through optInt, 0 when omitted.
        PreferenceUtils2.putInt("feed_entry_publish_bubble_count", bubble_count);
    }

    /**
     * feed流 发布按钮支持反白icon
     */
    public static void setFeedEntryPublishIconReserveWhite(String supportStyles) {
        // Receives the second read of "icon2" from the publish section.
        PreferenceUtils2.putString("feed_entry_publish_icon_reserve_white", supportStyles);
    }

    /**
     * feed流 发布按钮icon类型
     */
    public static void setFeedEntryPublishIconType(int iconType) {
        // Stores the int parsed from icon_type, 1 when the server omitted it.
        PreferenceUtils2.putInt("feed_entry_publish_icon_type", iconType);
    }

    /**
     * 发布按钮是否展开显示
     */
    public static void setFeedEntryPublishBtnShow(boolean show) {
        // saveEntryConfig writes true only when fold_show equals "1".
        PreferenceUtils2.putBoolean("feed_entry_publish_btn_is_show", show);
    }

    /**
     * 发布按钮是否展开显示
     */
    public static boolean isFeedEntryPublishBtnShow() {
        return PreferenceUtils2.getBoolean("feed_entry_publish_btn_is_show");
    }

    /**
     * Called when "feed_entry_publish" is absent or empty; it clears both boolean flags and the
     * publish keys in one pass.
     */
    public static void clearFeedEntryPublish() {
        setFeedEntryPublishExist(false);
        setFeedEntryPublishBtnShow(false);
        PreferenceUtils2.clearString("feed_entry_publish_icon");
        PreferenceUtils2.clearString("feed_entry_publish_scheme");
        PreferenceUtils2.clearString("feed_entry_publish_bubble_text");
        PreferenceUtils2.clearString("feed_entry_publish_bubble_count");
        PreferenceUtils2.clearString("feed_entry_publish_bubble_show_count");
        PreferenceUtils2.clearString("feed_entry_publish_icon_reserve_white");
        PreferenceUtils2.clearString("feed_entry_publish_type");
        PreferenceUtils2.clearString("feed_entry_publish_icon_type");
    }

    /**
     * Written from "feed_float_entry", "" when its icon field is missing.
     */
    public static void setFeedFloatEntrySearchIcon(String feedFloatEntrySearchIcon){
        PreferenceUtils2.putString("feed_float_entry_search_icon", feedFloatEntrySearchIcon);
    }

    /**
     * Returns "" when no float search icon has been stored.
     */
    public static String getFeedFloatEntrySearchIcon(){
        return PreferenceUtils2.getString("feed_float_entry_search_icon", "");
    }

    /**
     * Receives the "icon_reserve" field of "feed_float_entry", defaulting to "".
     */
    public static void setFeedFloatEntrySearchReserveWhiteIcon(String feedFloatEntrySearchReserveWhiteIcon){
        PreferenceUtils2.putString("feed_float_entry_search_reserve_white_icon", feedFloatEntrySearchReserveWhiteIcon);
    }

    /**
     * Returns "" when nothing has been stored under this key.
     */
    public static String getFeedFloatEntrySearchReserveWhiteIcon(){
        return PreferenceUtils2.getString("feed_float_entry_search_reserve_white_icon", "");
    }
}
