package com.baidu.haokan.external.push.anquan;

import android.content.Context;

import com.baidu.rm.utils.PreferenceUtils2;

/**
 * The cooperative push channel ("xietong") that the security SDK runs with other apps: it may run
 * only once the user agreed to the privacy policy and while push is opened and the config allows
 * it.
 */
public class PolicyManager {
    private static boolean initialized;
    private static boolean pushOpened;
    private static boolean enabled;

    public static synchronized void init(Context context, boolean isPushOpened) {
        initialized = true;
        pushOpened = isPushOpened;
    }

    public static synchronized void setEnabled(boolean enable) {
        enabled = enable;
    }

    public static synchronized void setAgreePolicy(Context context, boolean agree) {
        PreferenceUtils2.putBoolean("anquan_agree_policy", agree);
    }

    public static boolean isAgreePolicy() {
        return PreferenceUtils2.getBoolean("anquan_agree_policy", false);
    }

    /**
     * True when the channel may run now.
     */
    public static synchronized boolean isRunning() {
        return initialized && pushOpened && enabled && isAgreePolicy();
    }
}
