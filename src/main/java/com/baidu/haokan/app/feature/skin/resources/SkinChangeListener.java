package com.baidu.haokan.app.feature.skin.resources;

/**
 * Told when the app switches between day and night mode, or when a skin package is applied or
 * dropped. isNight is the mode after the switch.
 */
public interface SkinChangeListener {
    void changeSkin(boolean isNight);
}
