/*
 * Builds a log event of type "web_unzip_error" whose JSON body holds the feature name and md5
 * given to the constructor. The body is filled once and then only returned.
 */
package com.lorvidor.elvetor.param.log.webcache;

import com.lorvidor.elvetor.log.LogEvent;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 解压error
 */

public class UnZipErrorLog implements LogEvent {

    public static String eventName = "web_unzip_error";

    private JSONObject body;

     public UnZipErrorLog(String featureName, String md5) {
        body = new JSONObject();
        try {
            body.put("feature_name", featureName);
            body.put("md5", md5);
        } catch (JSONException e) {
            // The exception is only printed, so construction never fails and the body keeps
            // whatever keys were put.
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
