package com.zalretor.voice.overlord.config;

public class OverlordConfig {
    private static boolean voiceEnabled;
    private static boolean open;

    public static boolean isVoiceEnabled() {
        return voiceEnabled;
    }

    public static boolean isOpen() {
        return open;
    }
}
