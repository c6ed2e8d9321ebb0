/*
 * Music back event recording in and out times, or nothing when built without arguments.
 */
package com.tormelix.yhtool.ugcsource.other.mainapp.report;

import org.json.JSONException;

@Deprecated
public class UgcMusicBackEvent extends UgcEvent {
    public UgcMusicBackEvent() {
    }

    public UgcMusicBackEvent(long in_time, long out_time) {
        try {
            // Times are stored unchanged, with no check that out follows in.
            this.body.put("in_time", in_time);
            this.body.put("out_time", out_time);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public String getEventType() {
        return "ugc_music_back";
    }
}
