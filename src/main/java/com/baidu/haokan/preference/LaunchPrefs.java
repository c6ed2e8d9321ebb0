/*
 * Static accessors for launch-related flags, counters and paths kept in the "launch" store. Most
 * getters read through MMKVHelper; when the key is absent they call two import helpers in turn,
 * rechecking the key after each, before falling back to a default. Setters write straight to
 * MMKVHelper. The two bar background paths go through PrefsCache instead, so they never take the
 * import path. isAppFirstInvoke writes while reading, so its answer changes after the first call.
 */
package com.baidu.haokan.preference;

import com.baidu.haokan.utils.mmkv.MMKVHelper;
import com.baidu.rm.utils.PrefsCache;

/**
 * 启动相关prefs
 */
public class LaunchPrefs {

    /**
     * Returns the stored hotfix flag, defaulting to true. Unlike the other getters, when neither
     * import leaves the key present it writes true explicitly, so the next call takes the first
     * branch.
     */
    public static boolean isHotfixEnabled() {
        if (MMKVHelper.getInstance().hasKey("launch", "hotfix")) {
            return MMKVHelper.getInstance().decodeBoolean("launch", "hotfix", true);
        } else {
            // First attempt uses the three-argument import; the key only counts as found if the
            // recheck below sees it.
            MMKVHelper.getInstance().importBooleanKeyFromSharedPreferences("launch", "hotfix", true);
            if (MMKVHelper.getInstance().hasKey("launch", "hotfix")) {
                return MMKVHelper.getInstance().decodeBoolean("launch", "hotfix", true);
            } else {
                // Second attempt uses the variant with an extra empty first argument.
                MMKVHelper.getInstance().importBooleanKeyFromSharedPreferences("", "launch", "hotfix", true);
                if (MMKVHelper.getInstance().hasKey("launch", "hotfix")) {
                    return MMKVHelper.getInstance().decodeBoolean("launch", "hotfix", true);
                } else {
                    MMKVHelper.getInstance().encode("launch", "hotfix", Boolean.valueOf(true));
                }
            }
        }
        // Reached only after the explicit write above, so the result matches what is now stored.
        return true;
    }

    public static void setHotfixEnabled(boolean hotfixEnabled) {
        MMKVHelper.getInstance().encode("launch", "hotfix", Boolean.valueOf(hotfixEnabled));
    }

    /**
     * Same lookup chain as isHotfixEnabled, but if the second import still leaves no key it
     * decodes anyway instead of writing a default.
     */
    public static long getAppLastLaunchTime() {
        if (MMKVHelper.getInstance().hasKey("launch", "app_last_launch_time")) {
            return MMKVHelper.getInstance().decodeLong("launch", "app_last_launch_time");
        } else {
            MMKVHelper.getInstance().importLongKeyFromSharedPreferences("launch", "app_last_launch_time", 0L);
            if (MMKVHelper.getInstance().hasKey("launch", "app_last_launch_time")) {
                return MMKVHelper.getInstance().decodeLong("launch", "app_last_launch_time");
            } else {
                MMKVHelper.getInstance().importLongKeyFromSharedPreferences("", "launch", "app_last_launch_time", 0L);
                return MMKVHelper.getInstance().decodeLong("launch", "app_last_launch_time");
            }
        }
    }

    public static void setAppLastLaunchTime(long appLastLaunchTime) {
        MMKVHelper.getInstance().encode("launch", "app_last_launch_time", Long.valueOf(appLastLaunchTime));
    }

    /**
     * Same lookup chain with default false; nothing is written when both imports leave the key
     * absent.
     */
    public static boolean isNeedMessageNumFirstLaunch() {
        if (MMKVHelper.getInstance().hasKey("launch", "need_message_num_first_launch_time")) {
            return MMKVHelper.getInstance().decodeBoolean("launch", "need_message_num_first_launch_time", false);
        } else {
            MMKVHelper.getInstance().importBooleanKeyFromSharedPreferences("launch", "need_message_num_first_launch_time", false);
            if (MMKVHelper.getInstance().hasKey("launch", "need_message_num_first_launch_time")) {
                return MMKVHelper.getInstance().decodeBoolean("launch", "need_message_num_first_launch_time", false);
            } else {
                MMKVHelper.getInstance().importBooleanKeyFromSharedPreferences("", "launch", "need_message_num_first_launch_time", false);
                return MMKVHelper.getInstance().decodeBoolean("launch", "need_message_num_first_launch_time", false);
            }
        }
    }

    public static void setNeedMessageNumFirstLaunch(boolean needMessageNumFirstLaunch) {
        MMKVHelper.getInstance().encode("launch", "need_message_num_first_launch_time", Boolean.valueOf(needMessageNumFirstLaunch));
    }

    /**
     * Plain write; a later isFeedCollectGuideShown call finds the key and skips the import steps.
     */
    public static void setFeedCollectGuideShown(boolean isShow) {
        MMKVHelper.getInstance().encode("launch", "feed_collect_guide_isshow", Boolean.valueOf(isShow));
    }


