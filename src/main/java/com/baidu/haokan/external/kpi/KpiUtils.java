/*
 * Lazily loads, caches and hands out values used in stat reporting: the channel (tn) config,
 * lifetime timestamps, network type and device identifiers. Each public static field is an
 * in-process cache, where "" or null or -1 means not yet loaded, and some values are also kept in
 * preferences so they survive restarts. Device identifiers are only fetched after
 * PrivacyManager.isClicked() is true. Before that they return a placeholder that is not cached.
 * The class also holds base64 helpers and a per-url daily report counter.
 */
package com.baidu.haokan.external.kpi;

import android.app.ActivityManager;
import android.content.Context;
import android.text.TextUtils;

import com.baidu.haokan.Application;
import com.baidu.haokan.app.feature.privacy.PrivacyManager;
import com.baidu.haokan.concurrent.ThreadManager;
import com.baidu.haokan.external.kpi.businessutil.FeedTimeLog;
import com.baidu.haokan.external.kpi.channel.ChannelReader;
import com.baidu.haokan.external.kpi.prefs.BaseSharedPrefs;
import com.baidu.haokan.external.kpi.prefs.KpiPrefs;
import com.baidu.haokan.external.login.OneKeyLoginPrefs;
import com.baidu.haokan.receiver.NetworkMonitor;
import com.baidu.mobstat.StatService;
import com.baidu.rm.utils.LogUtils;
import com.baidu.rm.utils.NetworkUtil;
import com.baidu.rm.utils.PreferenceUtils2;
import com.baidu.util.Base64Encoder;
import com.lorvidor.elvetor.R;
import common.device.CuidHelper;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ConcurrentModificationException;

public class KpiUtils {

    /**
     * Holds the timestamp in seconds for the current app version. It is set by getCLifeValue and
     * stays empty until that runs.
     */
    public static String clifeValue = "";
    public static String tnConfig = "";
    public static String tnConfigRaw = "";
    public static String hConfig = "";
    public static String firstInstallTime = "";
    /**
     * The identifier caches below are volatile and are written only inside synchronized
     * (KpiUtils.class) blocks.
     */
    public static volatile String macAddress;
    public static volatile String clientId;
    public static volatile String ANDROID_ID;
    public static volatile String serialId;
    public static String appLifeValue = "";
    /**
     * -1 marks "not queried yet" for both network fields; resetNetType puts them back to -1.
     */
    public static int netType = -1;
    public static int netTypeFiveG = -1;

    /**
     * Stays 0 until resetSession is first called.
     */
    public static long resetTime = 0;

    public static long getResetTime() {
        return resetTime;
    }

    public static void resetSession() {
        resetTime = System.currentTimeMillis();
        // Also clears FeedTimeLog's list of shown items, so feed items count as unseen from this
        // moment.
        FeedTimeLog.get().resetShowList();
    }

    public static void sendStatEvent(Context c, String name) {
        if (c == null) {
            return;
        }
        // Each call records one occurrence with the label "event". A
        // ConcurrentModificationException from StatService is logged and dropped so callers never
        // see it.
        try {
            StatService.onEvent(c.getApplicationContext(), name, "event", 1);
        } catch (ConcurrentModificationException e) {
            LogUtils.info("StatService", e.toString());
        }
    }

    public static void submitLogAsync(final String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        if (url.length() > 30)
            url.substring(0, 30);
        // Returns without scheduling any work when the url is empty or the Application instance is
        // not available yet.
        if (Application.get() == null)
            return;
        ThreadManager.getInstance().run(new Runnable() {
            @Override
            public void run() {
            }
        });
    }

    /**
     * Resolves in this order: memory cache, stored preference, ChannelReader's channel, then the
     * first line of the raw tnconfig resource. The first non-empty result is written back to
     * preferences, so later launches stop at the preference step. A null context returns "" only
     * when nothing is cached in memory.
     */
    public static String getTnConfig(Context context) {
        if (TextUtils.isEmpty(tnConfig)) {
            if (context == null) {
                return "";
            }
            context = context.getApplicationContext();
            tnConfig = PreferenceUtils2.getString("pref_tn_config_value", "");
            if (TextUtils.isEmpty(tnConfig)) {
                String channel = ChannelReader.getChannel();
                if (!TextUtils.isEmpty(channel)) {
                    tnConfig = channel;
                } else {
                    tnConfig = loadTnConfigRaw(context);
                }
                PreferenceUtils2.putString("pref_tn_config_value", tnConfig);
            }
        }
        return tnConfig;
    }

