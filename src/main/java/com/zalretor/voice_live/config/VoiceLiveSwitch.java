package com.zalretor.voice_live.config;

/**
 * Whether voice live rooms are offered: the room lists ask the server for them (show_audio_live)
 * and the anchor's entrance shows only while it is open. Off until the app turns it on.
 */
public class VoiceLiveSwitch {

    private static volatile boolean open;

    public static boolean isOpen() {
        return open;
    }

    public static void setOpen(boolean isOpen) {
        open = isOpen;
    }

    /** The request value: 1 asks for voice rooms among the groups, 0 leaves them out. */
    public static int showAudioLive() {
        return open ? 1 : 0;
    }
}
