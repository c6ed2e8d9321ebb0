/*
 * Keeps toast-error settings in the sp_toast_error store: the raw JSON under toast_err, plus login
 * and share text and URL under their own keys, each read back with "" as the default.
 */
package com.baidu.haokan.app.feature.setting;

import com.baidu.rm.utils.PrefsCache;

import org.json.JSONObject;

public class ToastErrorPrefs {

    /**
     * The raw string is stored before parsing, so it is kept even when parsing fails.
     * getJSONObject throws when a key is absent, ending in the catch, so a reply without login
     * leaves the share values unchanged too. Example: {"login":{"text":"a"}} sets login_tip to a
     * and login_url to "", then stops at share.
     */
    public static void saveToastErrorJson(String json) {
        PrefsCache.putString2("sp_toast_error", "toast_err", json);
        try {
            JSONObject jsonObject = new JSONObject(json);
            JSONObject loginJson = jsonObject.getJSONObject("login");
            if (loginJson != null) {
                setLoginTip(loginJson.optString("text"));
                setLoginUrl(loginJson.optString("url"));
            }
            JSONObject shareJson = jsonObject.getJSONObject("share");
            if (shareJson != null) {
                setShareTip(shareJson.optString("text"));
                setShareUrl(shareJson.optString("url"));
            }
        } catch (Exception e) {
        }
    }

    public static void setLoginTip(String toast) {
        PrefsCache.putString2("sp_toast_error", "login_tip", toast);
    }

    public static String getLoginTip() {
        return PrefsCache.getString("sp_toast_error", "login_tip", "");
    }

    public static void setLoginUrl(String url) {
        PrefsCache.putString2("sp_toast_error", "login_url", url);
    }

    public static String getLoginUrl() {
        return PrefsCache.getString("sp_toast_error", "login_url", "");
    }

    public static void setShareTip(String toast) {
        PrefsCache.putString2("sp_toast_error", "share_tip", toast);
    }

    public static String getShareTip() {
        return PrefsCache.getString("sp_toast_error", "share_tip", "");
    }

    public static void setShareUrl(String url) {
        PrefsCache.putString2("sp_toast_error", "share_url", url);
    }

    public static String getShareUrl() {
        return PrefsCache.getString("sp_toast_error", "share_url", "");
    }
}
