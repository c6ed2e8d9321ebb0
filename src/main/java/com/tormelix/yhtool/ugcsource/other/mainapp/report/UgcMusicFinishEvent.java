/*
 * Music finish event recording in time, out time and music id, or an empty body from the default
 * constructor.
 */
package com.tormelix.yhtool.ugcsource.other.mainapp.report;

import org.json.JSONException;

@Deprecated
public class UgcMusicFinishEvent extends UgcEvent{

    public UgcMusicFinishEvent() {
    }

    public UgcMusicFinishEvent(long in_time, long out_time, long music_id) {
        try {
            // Values are stored unchanged; nothing checks that out_time follows in_time.
            body.put("in_time", in_time);
            body.put("out_time", out_time);
            body.put("music_id", music_id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public String getEventType() {
        return "ugc_music_finish";
    }
}
