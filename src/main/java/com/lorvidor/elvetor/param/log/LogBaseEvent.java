/*
 * Turns one LogEventBean and an optional VideoData into a JSON log-event body, built once in the
 * constructor; the ILogEvent getters then return the bean's event type and that prebuilt body. A
 * numeric field equal to -1 or a String field equal to null counts as unset and gets no key, so
 * the JSON carries only values that were set. The body ends with a "time" key in whole seconds.
 */
package com.lorvidor.elvetor.param.log;

import androidx.annotation.NonNull;

import com.zalretor.android.lib.core.base.param.feed.VideoData;

import org.json.JSONException;
import org.json.JSONObject;

@Deprecated
public class LogBaseEvent implements ILogEvent {
    /**
     * Held so getEventType reads the bean on every call; later changes to the bean's event type
     * show up, while the body stays as it was built.
     */
    LogEventBean mLogEventBean;
    /**
     * Filled only in the constructor; getEventBody hands out this same instance, so a caller who
     * edits it changes this event's body.
     */
    JSONObject body = new JSONObject();

    public LogBaseEvent(@NonNull LogEventBean bean,
            VideoData videoItem) {
        this.mLogEventBean = bean;

        try {
            // With a null videoItem only the bean's fields and "time" are written.
            if (videoItem != null) {
                // -1 is the unset marker for the numeric video fields; any other value, 0
                // included, is written.
                if (videoItem.getVid() != -1)
                    body.put("vid", videoItem.getVid());
                if (videoItem.getCid() != -1)
                    body.put("cid", videoItem.getCid());
                if (videoItem.getCategoryId() != -1)
                    body.put("category_id", videoItem.getCategoryId());
                if (videoItem.getImpressionId() != null)
                    body.put("impresssion_id", videoItem.getImpressionId());
                if (videoItem.getAb() != null)
                    body.put("ab", videoItem.getAb());
                if (videoItem.getStrategy() != null)
                    body.put("stratery", videoItem.getStrategy());
                if (videoItem.getScore() != -1)
                    body.put("score", videoItem.getScore());
                if (videoItem.getAuthorType() != -1)
                    body.put("author_type", videoItem.getAuthorType());
                if (videoItem.getAuthorId() != -1)
                    body.put("author_id", videoItem.getAuthorId());
            }

            if (mLogEventBean.getSource() != null)
                body.put("source", mLogEventBean.getSource());
            if (mLogEventBean.getCommCnts() != -1)
                body.put("comm_cnts", mLogEventBean.getCommCnts());
            // Doubles are compared exactly, so only -1.0 is skipped: 0.0 or -2.5 would still be
            // written.
            if (mLogEventBean.getDuration() != -1)
                body.put("duration", mLogEventBean.getDuration());
            if (mLogEventBean.getPlayCnts() != -1)
                body.put("play_cnts", mLogEventBean.getPlayCnts());
            if (mLogEventBean.getStyle() != null)
                body.put("style", mLogEventBean.getStyle());
            if (mLogEventBean.getPlayEndPont() != -1)
                body.put("play_end_pont", mLogEventBean.getPlayEndPont());
            if (mLogEventBean.getCommonShow() != -1)
                body.put("comm_show", mLogEventBean.getCommonShow());
            if (mLogEventBean.getVideoDuration()  != -1)
                body.put("video_duration", mLogEventBean.getVideoDuration());
            if (mLogEventBean.getFrom() != null)
                body.put("from", mLogEventBean.getFrom());
            if (mLogEventBean.getStartFrom() != null)
                body.put("start_from", mLogEventBean.getStartFrom());
            if (mLogEventBean.getAuMessageId() != null)
                body.put("au_message_id", mLogEventBean.getAuMessageId());
            if (mLogEventBean.getMsgId() != null)
                body.put("message_id", mLogEventBean.getMsgId());
            if (mLogEventBean.getPlayListId() != null)
                body.put("play_list_id", mLogEventBean.getPlayListId());
            if (mLogEventBean.getAudioCnts() != -1)
                body.put("audio_cnts", mLogEventBean.getAudioCnts());
            if (mLogEventBean.getTab() != null)
                body.put("tab", mLogEventBean.getTab());
            if (mLogEventBean.getExtra() != null)
                body.put("extra", mLogEventBean.getExtra());

            // Integer division drops the milliseconds, e.g. 12345 ms becomes 12.
            body.put("time", (System.currentTimeMillis() / 1000));
        } catch (JSONException e) {
        }
    }


    @Override
    public String getEventType() {
        // Guards a null bean even though the constructor marks it @NonNull, since the annotation
        // is not enforced at run time.
        if (mLogEventBean != null) {
            return mLogEventBean.getEventType();
        }

        return null;
    }

    @Override
    public JSONObject getEventBody() {
        return body;
    }
}
