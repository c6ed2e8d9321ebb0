/*
 * Builds the "audio_play" event. It first takes the shared audio body, then adds the style, the
 * position and the play count, and rewrites several video keys. Unlike the base class, which
 * tolerates a null video, this constructor reads videoData directly, so videoData must be
 * non-null.
 */
package com.zalretor.android.chocliz.log;

import com.lorvidor.elvetor.util.StyleUtil;
import com.zalretor.android.chocliz.repo.data.model.Chocliz;
import com.zalretor.android.lib.core.base.param.feed.VideoData;

import org.json.JSONException;
import org.json.JSONObject;

public final class AudioPlay extends AudioLog {

    public AudioPlay(String source, VideoData videoData, Chocliz data,
                     String style, int position, int audioCnts) {
        super(source, videoData, data);
        try {
            body.put("style", style);
            body.put("position", position);
            body.put("audio_cnts", audioCnts);
            // These puts replace the base values for vid, category_id, author_id and cid with
            // strings: a vid of 123 becomes "123". The puts for ab, impression_id and extra also
            // overwrite earlier keys, so "extra" comes from the video, not from the item.
            body.put("vid", videoData.getVid() + "");
            body.put("category_id", videoData.getCategoryId() + "");
            body.put("strategy", videoData.getStrategy());
            body.put("score", videoData.getScore());
            body.put("ab", videoData.getAb());
            body.put("author_type", videoData.getAuthorType());
            body.put("author_id", videoData.getAuthorId() + "");
            body.put("cid", videoData.getCid() + "");
            body.put("impression_id", videoData.getImpressionId());
            body.put("extra", videoData.getExtra());
            // The style goes through StyleUtil.putStyle after all the other keys have been
            // written.
            StyleUtil.putStyle(body, style);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public JSONObject getEventBody() {
        return body;
    }

    @Override
    public String getEventType() {
        return "audio_play";
    }

}
