/*
 * Implements LogEvent with a fixed type name and a body copied from a string map.
 */
package com.lorvidor.elvetor.param.log;

import com.lorvidor.elvetor.log.LogEvent;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * APP启动监控日志，将传入的键值对逐项写入事件主体。
 */
public class AppStartMonitorLog implements LogEvent{

    protected JSONObject body = new JSONObject();

    /**
     * map must not be null, or keySet throws NullPointerException.
     */
    public AppStartMonitorLog(Map<String, String> map) {
        try {
            // A null value removes its key. A null key makes put throw JSONException, which ends
            // the loop, so entries already copied are kept and the rest are skipped.
            for (String key : map.keySet()) {
                body.put(key, map.get(key));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * 返回事件的Json数据主体内容
     *
     * @return 数据内容
     */
    @Override
    public JSONObject getEventBody() {
        return body;
    }

    /**
     * 返回事件类型
     *
     * @return 事件类型字符串
     */
    @Override
    public String getEventType() {
        return "start_action_view_monitor";
    }
}
