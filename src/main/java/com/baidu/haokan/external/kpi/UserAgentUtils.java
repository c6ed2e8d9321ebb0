/*
 * Builds the User-Agent string and caches it in a static field: a browser base string, then
 * slash-separated app fields, then home-screen mode flags. The base comes from WebView settings
 * only in one named process, and that value is persisted in the hk_useragent preferences, keyed by
 * version name, so later processes skip the system call. resetUserAgentCache empties the in-memory
 * value so the next getUserAgent call rebuilds everything.
 */
package com.baidu.haokan.external.kpi;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.text.TextUtils;
import android.webkit.WebSettings;

import com.baidu.haokan.Application;
import com.baidu.haokan.newhaokan.view.index.uiutils.IndexImmersiveMode;
import com.baidu.haokan.widget.dialog.DialogShowHelper;
import com.baidu.rm.utils.Md5Utils;

import common.device.CuidHelper;

import java.net.URLEncoder;
import java.util.Map;

/**
 * User-Agent 工具类
 */
public class UserAgentUtils {

    /**
     * Empty means not built; once set, it is reused until resetUserAgentCache runs.
     */
    public static String userAgent = "";

    public static String getUserAgent(Context context) {
        if (TextUtils.isEmpty(userAgent)) {
            String defaultUa;

            String currentProcessName = KpiUtils.getCurProcessName(context);
            // Only the process named "com.lorvidor.elvetor" uses the WebView-based lookup; other
            // processes, or a throw from that lookup, get the fixed default string.
            if ("com.lorvidor.elvetor".equals(currentProcessName)) {
                try {
                    defaultUa = getWebViewUserAgent(context);
                } catch (Throwable throwable) {
                    defaultUa = getDefaultUserAgent(context);
                }
            } else {
                defaultUa = getDefaultUserAgent(context);
            }

            String cuid = CuidHelper.getCuid(Application.get());
            // Without a cuid, a fallback is built as the MD5 of client id plus device key,
            // URL-encoded and then reversed; a present cuid is only URL-encoded.
            if (TextUtils.isEmpty(cuid)) {
                cuid = Md5Utils.getMd5(KpiUtils.getClientId(context) + CuidHelper.getDeviceKey(context), "MD5");
                cuid = URLEncoder.encode(cuid);
                cuid = KpiUtils.reverseString(cuid);
            } else {
                cuid = URLEncoder.encode(cuid);
            }

            String ua = defaultUa + " lazymeolon/" + KpiParams.getClientVersion();
            // Device info is URL-encoded and then reversed, unlike the other fields.
            ua += "/" + KpiUtils.reverseString(URLEncoder.encode(KpiParams.getDeviceInfo()));
            ua += "/" + URLEncoder.encode(KpiUtils.getTnConfig(context));
            ua += "/" + cuid;
            ua += "/" + "1";
            ua += "/" + URLEncoder.encode(VersionInfo.getVersionName(context));
            ua += "/" + VersionInfo.getVersionCode(context);
            ua += "/" + "1";
            // Screen-mode flags are read once and stay frozen in the cached string until
            // resetUserAgentCache is called.
            ua = appendScreenModes(context, ua);
            userAgent = ua;
        }
        return userAgent;
    }

    /**
     * 在UA后追加首页屏幕模式标识
     */
    public static String appendScreenModes(Context context, String ua) {
        // White-list mode takes precedence: it appends only cancelBigScreen and skips every
        // immersive-mode flag.
        if (IndexImmersiveMode.isWhiteListModeActive()) {
            ua += "/" + "cancelBigScreen";
        } else {
            if (IndexImmersiveMode.isBigScreenEnabled()) {
                ua += "/" + "immersiveMode";
                String modeName = IndexImmersiveMode.getModeName();
                if (!TextUtils.isEmpty(modeName)) {
                    ua += "/" + modeName;
                }
                if (IndexImmersiveMode.isImmersiveInstallFlag()) {
                    ua += "/" + "isFirstInstall";
                    // Marking dialog 59004 as shown is a side effect that happens only when the
                    // string is rebuilt while the install flag is set.
                    DialogShowHelper.saveDisplayedDialogId(context, 59004);
                }
            }
        }
        return ua;
    }

    //构造默认的User-Agent字符串
    public static String getDefaultUserAgent(Context context) {
        StringBuffer buff = new StringBuffer();
        String version = Build.VERSION.RELEASE;
        // Only the Android release varies; the rest is fixed text.
        buff.append("Mozilla/5.0 (Linux; U; Android ").append(version).append("; zh-cn; Unknown Build/Unknown)");
        buff.append(" AppleWebKit/534.30 (KHTML, like Gecko) Version/4.0 Mobile Safari/534.30");
        return buff.toString();
    }

    //获取打开webview的方式得到user-agent
    public static String getWebViewUserAgent(Context context) {
        // 先尝试 直接从存储中取
        String result = loadSavedUserAgent(context);
        // A saved value for this version skips the system lookup.
        if (!TextUtils.isEmpty(result))
            return result;
        try {
            // Below KITKAT the fixed default string is used instead of WebSettings.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT)
                result = getDefaultUserAgent(context);
            else
                result = WebSettings.getDefaultUserAgent(context);
        } catch (Throwable throwable) {
            result = getDefaultUserAgent(context);
        }

        // A fallback result is saved too, so it is reused for the rest of this version.
        saveUserAgent(context, result);

        return result;
    }

    public static void saveUserAgent(Context context, String userAgent) {
        String key = getUserAgentKey(context);
        SharedPreferences.Editor editor = context.getSharedPreferences("hk_useragent", 0)
                .edit();
        editor.putString(key, userAgent);
        editor.apply();
    }

    public static String loadSavedUserAgent(Context context) {
        String key = getUserAgentKey(context);
        SharedPreferences sp = context.getSharedPreferences("hk_useragent", 0);
        String savedUserAgent = sp.getString(key, null);
        // A missing or empty value for the current key clears every stored entry, which drops
        // values kept under other version names.
        if (TextUtils.isEmpty(savedUserAgent)) {
            Map<String, ?> map = sp.getAll();
            if (map.size() > 0) {
                sp.edit().clear().apply();
            }
        }
        return savedUserAgent;
    }

    public static String getUserAgentKey(Context context) {
        // Tying the key to the version name makes a new version fetch the WebView value again.
        return "sys_useragent" + VersionInfo.getVersionName(context);
    }

    public static void resetUserAgentCache() {
        userAgent = "";
    }

}
