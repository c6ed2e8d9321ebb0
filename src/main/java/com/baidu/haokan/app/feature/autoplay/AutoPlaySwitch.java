/*
 * Keeps a process-wide auto-play flag, read from Preference once at class load, and answers
 * whether auto-play may run: the network condition is checked first, then AutoPlaySettings
 * decides.
 */
package com.baidu.haokan.app.feature.autoplay;

import com.baidu.haokan.newhaokan.view.index.uiutils.AutoPlaySettings;
import com.baidu.haokan.preference.Preference;

public class AutoPlaySwitch {
    public static boolean autoPlayOpened = Preference.getAutoPlayOpened();

    public static boolean canAutoPlay(boolean isWifi, int netType) {
        boolean result = false;
        // When isWifi is false and netType is not 1, the result is false without consulting
        // AutoPlaySettings.
        if (isWifi || netType == 1) {
            result = AutoPlaySwitch.isAutoPlayAllowed();
        }
        return result;
    }

    public static boolean isAutoPlayAllowed() {
        return AutoPlaySettings.shouldContinualAutoPlay();
    }

    public static void setAutoPlayOpened(boolean autoPlay) {
        if (autoPlayOpened != autoPlay) {
            autoPlayOpened = autoPlay;
        }
    }

    public static boolean getAutoPlayOpened() {
        return autoPlayOpened;
    }
}
