/*
 * Builds a video_raw_info event whose body holds the size exactly as the caller's string, with no
 * parsing or unit conversion.
 */
package com.lorvidor.elvetor.param.log;

import com.lorvidor.elvetor.log.LogEvent;

import org.json.JSONException;
import org.json.JSONObject;

@Deprecated
public class UgcVideoRawInfo implements LogEvent {
    /**
     * Protected, so subclasses or package code can add keys beyond size.
     */
    protected JSONObject body;

    public UgcVideoRawInfo(String size) {
        this.body = new JSONObject();
        try {
            this.body.put("size", size);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public JSONObject getEventBody() {
        return this.body;
    }

    @Override
    public String getEventType() {
        return "video_raw_info";
    }
}
