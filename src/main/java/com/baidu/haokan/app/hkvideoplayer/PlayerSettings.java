/*
 * Contract for per-player settings: enabling controls, fullscreen and landscape-lock queries,
 * reading and setting the screen model, muting ad video with a mobile-network flag, and
 * registering PlayerSettingsListener callbacks for screen-model, mute and ad start/end events.
 */
package com.baidu.haokan.app.hkvideoplayer;

import com.baidu.haokan.widget.TouchInterceptListener;

public interface PlayerSettings {

    void setControlsEnabled(boolean enable);

    boolean isEnabledFor(TouchInterceptListener l);

    boolean isFullscreenAllowed();

    boolean isLandscapeLocked();

    void resetSettings();

    int getScreenModel();

    void setScreenModel(int screenModel);

    void setAdVideoMute(boolean mute, boolean mobileNet);

    void addListener(PlayerSettingsListener listener);

    void removeListener(PlayerSettingsListener listener);

    public static interface PlayerSettingsListener {

        void onSettingScreenModelChanged(int screenModel);

        void onMuteChanged(boolean isMuted);

        void onAdStart();

        void onAdEnd();
    }

}
