package com.lorvidor.elvetor.commonlib;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.umeng.message.PushAgent;

/**
 * The ids and keys of the sign-in, share and push services. Their values are not in the code: they
 * are read from the manifest's meta-data under the given key, else the default, which is empty
 * (no key), so the services stay unregistered.
 */
public class PushConfig {
    public static final String WX_ID = "";

    public static final String WX_SECRET = "";

    public static final String QUICK_LOGIN_ID = "";

    public static final String UMENG_SECRET = "";

    public static final String UMENG_KEY = "";

    public static final String defaultId = "";

    public static final String defaultKey = "";

    /** The push agent, once the application has made it; the daemon registers Mi push with it. */
    public static PushAgent pushContext;

    public static String get(String key, String defaultValue) {
        Context context = AppContextHolder.getContext();
        if (context == null) {
            return defaultValue;
        }
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle meta = info.metaData;
            Object value = meta == null ? null : meta.get(key);
            return value == null ? defaultValue : String.valueOf(value);
        } catch (PackageManager.NameNotFoundException e) {
            return defaultValue;
        }
    }

    public static String getValue(String key, String defaultValue) {
        return get(key, defaultValue);
    }
}
