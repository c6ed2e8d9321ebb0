package com.zalretor.voice.overlord.config;

import com.zalretor.cloud.Cloud;

/** The voice calls' switch: the cloud's "voice_overlord_enabled", on (1) unless set otherwise, as the home's voice page reads it. */
public class OverlordConfig {
    public static boolean isVoiceEnabled() {
        return Cloud.get().getInt("voice_overlord_enabled", 1) == 1;
    }

    public static boolean isOpen() {
        return isVoiceEnabled();
    }
}