    /**
     * Reads only the first line of the raw tnconfig resource and caches it, so the resource is
     * opened at most once per process after a successful read. On any exception it falls back to a
     * fixed built-in value and reports the error through KPILog.
     */
    public static String loadTnConfigRaw(Context context) {
        if (TextUtils.isEmpty(tnConfigRaw)) {
            if (context == null) {
                return tnConfigRaw;
            }
            try {
                context = context.getApplicationContext();
                InputStream inputStream = context.getResources().openRawResource(R.raw.tnconfig);
                InputStreamReader inputStreamReader = new InputStreamReader(inputStream, "utf-8");
                BufferedReader bufferedReader = new BufferedReader(inputStreamReader);
                tnConfigRaw = bufferedReader.readLine();
                bufferedReader.close();
                inputStream.close();
            } catch (Exception e) {
                if (TextUtils.isEmpty(tnConfigRaw)) {
                    tnConfigRaw = "1008350n";
                }
                LogUtils.error("KPIUtils", e.toString());
                KPILog.sendCrashLog("KPIUtils.gerCurrentTnConfig", e.toString());
            }
        }

        return tnConfigRaw;
    }

    /**
     * Works like loadTnConfigRaw for the raw hconfig resource, but has no fallback. After a
     * failure hConfig stays empty, so the next call tries the read again.
     */
    public static String loadHConfig(Context context) {
        if (TextUtils.isEmpty(hConfig)) {
            if (context == null) {
                return hConfig;
            }
            try {
                context = context.getApplicationContext();
                InputStream inputStream = context.getResources().openRawResource(R.raw.hconfig);
                InputStreamReader inputStreamReader = new InputStreamReader(inputStream, "utf-8");
                BufferedReader bufferedReader = new BufferedReader(inputStreamReader);
                hConfig = bufferedReader.readLine();
                bufferedReader.close();
                inputStream.close();
            } catch (Exception e) {
                LogUtils.error("KPIUtils", e.toString());
                KPILog.sendCrashLog("KPIUtils.gerHConfig", e.toString());
            }
        }
        return hConfig;
    }

    /**
     * The context is only checked for null. The value itself comes from NetworkMonitor and is
     * cached until resetNetType runs. A null context returns -1 without touching the cache.
     */
    public static int getNetType(Context context) {
        if (KpiUtils.netType != -1) {
            return KpiUtils.netType;
        }
        if (context == null) {
            return -1;
        }
        KpiUtils.netType = NetworkMonitor.getInstance().getNetTypeId();
        return KpiUtils.netType;
    }

    public static int getNetTypeSupportFiveG(Context context) {
        if (KpiUtils.netTypeFiveG != -1) {
            return KpiUtils.netTypeFiveG;
        }
        if (context == null) {
            return -1;
        }
        KpiUtils.netTypeFiveG = NetworkMonitor.getInstance().getFiveGSupport();
        return KpiUtils.netTypeFiveG;
    }

    /**
     * Makes the next getNetType and getNetTypeSupportFiveG calls query NetworkMonitor again.
     */
    public static void resetNetType() {
        KpiUtils.netType = -1;
        KpiUtils.netTypeFiveG = -1;
    }

    /**
     * Gives the epoch seconds of the first call ever made, kept in preferences, so it never
     * changes across launches. For example, 1700000000123 ms is stored as "1700000000". The
     * context is not used.
     */
    public static String getAppLifeValue(Context context) {
        if (TextUtils.isEmpty(appLifeValue)) {

            appLifeValue = PreferenceUtils2.getString("pref_app_life_value", "");
            if (TextUtils.isEmpty(appLifeValue)) {
                appLifeValue = "" + System.currentTimeMillis() / 1000;
                PreferenceUtils2.putString("pref_app_life_value", appLifeValue);
            }
        }
        return appLifeValue;
    }

    /**
     * Works out two things from the stored version string. If it is empty, this is a first
     * install: the privacy first-install flag is set and one-key-login privacy consent is cleared.
     * If the clife value is missing or the stored version differs from the running one, it gets a
     * new seconds timestamp, the current version is saved and the cached cuid is cleared.
     */
    public static String getCLifeValue(Context context) {
        if (TextUtils.isEmpty(clifeValue)) {
            if (context == null) {
                return "";
            }
            clifeValue = PreferenceUtils2.getString("pref_app_clife_value", "");
            String version =  PreferenceUtils2.getString("pref_app_version_value", "");
            if (TextUtils.isEmpty(version)) {
                PrivacyManager.setFirstInstall(true);
                OneKeyLoginPrefs.setOneKeyLoginPrivacy(false);
            } else {
                PrivacyManager.setFirstInstall(false);
            }
            // For example, a stored version "1.2" with the app now at "1.3" makes a new timestamp.
            // A matching version keeps the stored one.
            if (TextUtils.isEmpty(clifeValue) || !version.equals(VersionInfo.getVersionName(context))) {
                clifeValue = "" + System.currentTimeMillis() / 1000;

                PreferenceUtils2.putString("pref_app_clife_value", clifeValue);
                PreferenceUtils2.putString("pref_app_version_value", VersionInfo.getVersionName(context));

                // 版本更新时重置cuid
                BaseSharedPrefs.putString("cuid", "");
            }

        }
        return clifeValue;
    }

