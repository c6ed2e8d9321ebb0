package com.baidu.haokan.external.login;

import android.content.Context;
import android.text.TextUtils;
import android.webkit.CookieManager;

import com.baidu.sapi2.SapiAccount;
import com.baidu.sapi2.SapiAccountManager;
import com.baidu.sapi2.SapiConfiguration;
import com.baidu.sapi2.utils.enums.Domain;
import com.baidu.sapi2.utils.enums.LoginShareStrategy;

/**
 * The app's view of the sign-in SDK: the session's uid, BDUSS and name, and the BDUSS cookie that
 * signs the web pages in.
 */
public class LoginController {
    public static final String PRODUCT_LINE = "haokan";
    public static final String PRODUCT_VERSION = "1";
    public static final String COOKIE_NAME = "BDUSS";
    /**
     * The domains whose pages get the BDUSS cookie.
     */
    public static final String[] COOKIE_DOMAINS = {".baidu.com", ".hao123.com"};

    private static boolean sapiInitialized;
    private static Context sShareContext;

    public static synchronized void initSapiAccountManager(Context context) {
        if (sapiInitialized || context == null) {
            return;
        }
        SapiConfiguration configuration = new SapiConfiguration.Builder(context)
                .setProductLineInfo(PRODUCT_LINE, PRODUCT_VERSION, "")
                .initialShareStrategy(LoginShareStrategy.CHOICE)
                .setRuntimeEnvironment(Domain.DOMAIN_ONLINE)
                .build();
        SapiAccountManager.getInstance().init(configuration);
        sapiInitialized = true;
    }

    /**
     * Keeps the application context through which accounts shared by other apps would be taken
     * in; the SDK here has none to share.
     */
    public static synchronized void registerShareListeners(Context context) {
        if (context != null && sShareContext == null) {
            sShareContext = context.getApplicationContext();
        }
    }

    public static boolean isLogin() {
        return SapiAccountManager.getInstance().isLogin();
    }

    public static String getUID() {
        SapiAccount session = SapiAccountManager.getInstance().getSession();
        return session == null || session.uid == null ? "" : session.uid;
    }

    public static String getBDUSS() {
        SapiAccount session = SapiAccountManager.getInstance().getSession();
        return session == null || session.bduss == null ? "" : session.bduss;
    }

    public static String getDisplayName() {
        SapiAccount session = SapiAccountManager.getInstance().getSession();
        return session == null || session.displayname == null ? "" : session.displayname;
    }

    /**
     * Puts the BDUSS cookie on the web pages' domains; an empty bduss clears it.
     */
    public static void webLogin(Context context, String bduss) {
        CookieManager cookieManager;
        try {
            cookieManager = CookieManager.getInstance();
        } catch (RuntimeException e) {
            // no WebView on this device
            return;
        }
        cookieManager.setAcceptCookie(true);
        for (String domain : COOKIE_DOMAINS) {
            String url = "https://www" + domain;
            if (TextUtils.isEmpty(bduss)) {
                cookieManager.setCookie(url, COOKIE_NAME + "=; domain=" + domain + "; path=/; expires=Thu, 01 Jan 1970 00:00:00 GMT");
            } else {
                cookieManager.setCookie(url, COOKIE_NAME + "=" + bduss + "; domain=" + domain + "; path=/; httponly");
            }
        }
        cookieManager.flush();
    }

    /**
     * The app's own web engine keeps its cookies with the system one, so this is webLogin.
     */
    public static void webSailorLogin(Context context, String bduss) {
        webLogin(context, bduss);
    }

    /**
     * After a web page: a BDUSS cookie that the page set and the app does not hold becomes the
     * app's session.
     */
    public static void synWeb2NativeLogin() {
        String webBduss = readWebBduss();
        if (!TextUtils.isEmpty(webBduss) && !TextUtils.equals(webBduss, getBDUSS())) {
            SapiAccountManager.getInstance().getAccountService().web2NativeLogin(webBduss);
        }
    }

    private static String readWebBduss() {
        String cookies;
        try {
            cookies = CookieManager.getInstance().getCookie("https://www" + COOKIE_DOMAINS[0]);
        } catch (RuntimeException e) {
            return null;
        }
        if (TextUtils.isEmpty(cookies)) {
            return null;
        }
        for (String part : cookies.split(";")) {
            String cookie = part.trim();
            if (cookie.startsWith(COOKIE_NAME + "=")) {
                return cookie.substring(COOKIE_NAME.length() + 1);
            }
        }
        return null;
    }
}
