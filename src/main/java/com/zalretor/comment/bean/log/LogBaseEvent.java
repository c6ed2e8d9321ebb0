/*
 * Builds a flat JSON log payload in one pass at construction. It takes video fields from an
 * optional VideoData, then per-event fields from a LogEventBean, then a timestamp in seconds, then
 * caller-supplied extra entries. Numeric fields equal to -1 and empty strings count as unset and
 * are left out. Builder gathers the event type, source, video data and a key/value map, and build
 * hands them to the constructor. getEventType later reads the type back from the same bean.
 */
package com.zalretor.comment.bean.log;

import androidx.annotation.NonNull;
import android.text.TextUtils;

import com.zalretor.android.lib.core.base.param.feed.VideoData;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 日志继承父类
 *
 */

public class LogBaseEvent implements ILogEvent {

    /**
     * Filled once by the constructor and handed out as the same object by getEventBody, so a
     * caller's changes show up in later reads.
     */
    JSONObject body;
    /**
     * Kept after construction only for getEventType; a Builder passes its own bean here, so
     * setEventType on that Builder after build still changes what this event reports.
     */
    LogEventBean mLogEventBean;

    /**
     * logEventBean must not be null: its fields are read unconditionally, and a
     * NullPointerException is not caught by the JSONException handler. A null videoData just skips
     * the video keys. Only the first map in eventMap is read.
     */
    public LogBaseEvent(@NonNull LogEventBean logEventBean, VideoData videoData, Map<String, Object>... eventMap) {
        body = new JSONObject();
        mLogEventBean = logEventBean;
        try {
            if (videoData != null) {
                // -1 marks an unset number here and below; any other value, 0 included, is
                // written.
                if (videoData.getVid() != -1) {
                    body.put("vid", videoData.getVid());
                }

                if (videoData.getCid() != -1) {
                    body.put("cid", videoData.getCid());
                }

                if (videoData.getCategoryId() != -1) {
                    body.put("category_id", videoData.getCategoryId());
                }

                if (!TextUtils.isEmpty(videoData.getImpressionId())) {
                    body.put("impresssion_id", videoData.getImpressionId());
                }

                if (!TextUtils.isEmpty(videoData.getStrategy())) {
                    body.put("stratery", videoData.getStrategy());
                }

                if (videoData.getScore() != -1) {
                    body.put("score", videoData.getScore());
                }

                if (videoData.getAuthorType() != -1) {
                    body.put("author_type", videoData.getAuthorType());
                }
                if (videoData.getAuthorId() != -1) {
                    body.put("author_id", videoData.getAuthorId());
                }
            }
            if (logEventBean.getExtPosition() != -1) {
                body.put("position", logEventBean.getPosition());
            }
            if (!TextUtils.isEmpty(logEventBean.getAb())) {
                body.put("ab", logEventBean.getAb());
            }

            if (!TextUtils.isEmpty(mLogEventBean.getSource())) {
                body.put("source", mLogEventBean.getSource());
            }
            if (!TextUtils.isEmpty(logEventBean.getAudio_md5())) {
                body.put("audio_md5", logEventBean.getAudio_md5());
            }
            if (!TextUtils.isEmpty(mLogEventBean.getAudio_size())) {
                body.put("audio_size", mLogEventBean.getAudio_size());
            }
            if (mLogEventBean.getCommCnts() != -1) {
                body.put("comm_cnts", mLogEventBean.getCommCnts());
            }
            if (mLogEventBean.getCommCnts() != -1) {
                body.put("comm_cnts", mLogEventBean.getCommCnts());
            }

            if (mLogEventBean.getDuration() != -1) {
                body.put("duration", mLogEventBean.getDuration());
            }

            if (mLogEventBean.getPlayCnts() != -1) {
                body.put("play_cnts", mLogEventBean.getPlayCnts());
            }

            if (!TextUtils.isEmpty(mLogEventBean.getStyle())) {
                body.put("style", mLogEventBean.getStyle());
            }

            if (mLogEventBean.getPlayEndPont() != -1) {
                body.put("play_end_pont", mLogEventBean.getPlayEndPont());
            }
            if (mLogEventBean.getSessionAppearCount() != -1) {
                body.put("session_appear_count", mLogEventBean.getSessionAppearCount());
            }
            if (mLogEventBean.getIsGuide() != -1) {
                body.put("is_guid", mLogEventBean.getIsGuide());
            }
            if (mLogEventBean.getCommonShow() != -1) {
                body.put("comm_show", mLogEventBean.getCommonShow());
            }
            if (mLogEventBean.getVideoDuration() != -1) {
                body.put("video_duration", mLogEventBean.getVideoDuration());
            }
            if (!TextUtils.isEmpty(mLogEventBean.getFrom())) {
                body.put("from", mLogEventBean.getFrom());
            }
            if (!TextUtils.isEmpty(mLogEventBean.getStartFrom())) {
                body.put("start_from", mLogEventBean.getStartFrom());
            }
            if (!TextUtils.isEmpty(mLogEventBean.getAuMessageId())) {
                body.put("au_message_id", mLogEventBean.getAuMessageId());
            }
            if (mLogEventBean.getAudioDuration() != -1) {
                body.put("au_duration", mLogEventBean.getAudioDuration());
            }
            if (mLogEventBean.getAuPlayDuration() != -1) {
                body.put("au_play_duration", mLogEventBean.getAuPlayDuration());
            }
            if (mLogEventBean.getAudioAuthorId() != -1) {
                body.put("audio_author_id", mLogEventBean.getAudioAuthorId());
            }

            if (!TextUtils.isEmpty(mLogEventBean.getMsgId())) {
                body.put("message_id", mLogEventBean.getMsgId());
            }

            if (!TextUtils.isEmpty(mLogEventBean.getPlayListId())) {
                body.put("play_list_id", mLogEventBean.getPlayListId());
            }

            if (mLogEventBean.getAudioCnts() != -1) {
                body.put("audio_cnts", mLogEventBean.getAudioCnts());
            }

            if (!TextUtils.isEmpty(mLogEventBean.getTab())) {
                body.put("tab", mLogEventBean.getTab());
            }

            if (!TextUtils.isEmpty(mLogEventBean.getCity_name())) {
                body.put("city_name", mLogEventBean.getCity_name());
            }

            if (!TextUtils.isEmpty(mLogEventBean.getExtra())) {
                body.put("extra", mLogEventBean.getExtra());
            }
            if (mLogEventBean.isIs_user_login() != -1) {
                // The bean stores login state as an int: 1 becomes true, any other value except -1
                // (for example 0) becomes false, and -1 omits the key.
                body.put("is_user_login", (mLogEventBean.isIs_user_login() == 1));
            }

            if (mLogEventBean.getOnline() != -1) {
                body.put("online", mLogEventBean.getOnline());
            }
            // Always present, in whole seconds: 1700000000999 ms becomes 1700000000.
            body.put("time", System.currentTimeMillis() / 1000);

            // Map entries go in last, so they replace earlier keys of the same name; for example,
            // a map holding "source" -> "push" overrides the bean's source. With org.json, a null
            // value removes the key instead.
            if (eventMap != null && eventMap.length > 0) {
                Map<String, Object> objectMap = eventMap[0];
                for (String key : objectMap.keySet()) {
                    body.put(key, objectMap.get(key));
                }
            }

        } catch (JSONException e) {

        }
    }

