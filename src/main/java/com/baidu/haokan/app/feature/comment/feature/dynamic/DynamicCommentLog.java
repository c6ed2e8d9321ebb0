/*
 * Builds and sends real-time click logs for the comment area of a dynamic's detail page. Both
 * methods post event comment_click on page dynamic_detail with the same extras: videotype,
 * logFrom, vid, author_id and a fixed loc of comment_zone. The subtype is comment_detail when
 * isScrollSend is true and comment_list otherwise.
 */
package com.baidu.haokan.app.feature.comment.feature.dynamic;

import com.baidu.haokan.external.kpi.KPILog;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.List;

/* 动态评论区的的log统计 */
public class DynamicCommentLog {
    /* 发送评论或回复 */
    public static void logCommentSend(boolean isScrollSend, boolean isReplySend, String videoType, String logFrom, String vid, String author_id) {
        // A reply sent from the list, with isReplySend true and isScrollSend false, logs action
        // comment_reply with subtype comment_list.
        String action = isReplySend ? "comment_reply" : "comment_send";
        String subtype = isScrollSend ? "comment_detail" : "comment_list";
        List<AbstractMap.SimpleEntry<String, String>> logList = new ArrayList<>();
        logList.add(new AbstractMap.SimpleEntry<String, String>("videotype", videoType));
        logList.add(new AbstractMap.SimpleEntry<String, String>("logFrom", logFrom));
        logList.add(new AbstractMap.SimpleEntry<String, String>("vid", vid));
        logList.add(new AbstractMap.SimpleEntry<String, String>("author_id", author_id));
        logList.add(new AbstractMap.SimpleEntry<String, String>("loc", "comment_zone"));
        KPILog.sendRealClickLog("comment_click", action, "dynamic_detail", subtype, logList);
    }

    /* 评论点赞 */
    public static void logCommentLike(boolean isScrollSend, String videoType, String logFrom, String vid, String author_id) {
        // Likes use one fixed action, so only the subtype varies between calls.
        String action = "comment_like";
        String subtype = isScrollSend ? "comment_detail" : "comment_list";
        List<AbstractMap.SimpleEntry<String, String>> logList = new ArrayList<>();
        logList.add(new AbstractMap.SimpleEntry<String, String>("videotype", videoType));
        logList.add(new AbstractMap.SimpleEntry<String, String>("logFrom", logFrom));
        logList.add(new AbstractMap.SimpleEntry<String, String>("vid", vid));
        logList.add(new AbstractMap.SimpleEntry<String, String>("author_id", author_id));
        logList.add(new AbstractMap.SimpleEntry<String, String>("loc", "comment_zone"));
        KPILog.sendRealClickLog("comment_click", action, "dynamic_detail", subtype, logList);
    }
}
