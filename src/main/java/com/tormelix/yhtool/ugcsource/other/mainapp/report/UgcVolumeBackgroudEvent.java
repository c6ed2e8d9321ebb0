/*
 * Background volume event recording a float volume.
 */
package com.tormelix.yhtool.ugcsource.other.mainapp.report;

import org.json.JSONException;

@Deprecated
public class UgcVolumeBackgroudEvent extends UgcEvent{

    public UgcVolumeBackgroudEvent() {
    }

    public UgcVolumeBackgroudEvent(float volume) {
        try {
            // The float widens to double; NaN or infinite values throw JSONException, leaving the
            // body empty.
            body.put("volume", volume);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public String getEventType() {
        return "ugc_volume_backgroud";
    }
}
