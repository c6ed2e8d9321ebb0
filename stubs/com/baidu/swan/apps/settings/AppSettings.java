// Stand-in for a piece of the maker's mini-app (swan) SDK, which is not served; the callers name it, and
// some of its members, by the SDK's obfuscated letters.
package com.baidu.swan.apps.settings;

import android.content.Context;

import com.baidu.searchbox.common.runtime.AppRuntime;
import com.baidu.searchbox.config.AppConfig;

/**
 * The mini-app SDK's settings as the host gives them: the app context, debug, whether to start the
 * browser kernel, the launch-tips thresholds, and the night mode (the SDK's own, off here).
 */
public final class AppSettings {
    private static final AppSettings INSTANCE = new AppSettings();

    private AppSettings() {
    }

    public static AppSettings getInstance() {
        return INSTANCE;
    }

    public static AppSettings get() {
        return INSTANCE;
    }

    public static AppSettings getNightModeProvider() {
        return INSTANCE;
    }

    public static Context getAppContext() {
        return AppRuntime.getAppContext();
    }

    public boolean isDebugEnabled() {
        return AppConfig.isDebug();
    }

    public boolean shouldInitSailorKernel() {
        return true;
    }

    public boolean getNightModeSwitcherState() {
        return false;
    }

    public int getLoadingTipsDelay() {
        return 3000;
    }

    public int getSlowRequestThreshold() {
        return 3000;
    }

    public double getErrorRateThreshold() {
        return 0.5;
    }

    public boolean isLaunchTipsEnabled() {
        return true;
    }

    public double getSlowRatio() {
        return 0.5;
    }

    public double getBadRatio() {
        return 0.5;
    }

    public int getFcpTimeout() {
        return 6000;
    }
}
