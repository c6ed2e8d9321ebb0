package com.baidu.haokan.utils;

import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;
import android.webkit.CookieManager;

import com.baidu.haokan.Application;
import com.baidu.haokan.external.login.LoginController;
import com.baidu.sofire.ac.FH;

import common.cookie.BaiduCookieJar;
import common.device.CuidHelper;

/**
 * Writes the app's identity cookies for its web pages (the web view's cookie store) and for its API
 * calls (BaiduCookieJar): the sign-in (BDUSS), the device's zid and its CUID, on the app's cookie
 * domains.
 */
public final class WebCookiesUtils {

    private WebCookiesUtils() {
    }

    /** The signed-in user's session for the web pages (or its removal once signed out). */
    public static void synWebCookies() {
        LoginController.webLogin(Application.get(), LoginController.getBDUSS());
    }

    /** The device's zid as the BAIDUZID cookie of the web pages. */
    public static void setWebZid(Context context) {
        setWebCookie("BAIDUZID", zid(context));
    }

    /** The device's CUID (Base64, as the API calls send it) as the BAIDUCUID cookie of the web pages. */
    public static void setWebCUID(Context context) {
        String cuid = CuidHelper.getCuid(context);
        if (!TextUtils.isEmpty(cuid)) {
            setWebCookie("BAIDUCUID", Base64.encodeToString(cuid.getBytes(), Base64.NO_WRAP));
        }
    }

    /** The device's zid for the API calls' cookies. */
    public static void setApiZid(Context context) {
        BaiduCookieJar.setZid(zid(context));
    }

    private static String zid(Context context) {
        return FH.gzfi(context, LoginController.getUID(), 2110, null);
    }

    private static void setWebCookie(String name, String value) {
        if (TextUtils.isEmpty(value)) {
            return;
        }
        try {
            CookieManager cookieManager = CookieManager.getInstance();
            cookieManager.setAcceptCookie(true);
            for (String domain : LoginController.COOKIE_DOMAINS) {
                cookieManager.setCookie("https://www" + domain, name + "=" + value + "; domain=" + domain + "; path=/");
            }
            cookieManager.flush();
        } catch (RuntimeException e) {
            // no web view in this process
        }
    }
}
