/*
 * Exposes host device and app version details as static methods, each tagged with @PluginMethod so
 * a plugin can call it by method name and parameter types; getVersionName is registered twice,
 * once with no parameters and once with a Context.
 */
package com.baidu.haokan.walletplugin;

import android.content.Context;
import android.os.Build;

import com.baidu.haokan.Application;
import com.baidu.haokan.app.feature.aps.plugin.annotation.PluginMethod;
import com.baidu.haokan.external.kpi.VersionInfo;
import com.baidu.searchbox.NoProGuard;

public class UtilityManager implements NoProGuard {
    public static final String TAG = "UtilityManager";

    /**
     * Private constructor: the class is used only through its static methods.
     */
    private UtilityManager() {
    }

    @PluginMethod(methodName = "getSysVersion", parameterTypes = {})
    public static String getSysVersion() {
        return Build.VERSION.RELEASE;
    }

    /**
     * @return haoKan's version code
     * @Deprecated
     */
    @Deprecated
    @PluginMethod(methodName = "getVersionCode", parameterTypes = {Context.class})
    public static String getVersionCode(Context context) {
        // The code is read from Application.get(), not from the context argument, and turned into
        // a string by concatenation, so code 42 gives "42".
        return "" + VersionInfo.getVersionCode(Application.get());
    }

    /**
     * @return haoKan's version name
     * @Deprecated
     */
    @Deprecated
    @PluginMethod(methodName = "getVersionName", parameterTypes = {})
    public static String getVersionName() {
        return VersionInfo.getVersionName(Application.get());
    }

    /**
     * @return haoKan's version name
     * @Deprecated
     */
    @Deprecated
    @PluginMethod(methodName = "getVersionName", parameterTypes = {Context.class})
    public static String getVersionName(Context context) {
        return VersionInfo.getVersionName(Application.get());
    }

}