    public static String getFirstInstallTime(Context context) {
        if (TextUtils.isEmpty(firstInstallTime)) {
            if (context == null) {
                return "";
            }
            try {
                // 提供应用的第一次安装时间(精确到秒)
                long first = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).firstInstallTime;
                firstInstallTime = "" + first / 1000;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return firstInstallTime;
    }

    /**
     * Finds the entry in the running processes whose pid matches this process. It returns the
     * default package name when the context is null, when no entry matches, or when the lookup
     * throws (for example, a null process list).
     */
    public static String getCurProcessName(Context context) {
        if (context == null) {
            return "com.baidu.haokan";
        }
        context = context.getApplicationContext();
        int pid = android.os.Process.myPid();
        ActivityManager mActivityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        try {
            for (ActivityManager.RunningAppProcessInfo appProcess : mActivityManager.getRunningAppProcesses()) {
                if (appProcess.pid == pid) {
                    return appProcess.processName;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "com.baidu.haokan";
    }

    /*=============================base64===============================*/
    // 反转
    public static String reverseString(String s) {
        // Reverses the string one char at a time, for example "abc" becomes "cba". A null argument
        // throws, and a surrogate pair ends up with its halves swapped.
        char[] charArray = s.toCharArray();
        int end = charArray.length - 1;
        StringBuilder sb = new StringBuilder();
        for (int i = end; i > -1; i--) {
            sb.append(String.valueOf(charArray[i]));
        }
        return sb.toString();
    }

    public static String base64Encode(String content) {
        if (TextUtils.isEmpty(content)) {
            return "";
        }
        // Both getBytes and new String use the platform default charset.
        byte[] encode = Base64Encoder.b64Encode(content.getBytes());
        return new String(encode);
    }

    public static String base64Decode(String content) {
        if (TextUtils.isEmpty(content)) {
            return "";
        }
        byte[] decode = Base64Encoder.b64Decode(content.getBytes());
        return new String(decode);
    }
    /*=============================base64===============================*/

    public static boolean checkDailyLimit(String url) {
        // Uses a fixed 24-hour window per url, starting at the first report after the last window
        // ran out. The first call of a window stores count 1. Each later call increments the count
        // until it is above 30. That allows 31 sends per window, and calls after that return false
        // without changing the count.
        boolean send = true;
        Application app = Application.get();
        long time = KpiPrefs.getReportTime(app, url);
        long now = System.currentTimeMillis();
        if ((now - time) < 1000 * 60 * 60 * 24) {
            int count = KpiPrefs.getReportCount(app, url);
            if (count > 30) {
                send = false;
            } else {
                KpiPrefs.saveReportCount(app, url, count + 1);
            }
        } else {
            KpiPrefs.saveReportTime(app, url, System.currentTimeMillis());
            KpiPrefs.saveReportCount(app, url, 1);
        }
        return send;
    }

    // 获取MAC地址
    public static String getMacAddress(Context context) {
        synchronized (KpiUtils.class) {
            // 用户同意隐私政策前不获取MAC地址和CUID
            if (context == null || !PrivacyManager.isClicked()) {
                return "";
            }
            if (macAddress == null) {
                macAddress = NetworkUtil.getAddresseMAC(context);
                if (macAddress == null) {
                    macAddress = "";
                }
            }
            return macAddress;
        }
    }

    public static void resetClientId() {
        clientId = null;
    }

    /**
     * Returns "0" before consent. A cached non-empty id is returned as is. An empty id from
     * CuidHelper is not cached, so it is fetched again next time. A null is cached as "0".
     * resetClientId makes the next call fetch again.
     */
    public static String getClientId(Context context) {
        synchronized (KpiUtils.class) {
            if (context == null || !PrivacyManager.isClicked()) {
                return "0";
            }
            if (TextUtils.isEmpty(clientId)) {
                clientId = CuidHelper.getClientId(context);
            } else {
                return clientId;
            }
            if (clientId == null) {
                clientId = "0";
            }
            return clientId;
        }
    }

    public static String getAndroidId(Context context) {
        synchronized (KpiUtils.class) {
            if (context == null || !PrivacyManager.isClicked()) {
                return "";
            }
            // The cache test is null rather than empty, so once fetched, even an empty result
            // stays cached for the life of the process.
            if (ANDROID_ID == null) {
                ANDROID_ID = CuidHelper.getAndroidId(context);
            } else {
                return ANDROID_ID;
            }
            if (ANDROID_ID == null) {
                ANDROID_ID = "";
            }
            return ANDROID_ID;
        }
    }

    public static String getSerialId(Context context) {
        synchronized (KpiUtils.class) {
            if (context == null || !PrivacyManager.isClicked()) {
                return "";
            }
            // Follows the same null-based caching as getAndroidId: after consent, CuidHelper is
            // asked once and a null answer is stored as "".
            if (serialId == null) {
                serialId = CuidHelper.getSerialId(context);
            } else {
                return serialId;
            }
            if (serialId == null) {
                serialId = "";
            }
            return serialId;
        }
    }
}
