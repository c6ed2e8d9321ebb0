package com.lorvidor.elvetor.ui.mine.track;

import com.lorvidor.elvetor.log.LogEvent;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A tap on the "me" page (flowers, focus, followers, icon, works, or a named place), posted to the
 * log bus as a "mine_clk" event whose body names the place.
 */
public class MineTrackEvent implements LogEvent {
    private final JSONObject body = new JSONObject();

    private MineTrackEvent(String action) {
        try {
            body.put("action", action);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public static MineTrackEvent flowersClick() {
        return create("flowers");
    }

    public static MineTrackEvent focusClick() {
        return create("focus");
    }

    public static MineTrackEvent followersClick() {
        return create("followers");
    }

    public static MineTrackEvent iconClick() {
        return create("icon");
    }

    public static MineTrackEvent worksClick() {
        return create("works");
    }

    public static MineTrackEvent create(String action) {
        return new MineTrackEvent(action);
    }

    @Override
    public String getEventType() {
        return "mine_clk";
    }

    @Override
    public JSONObject getEventBody() {
        return body;
    }
}
