package com.zalretor.voice_live.utils;

import com.zalretor.live.log.base.LogBuilder;

/** The voice room's reports of things the user did not finish, sent as log events. */
public final class ReportManager {
    private static final ReportManager INSTANCE = new ReportManager();

    private ReportManager() {
    }

    public static ReportManager getInstance() {
        return INSTANCE;
    }

    /** A seat's game (of the user uid) was cut off before its result showed. */
    public void cancelGame(String uid) {
        LogBuilder.create().start("audio_stream_game_cancel").put("uid", uid).send();
    }
}
