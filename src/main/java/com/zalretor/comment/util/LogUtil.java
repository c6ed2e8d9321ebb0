/*
 * Lazily created singleton that turns analytics calls into LogEvent2 or H5BaseLog objects and
 * hands them to LogSender's singleton. The author-page overloads all emit event "author_page" with
 * the author id and online flag, and differ only in the extra fields they attach. The generic
 * sendLog builds an event from a name, a page id and an optional map. The string overload accepts
 * a JSON payload.
 */
package com.zalretor.comment.util;

import android.content.Context;
import android.text.TextUtils;

import com.lorvidor.elvetor.log.LogEvent2;
import com.zalretor.android.lib.core.base.param.feed.VideoData;
import com.zalretor.comment.bean.log.H5BaseLog;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 此类不用传context
 */
public class LogUtil {

    private static LogUtil instance;

    private LogUtil() {}

    /**
     * The second null check inside the lock stops two threads that both saw null from each
     * creating an instance. The lock is the LogSender class monitor.
     */
    public static LogUtil getInstance() {
        if (instance == null) {
            synchronized (LogSender.class) {
                if (instance == null) {
                    instance = new LogUtil();
                }
            }
        }
        return instance;
    }

    public void sendAuthorStateLog(Context context,String page, long uid, int online) {
        LogEvent2 event2 =
                new LogEvent2.Builder().event("author_page").put("author_id",uid).put("online", online).page(page).build();
        LogSender.getInstance().send(event2);
    }

    public void sendAuthorStateLog(Context context,String source,int cid, long uid, int online) {
        LogEvent2 event2 = new LogEvent2.Builder().event("author_page").put("category_id",cid).put("author_id", uid).put("online", online).page(source).build();
        LogSender.getInstance().send(event2);
    }
    /**
     * Reads vid, the category ids, impression id and extra from videoData, so videoData must be
     * non-null. source is sent both as a field and as the page.
     */
    public void sendAuthorStateLog(Context context,String source, VideoData videoData,
                                   long uid, int online) {
        LogEvent2 event2 = new LogEvent2.Builder().event("author_page").put("author_id", uid)
                .put("vid", videoData.getVid()).put("source", source)
                .put("category_id", videoData.getCategoryId()).put("cid", videoData.getCid())
                .put("impression_id", videoData.getImpressionId()).put("author_id", uid)
                .put("extra", videoData.getExtra()).put("online", online).page(source).build();
        LogSender.getInstance().send(event2);
    }

    public void sendLog(Context context ,String event, String pageId) {
        // Delegates with a null map, leaving the handling of null to LogEvent2.Builder.putAll.
        sendLog(context, event, pageId, null);
    }

    public void sendLog(Context context ,String event, String pageId, Map<String, Object> map) {
        LogEvent2 event2 = new LogEvent2.Builder().event(event).putAll(map).page(pageId).build();
        LogSender.getInstance().send(event2);
    }

    /**
     * Expects a JSON object with a string "event" and an object "body", e.g.
     * {"event":"click","body":{}}. Malformed text or a missing key raises JSONException, which is
     * printed and the log is dropped. Empty or null input is ignored.
     */
    public void sendLog(Context context, String logs) {
        if (!TextUtils.isEmpty(logs)) {
            try {
                JSONObject eventJson = new JSONObject(logs);
                String event = eventJson.getString("event");
                JSONObject body  =  eventJson.getJSONObject("body");
                LogSender.getInstance().send(new H5BaseLog(event, body));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
