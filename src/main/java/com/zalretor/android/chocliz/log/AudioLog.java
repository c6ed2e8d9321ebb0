/*
 * Base for the audio events: it fills a JSON body with the source, the video context and the audio
 * item fields. Each subclass constructor calls this constructor first and then adds its own keys
 * to the shared body. Each subclass also supplies the event type.
 */
package com.zalretor.android.chocliz.log;

import com.lorvidor.elvetor.commonlib.ClickUtil;
import com.lorvidor.elvetor.log.LogEvent;
import com.zalretor.android.chocliz.repo.data.model.Chocliz;
import com.zalretor.android.lib.core.base.param.feed.VideoData;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class AudioLog implements LogEvent {

    /**
     * The field is package-private so that subclass constructors in this package can write extra
     * keys into the same object.
     */
    JSONObject body = new JSONObject();

    AudioLog(String source, VideoData videoData, Chocliz data) {

        try {
            body.put("source", source);
            // With no video, only "vc" is set, to 0, so the body always has a "vc" key.
            if (videoData != null) {
                body.put("vid", videoData.getVid());
                body.put("cid", videoData.getCid());
                body.put("category_id", videoData.getCategoryId());
                body.put("impression_id", videoData.getImpressionId());

                body.put("ab", videoData.getAb());
                body.put("vc_id", videoData.getVc_id());
                // "vc" is stored as 1 or 0 from ClickUtil.isVc rather than as a boolean.
                body.put("vc", ClickUtil.isVc(videoData) ? 1 : 0);
            } else {
                body.put("vc", 0);
            }
            // A null item skips the author and message keys entirely, which is what ShareAudio
            // relies on by passing null.
            if (data != null) {
                body.put("extra", data.extra);
                body.put("audio_author_id", data.uid);
                body.put("au_message_id", data.comment_id);
                body.put("au_duration", data.duration);
                body.put("online", data.is_alived);
            }
        } catch (JSONException e) {
            // Errors are printed and swallowed, so a subclass may receive a partly filled body.
            e.printStackTrace();
        }
    }

    @Override
    public JSONObject getEventBody() {
        return body;
    }
}
