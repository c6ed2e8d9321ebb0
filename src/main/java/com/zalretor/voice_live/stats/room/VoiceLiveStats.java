package com.zalretor.voice_live.stats.room;

import com.lorvidor.elvetor.log.EventLogger;

import java.util.HashMap;
import java.util.Map;

/**
 * Statistics of the voice rooms in the group room list: shown and clicked, with the room and its
 * place in the list.
 */
public class VoiceLiveStats {

    public static void logShow(long roomId, int position) {
        log("voice_room_show", roomId, position);
    }

    public static void logClick(long roomId, int position) {
        log("voice_room_clk", roomId, position);
    }

    static void log(String event, long roomId, int position) {
        Map<String, Object> params = new HashMap<>();
        params.put("room_id", roomId);
        params.put("position", position);
        EventLogger.getInstance().logEvent(event, "group_chat", params);
    }
}
