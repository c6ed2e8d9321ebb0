/*
 * Builds the app start event body with defaults and optional keys. Any exception while building is
 * caught, so construction never fails and the body keeps whatever keys were already put.
 */
package com.lorvidor.elvetor.param.log;

import android.text.TextUtils;

import com.lorvidor.elvetor.log.LogEvent;

import org.json.JSONObject;

public final class AppStart implements LogEvent {
    private JSONObject body = new JSONObject();

    public AppStart(String source, String cornerMarkIsShow, long time, boolean isFromSns, String vid, String platform) {
        try {
            // An empty or null source is recorded as normal.
            body.put("source", TextUtils.isEmpty(source) ? "normal" : source);
            // extra is stored as text containing JSON, not as a nested object: "1" gives
            // {"corner_mark_is_show":1}, and null gives {"corner_mark_is_show":null}.
            body.put("extra", String.format("{\"corner_mark_is_show\":%s}", cornerMarkIsShow));
            // Integer division drops the remainder: 12999 becomes 12.
            body.put("time", time / 1000);
            if (isFromSns) {
                body.put("from", "sns");
            }
            if (!TextUtils.isEmpty(vid)) {
                body.put("vid", vid);
            }
            if(!TextUtils.isEmpty(platform)){
                body.put("push_callback", platform);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public JSONObject getEventBody() {
        return body;
    }

    @Override
    public String getEventType() {
        return "app_start";
    }

}
