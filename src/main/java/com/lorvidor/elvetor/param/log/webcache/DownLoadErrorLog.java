/*
 * Builds a log event of type "web_download_error" whose JSON body holds the url, md5 and error
 * text given to the constructor. The body is filled once and returned as is by getEventBody.
 */
package com.lorvidor.elvetor.param.log.webcache;

import com.lorvidor.elvetor.log.LogEvent;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 下载error
 */

public class DownLoadErrorLog implements LogEvent {

    public static String eventName = "web_download_error";

    private JSONObject body;

    public DownLoadErrorLog(String url, String md5, String error) {
        body = new JSONObject();
        try {
            body.put("url", url);
            body.put("md5", md5);
            body.put("error", error);
        } catch (JSONException e) {
            // A failed put is only printed, so the event is still built, keeping any keys added
            // before the failure.
            e.printStackTrace();
        }
    }

    @Override
    public String getEventType() {
        return eventName;
    }

    @Override
    public JSONObject getEventBody() {
        return body;
    }
}
