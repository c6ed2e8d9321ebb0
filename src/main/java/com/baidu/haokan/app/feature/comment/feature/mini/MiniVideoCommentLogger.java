/*
 * Static helpers that build statistics records for the mini-video comment feature, tagged with
 * videotype mv and tab mini_detail, and pass them to KpiReporter or KPILog.
 */
package com.baidu.haokan.app.feature.comment.feature.mini;

import com.baidu.haokan.external.kpi.KPILog;
import com.baidu.haokan.stats.KpiReporter;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 迷你视频评论统计类
 */
public class MiniVideoCommentLogger {


    /**
     * kpiExt is written under the vid key; if a JSONException occurs, the partly filled record is
     * still reported.
     */
    public static void sendPageClickLog(String v, String kpiEntry, String kpiExt) {
        JSONObject log = new JSONObject();
        try {
            log.put("videotype", "mv");
            log.put("k", "click");
            log.put("v", v);
            log.put("tab", "mini_detail");
            log.put("entry", kpiEntry);
            log.put("vid", kpiExt);
        } catch (JSONException e) {
        }
        KpiReporter.reportExpose(log);
    }

    public static void sendCommentInputLog(String kpiEntry) {
        JSONObject log = new JSONObject();
        try {
            log.put("videotype", "mv");
            log.put("k", "click");
            log.put("v", "comment_input");
            log.put("tab", "mini_detail");
            log.put("entry", kpiEntry);
        } catch (JSONException e) {
        }
        KpiReporter.reportExpose(log);
    }


    /**
     * 评论发送/回复的真实点击
     *
     * @param loc     点击位置
     */
    public static void sendCommentClickLog(boolean hasReply, boolean isUp, String kpiEntry, String kpiExt, String loc) {
        // Example: hasReply true and isUp false send name comment_send with source comment_detail;
        // the extra fields travel as key-value entries.
        String name = isUp ? "comment_reply" : "comment_send";
        String source = hasReply ? "comment_detail" : "comment_list";

        List ex = new ArrayList<>();
        ex.add(new AbstractMap.SimpleEntry<>("videotype", "mv"));
        ex.add(new AbstractMap.SimpleEntry<>("entry", kpiEntry));
        ex.add(new AbstractMap.SimpleEntry<>("vid", kpiExt));
        ex.add(new AbstractMap.SimpleEntry<>("loc", loc));
        KPILog.sendRealClickLog("comment_click", name, "mini_detail", source, ex);
    }
}
