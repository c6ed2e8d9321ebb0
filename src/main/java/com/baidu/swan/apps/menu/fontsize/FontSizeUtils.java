/*
 * Static helpers for the font-size feature. They read the stored level through a delegate call via
 * a content provider, announce a new level as a process message and map a level to a percentage
 * scale. They also check whether adjustment is turned off by the app's window config or
 * unsupported by the host version.
 */
package com.baidu.swan.apps.menu.fontsize;

import android.os.Bundle;
import android.text.TextUtils;

import com.baidu.searchbox.process.ipc.delegate.DelegateResult;
import com.baidu.searchbox.process.ipc.delegate.DelegateUtils;
import com.baidu.swan.apps.process.messaging.MessagingCenter;
import com.baidu.swan.apps.process.messaging.ProcessMessage;
import com.baidu.swan.apps.runtime.config.SwanAppConfigData;
import com.baidu.swan.apps.session.SwanAppSession;
import com.baidu.swan.apps.settings.AppSettings;
import com.baidu.swan.apps.utils.ActivityTracker;
import com.baidu.swan.apps.utils.HandlerUtils;

public class FontSizeUtils {

    /**
     * 发消息通知当前字号发生了改变
     * @param level 字号等级
     */
    public static void postFontSizeMessage(int level) {
        Bundle bundle = new Bundle();
        // The level travels under key_text_size inside a numbered process message for whatever
        // handles that message type.
        bundle.putInt("key_text_size", level);
        MessagingCenter.get().send(new ProcessMessage(22, bundle));
    }

    /**
     * 获得下一个字号等级
     */
    public static int getNextFontSizeLevel() {
        // Returns one above the stored level; for example, a stored 1 gives 2.
        int newType = getFontSizeLevel() + 1;
        return newType;
    }

    /**
     * 判断是否禁掉字号修改
     * @return true：禁掉字号修改；false：不禁
     */
    public static boolean isTextSizeAdjustDisabled() {
        SwanAppConfigData mAppConfig = SwanAppSession.get().getConfig();
        // With no config loaded, adjustment counts as enabled.
        if (mAppConfig == null) {
            return false;
        }
        // Only the exact value none disables adjustment; any other value, or null, leaves it
        // enabled.
        if (TextUtils.equals("none",
                mAppConfig.windowConfig.textSizeAdjust)) {
            return true;
        }
        return false;
    }

    public static int getFontSizeLevel() {
        // Runs CacheManager through the delegate helper on the main-process side and reads
        // font_size_level from the result bundle.
        DelegateResult result = DelegateUtils.callOnMainWithContentProvider(
                AppSettings.getAppContext(), CacheManager.class, null);
        // A failed call and a missing key both yield level 1, which getFontSizePercent maps to 100
        // percent.
        if (result.isOk()) {
            return result.mResult.getInt("font_size_level", 1);
        }
        return 1;
    }

    public static boolean isFontSizeSupported() {
        // When no version check is needed the feature is on; otherwise the host version check
        // decides.
        if (!HandlerUtils.needsVersionCheck()) {
            return true;
        }
        return ActivityTracker.checkVersion("3.200.101");
    }

    public static int getFontSizePercent(int level) {
        // Levels 0 to 3 map to 82, 100, 112 and 118 percent; any other level, such as 4 from
        // getNextFontSizeLevel on level 3, keeps 100.
        int percent = 100;
        switch (level) {
            case 0:
                percent = 82;
                break;
            case 1:
                percent = 100;
                break;
            case 2:
                percent = 112;
                break;
            case 3:
                percent = 118;
                break;
        }
        return percent;
    }
}
