/*
 * Record deletion event whose body holds the list position and music id, or stays empty with no
 * arguments.
 */
package com.tormelix.yhtool.ugcsource.other.mainapp.report;

import org.json.JSONException;

@Deprecated
public class UgcMusicRecordDeleteEvent extends UgcEvent{


    public UgcMusicRecordDeleteEvent() {
    }

    public UgcMusicRecordDeleteEvent(int index, long id) {
        try {
            // The index parameter is stored under the key position.
            body.put("position", index);
            body.put("music_id", id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public String getEventType() {
        return "ugc_record_delect";
    }

}
