/*
 * Holds the string keys under which the IM module stores preference values, grouped into
 * timestamps, first-time flags, login state and passport state. Only the string values reach
 * storage, so renaming a field is harmless but changing a value loses data saved under the old
 * key.
 */
package com.baidu.message.im.util.prefs;

/**
 * Preference Keys.
 */
public class PreferenceKeys {

    public static String STATE = "current_state";
    public static String menuTimeKey = "keyMenuTime";
    public static String menuRefreshTsKey = "keyMenuRefreshTs";
    public static String zhidaTimeKey = "keyZhidaTime";
    public static String uidTimeKey = "keyUidTime";
    public static String userVersionInfo = "userVersionInfo";

    public static String currentKeyboardHeight = "currentKeyboardHeight";

    /**
     * Keep this value's exact spelling; saved flags are looked up by the string, not by the field
     * name.
     */
    public static String firstTimeEnterGroupChat = "firtTimeEnterGroupChat";

    public static String firstTimeShowMore = "firstTimeShowMore";
    public static String firstTimeRedPacket = "firstTimeRedPacket";

    public static String paSbClickPrefix = "pa_sb_click_";
    public static String userSbClickPrefix = "user_sb_click_";

    public static String loginUid = "loginUid";
    public static String loginToken = "loginToken";
    public static String loginStatus = "loginStatus";

    public static String passportIndex = "passportindex";
    public static String passportStatus = "passportstatus";

    public static String actionTimeKey = "keyActionTime";
}
