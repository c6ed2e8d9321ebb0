package com.baidu.haokan.praiseanim;

import android.text.TextUtils;

/**
 * What the device can afford for the praise animation, and the praise sources where it plays only
 * once per item.
 */
public class PraiseEnvironment {
    /**
     * LEVEL_1 small devices (no count or level pictures), LEVEL_2 middling, LEVEL_3 strong (the
     * particle eruptions).
     */
    public enum Performance {
        LEVEL_1,
        LEVEL_2,
        LEVEL_3
    }

    /**
     * Sources where a praise animation plays once per item.
     */
    public static final String[] RESTRICTED_SOURCES = {"haokan_mini_detail_screen"};

    private static Performance performance;

    /**
     * By processor count: up to 4 is LEVEL_1, up to 6 LEVEL_2, more LEVEL_3. Read once.
     */
    public static synchronized Performance getPerformance() {
        if (performance == null) {
            int cores = Runtime.getRuntime().availableProcessors();
            if (cores <= 4) {
                performance = Performance.LEVEL_1;
            } else if (cores <= 6) {
                performance = Performance.LEVEL_2;
            } else {
                performance = Performance.LEVEL_3;
            }
        }
        return performance;
    }

    public static boolean isRestrictedSource(String source) {
        for (String restricted : RESTRICTED_SOURCES) {
            if (TextUtils.equals(restricted, source)) {
                return true;
            }
        }
        return false;
    }
}
