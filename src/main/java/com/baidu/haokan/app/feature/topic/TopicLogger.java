/*
 * Sends display and click statistics for the topic page, always under the "immersion_page" page
 * name, with the topic id attached and the url added only for the "jump_entrance" element.
 */
package com.baidu.haokan.app.feature.topic;

import com.baidu.haokan.external.kpi.KPILog;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 日志统计
 */
public class TopicLogger {

    public static void logDisplay(String element, String topicId, String url) {
        JSONObject ext = new JSONObject();
        try {
            ext.put("topic_id", topicId);
            if ("jump_entrance".equals(element)) {
                ext.put("url", url);
            }
            KPILog.sendDisplayLog(element, "immersion_page", null, ext);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public static void logClick(String element, String topicId, String url) {
        // Click logs take ordered key-value pairs instead of a JSON object.
        final List<Map.Entry<String, String>> pairs = new ArrayList<>();
        pairs.add(new AbstractMap.SimpleEntry<>("topic_id", topicId));
        if ("jump_entrance".equals(element)) {
            pairs.add(new AbstractMap.SimpleEntry<>("url", url));
        }
        KPILog.sendClickLog(element, null, "immersion_page", null, pairs);
    }
}
