/*
 * Two static notifiers spread a new font-size level. One builds a JSON message of type
 * text-size-adjust carrying the level and sends it through the current session to the page
 * identified by slaveId. The other wraps the level as a string in an event payload of the same
 * type and dispatches it on the session.
 */
package com.baidu.swan.apps.menu.fontsize;

import android.util.Log;

import com.baidu.swan.apps.debug.log.LogPrinter;
import com.baidu.swan.apps.event.message.EventMessage;
import com.baidu.swan.apps.event.message.EventPayload;
import com.baidu.swan.apps.session.SwanAppSession;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 设置字号场景管理类
 *
 *
 */
public class FontSizeEvents {

    /**
     * 通知H5页面，字号发生变化
     * @param slaveId
     * @param fontSizeLevel
     */
    public static void publishFontSizeEvent(String slaveId, String fontSizeLevel) {
        EventMessage<JSONObject> eventMessage = new EventMessage<>();
        JSONObject data = new JSONObject();
        try {
            data.put("type", "text-size-adjust");
            data.put("level", fontSizeLevel);
        } catch (JSONException e) {
            // A failed put is only logged, and the message is still sent with whatever fields were
            // set.
            LogPrinter.print(Log.getStackTraceString(e));
        }
        eventMessage.mData = data;
        SwanAppSession.get().sendJsMessage(slaveId, eventMessage);
    }

    /**
     * 通知后台，字号发生了变化
     * @param fontSizeLevel 字号等级
     */
    public static void publishFontSizeChange(Integer fontSizeLevel) {
        Map<String, String> data = new HashMap<>();
        // String.valueOf on a null Integer gives the text "null" rather than throwing, so the
        // payload always has a level entry.
        data.put("level", String.valueOf(fontSizeLevel));
        EventPayload eventPayload = new EventPayload("text-size-adjust", data);
        SwanAppSession.get().dispatchEvent(eventPayload);
    }
}