    @Override
    public String getEventType() {
        // Reads the bean at call time rather than a copy taken at construction.
        if (mLogEventBean != null) {
            return mLogEventBean.getEventType();
        }
        return null;
    }

    @Override
    public JSONObject getEventBody() {
        return body;
    }


    /**
     * Accumulates event fields and produces a LogBaseEvent; each setter returns this for chaining.
     * The bean and the map belong to the Builder and are reused by every build call.
     */
    public static class Builder {

        LogEventBean bean = new LogEventBean();
        VideoData mData;

        /**
         * Keys set here are written after all bean and video fields; a later put for the same key
         * wins.
         */
        Map<String, Object> eventMap = new HashMap<>();


        public Builder setEventType(String eventType) {
            bean.setEventType(eventType);
            return this;
        }

        public Builder setSource(String source) {
            bean.setSource(source);
            return this;
        }

        public Builder setVideoData(VideoData videoData) {
            mData = videoData;
            return this;
        }


        public Builder setMapItem(String key, Object value) {
            eventMap.put(key, value);
            return this;
        }

        /**
         * A null or empty map is ignored; otherwise its entries are merged, replacing existing
         * keys.
         */
        public Builder setMapItem(Map<String, Object> dataMap) {
            if (dataMap != null && dataMap.size() > 0) {
                eventMap.putAll(dataMap);
            }
            return this;
        }

        public LogBaseEvent build() {

            // The body is built now, so later setter calls affect only later builds, except the
            // event type, which is read from the shared bean.
            return new LogBaseEvent(bean, mData, eventMap);
        }
    }
}