    /**
     * Same chain as the other boolean getters, default false.
     */
    public static boolean isFeedCollectGuideShown() {
        if (MMKVHelper.getInstance().hasKey("launch", "feed_collect_guide_isshow")) {
            return MMKVHelper.getInstance().decodeBoolean("launch", "feed_collect_guide_isshow", false);
        } else {
            MMKVHelper.getInstance().importBooleanKeyFromSharedPreferences("launch", "feed_collect_guide_isshow", false);
            if (MMKVHelper.getInstance().hasKey("launch", "feed_collect_guide_isshow")) {
                return MMKVHelper.getInstance().decodeBoolean("launch", "feed_collect_guide_isshow", false);
            } else {
                MMKVHelper.getInstance().importBooleanKeyFromSharedPreferences("", "launch", "feed_collect_guide_isshow", false);
                return MMKVHelper.getInstance().decodeBoolean("launch", "feed_collect_guide_isshow", false);
            }
        }
    }

    public static void setHomeTabGuideShown(boolean isShow) {
        MMKVHelper.getInstance().encode("launch", "home_tab_guide_isshow", Boolean.valueOf(isShow));
    }

    /**
     * Same chain as isFeedCollectGuideShown, on its own key.
     */
    public static boolean isHomeTabGuideShown() {
        if (MMKVHelper.getInstance().hasKey("launch", "home_tab_guide_isshow")) {
            return MMKVHelper.getInstance().decodeBoolean("launch", "home_tab_guide_isshow", false);
        } else {
            MMKVHelper.getInstance().importBooleanKeyFromSharedPreferences("launch", "home_tab_guide_isshow", false);
            if (MMKVHelper.getInstance().hasKey("launch", "home_tab_guide_isshow")) {
                return MMKVHelper.getInstance().decodeBoolean("launch", "home_tab_guide_isshow", false);
            } else {
                MMKVHelper.getInstance().importBooleanKeyFromSharedPreferences("", "launch", "home_tab_guide_isshow", false);
                return MMKVHelper.getInstance().decodeBoolean("launch", "home_tab_guide_isshow", false);
            }
        }
    }

    /**
     * Writes both guide flags with the same value through their separate setters; there is no
     * combined key.
     */
    public static void setGuidesShown(boolean isShow) {
        setFeedCollectGuideShown(isShow);
        setHomeTabGuideShown(isShow);
    }

    /**
     * Writing 0 also makes the key present, so later reads skip the import path.
     */
    public static void resetCancelHotCommentNum() {
        MMKVHelper.getInstance().encode("launch", "cancel_hot_comment_num", Integer.valueOf(0));
    }

    /**
     * Reads through getCancelHotCommentNum so a value still only reachable by import is picked up
     * first, then stores it plus one, e.g. 2 becomes 3.
     */
    public static void incrementCancelHotCommentNum() {
        int currentNum = getCancelHotCommentNum();
        MMKVHelper.getInstance().encode("launch", "cancel_hot_comment_num", Integer.valueOf(++currentNum));
    }

    /**
     * Counter read with the same lookup chain; 0 is the default passed to both imports.
     */
    public static int getCancelHotCommentNum() {
        if (MMKVHelper.getInstance().hasKey("launch", "cancel_hot_comment_num")) {
            return MMKVHelper.getInstance().decodeInt("launch", "cancel_hot_comment_num");
        } else {
            MMKVHelper.getInstance().importIntKeyFromSharedPreferences("launch", "cancel_hot_comment_num", 0);
            if (MMKVHelper.getInstance().hasKey("launch", "cancel_hot_comment_num")) {
                return MMKVHelper.getInstance().decodeInt("launch", "cancel_hot_comment_num");
            } else {
                MMKVHelper.getInstance().importIntKeyFromSharedPreferences("", "launch", "cancel_hot_comment_num", 0);
                return MMKVHelper.getInstance().decodeInt("launch", "cancel_hot_comment_num");
            }
        }
    }

    /**
     * Read directly from PrefsCache with an empty-string default; no MMKV lookup or import is
     * involved.
     */
    public static String getFeedTopBarBgPath() {
        return PrefsCache.getString("launch", "feed_top_bar_bg_path", "");
    }

    public static void setFeedTopBarBgPath(String feedTopBarBgPath) {
        PrefsCache.putString2("launch", "feed_top_bar_bg_path", feedTopBarBgPath);
    }

    public static String getFeedBottomBarBgPath() {
        return PrefsCache.getString("launch", "feed_bottom_bar_bg_path", "");
    }

    public static void setFeedBottomBarBgPath(String feedBottomBarBgPath) {
        PrefsCache.putString2("launch", "feed_bottom_bar_bg_path", feedBottomBarBgPath);
    }

    /**
     * Returns true on the first call only: the stored flag defaults to true when absent, and once
     * seen true it is overwritten with false, so later calls return false unless the key is
     * written true again.
     */
    public static boolean isAppFirstInvoke() {
        boolean isAppFirstInvoke = true;
        boolean isFirstInvoke = MMKVHelper.getInstance().decodeBoolean("launch", "app_first_invoke", true);
        if (isFirstInvoke) {
            MMKVHelper.getInstance().encode("launch", "app_first_invoke", Boolean.valueOf(false));
            isAppFirstInvoke = true;
        } else {
            isAppFirstInvoke = false;
        }
        return isAppFirstInvoke;
    }

}
