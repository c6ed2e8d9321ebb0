/*
 * Music record event holding list position and music id, or an empty body when built without
 * arguments.
 */
package com.tormelix.yhtool.ugcsource.other.mainapp.report;

import org.json.JSONException;

@Deprecated
public class UgcMusicRecordEvent extends UgcEvent{


    public UgcMusicRecordEvent() {
    }

    public UgcMusicRecordEvent(int index, long id) {
        try {
            // The id parameter goes under the key music_id.
            body.put("position", index);
            body.put("music_id", id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public String getEventType() {
        return "ugc_music_rec";
    }

}
