package com.baidu.rm.utils;

/**
 * What an H5 page asked for when it sent the user to log in or share (the login scheme's url_key,
 * refresh_type, callback and coin), kept until the page comes back and reads it. The web pages
 * read the same three values under their own names: the url to load, the refresh flag ("1"
 * reloads the page) and the name of the JS callback.
 */
public class CoinUtils {
    private static String sUrl = "";
    private static String sRefreshType = "";
    private static String sCallback = "";
    private static String sCoin = "";
    private static String sLoginType = "";

    public static void setUrlKey(String urlKey) {
        sUrl = urlKey == null ? "" : urlKey;
    }

    public static void setRefreshType(String refreshType) {
        sRefreshType = refreshType == null ? "" : refreshType;
    }

    public static void setCallback(String callback) {
        sCallback = callback == null ? "" : callback;
    }

    public static void setCoin(String coin) {
        sCoin = coin == null ? "" : coin;
    }

    public static String getCoin() {
        return sCoin;
    }

    /** The last way of logging in that LoginManager reported. */
    public static void reportLoginType(String loginType) {
        sLoginType = loginType == null ? "" : loginType;
    }

    public static String getLoginType() {
        return sLoginType;
    }

    public static String getPendingUrl() {
        return sUrl;
    }

    public static String getRefreshUrl() {
        return sUrl;
    }

    public static String getLoginSuccessUrl() {
        return sUrl;
    }

    public static String getLoginReturnUrl() {
        return sUrl;
    }

    public static String getRedirectUrl() {
        return sUrl;
    }

    public static String getRefreshType() {
        return sRefreshType;
    }

    public static String getRefreshFlag() {
        return sRefreshType;
    }

    public static String getLoginRefreshType() {
        return sRefreshType;
    }

    public static String getLoginReloadFlag() {
        return sRefreshType;
    }

    public static String getReloadType() {
        return sRefreshType;
    }

    public static String getPendingCallback() {
        return sCallback;
    }

    public static String getLoginCallbackName() {
        return sCallback;
    }

    public static String getLoginCallback() {
        return sCallback;
    }

    public static String getJsCallback() {
        return sCallback;
    }

    public static String getRefreshCallback() {
        return sCallback;
    }
}
