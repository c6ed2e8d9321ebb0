package com.zalretor.voice_live.config;

/**
 * The voice live settings as the group room list reads them; they follow VoiceLiveSwitch.
 */
public class VoiceLiveConfig {

    public static int getShowAudioLive() {
        return VoiceLiveSwitch.showAudioLive();
    }

    public static boolean isVoiceRoomEnabled() {
        return VoiceLiveSwitch.isOpen();
    }
}
