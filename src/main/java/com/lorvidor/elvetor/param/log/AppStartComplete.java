/*
 * Records a start-complete event that holds only a duration.
 */
package com.lorvidor.elvetor.param.log;

import com.lorvidor.elvetor.log.LogEvent;

import org.json.JSONException;
import org.json.JSONObject;

@Deprecated
public class AppStartComplete  implements LogEvent {

    private JSONObject body = new JSONObject();

    /**
     * 创建启动完成事件
     * @param duration
     */
    public AppStartComplete(Integer duration) {
        try {
            // Writes into body through getEventBody; a null duration removes the key, so the body
            // stays empty.
            getEventBody().put("duration", duration);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    @Override
    public JSONObject getEventBody() {
        return body;
    }

    @Override
    public String getEventType() {
        return "app_start_complete";
    }

}
