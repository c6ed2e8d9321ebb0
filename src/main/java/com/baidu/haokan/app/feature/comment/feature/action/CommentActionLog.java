/*
 * Static helpers that report comment-area actions to KPILog: pinning a comment, blacklisting a
 * user by long press, and a successful delete. Each method builds its event name and key-value
 * extras from its arguments, then sends one log, and no state is kept between calls.
 */
package com.baidu.haokan.app.feature.comment.feature.action;

import com.baidu.haokan.external.kpi.KPILog;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.List;

/* 评论区用户行为的log统计 */
public class CommentActionLog {
    /* 评论置顶点击的log */
    public static void logTopClick(String vid, String type) {
        List<AbstractMap.SimpleEntry<String,String>> logList = new ArrayList<>();
        logList.add(new AbstractMap.SimpleEntry<String, String>("type", type));
        KPILog.sendClickLog("comment_top", "", "", "", "", vid, "", logList);
    }

    /* 长按加入黑名单，区分评论列表和评论详情，区分是否为二次确认 */
    public static void logBlacklistJoin(boolean isSecond,  boolean isFromList, String vid, String uid) {
        // Two flags give four event and source pairs; isSecond true with isFromList false sends
        // confirm_join_blacklist from comment_detail, always tagged long_press.
        String eventName = isSecond ? "confirm_join_blacklist" : "join_blacklist";
        String fromName = isFromList ? "comment_list" : "comment_detail";
        KPILog.sendClickLog(eventName, "", uid, fromName, "long_press", vid, "", null);
    }

    /* 删除评论成功的log，区分自己和他人的评论 */
    public static void logDeleteSuccess(String vid, int position, boolean isSelf) {
        List<AbstractMap.SimpleEntry<String, String>> logList = new ArrayList<>();
        logList.add(new AbstractMap.SimpleEntry<String, String>("type", isSelf ? "self" : "other"));
        logList.add(new AbstractMap.SimpleEntry<String, String>("vid", vid));
        // Deletes go out as a notice log, not a click log.
        KPILog.sendNoticeLog("comment_del_suc", logList);
    }
}
