/*
 * Adds a timestamp and an optional first video id to the body built by VideoPlayEvent, and reports
 * it as "client_show".
 */
package com.lorvidor.elvetor.param.log;

import com.lorvidor.elvetor.util.EMConstant;
import com.zalretor.android.lib.core.base.param.feed.VideoData;

import org.json.JSONException;

public class ClientShow extends VideoPlayEvent {

    public ClientShow(VideoData videoData, EMConstant.ClientShowFrom from, String style) {
        // The enum form passes 0 as firstVid, so its events never carry first_vid.
        this(videoData, from.toString(), style, 0);
    }

    public ClientShow(VideoData videoData, String source, String style, long firstVid) {
        super(videoData, source, style);

        try {
            // Integer division gives whole seconds; for example, 12,345 ms becomes 12.
            body.put("time", System.currentTimeMillis() / 1000);

            // Zero means no first video, so the key is left out rather than sent as 0.
            if (firstVid != 0) {
                body.put("first_vid", firstVid);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public String getEventType() {
        return "client_show";
    }
}
