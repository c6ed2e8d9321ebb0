/*
 * Holds rendering settings as static fields shared process-wide; MeasureHelper reads
 * customAspectRatio from here when its mode is -5.
 */
package com.baidu.haokan.player.renderer.measure;

public class RenderConfig {

    public static int aspectRatioMode = 2;

    public static boolean enabled;
    public static int defaultSize;
    /**
     * Width over height for mode -5; stays 0 unless something assigns it.
     */
    public static float customAspectRatio;

    //is enabled
    public static boolean isEnabled() {
        return enabled;
    }

    public static boolean fallbackEnabled;

    public static int getDefaultSize() {
        return defaultSize;
    }

    public static void setAspectRatioMode(int aspectRatioMode) {
        RenderConfig.aspectRatioMode = aspectRatioMode;
    }

    public static float getCustomAspectRatio() {
        return customAspectRatio;
    }
}
