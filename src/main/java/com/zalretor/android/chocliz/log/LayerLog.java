/*
 * Base for the audio layer show and hide events. Its constructor fills a JSON body with the source
 * and the video fields, and each subclass supplies only the event type.
 */
package com.zalretor.android.chocliz.log;

import com.lorvidor.elvetor.commonlib.ClickUtil;
import com.lorvidor.elvetor.log.LogEvent;
import com.zalretor.android.lib.core.base.param.feed.VideoData;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class LayerLog implements LogEvent {

    JSONObject body = new JSONObject();

    LayerLog(String source, VideoData videoData) {

        try {
            body.put("source", source);
            // A null video leaves only "source" and a "vc" of 0 in the body.
            if (videoData != null) {
                body.put("vid", videoData.getVid());
                // "nid" appears only in layer events. The audio events in AudioLog do not send it.
                body.put("nid", videoData.getNid());
                body.put("cid", videoData.getCid());
                body.put("category_id", videoData.getCategoryId());
                body.put("vc_id", videoData.getVc_id());
                body.put("vc", ClickUtil.isVc(videoData) ? 1 : 0);
            } else {
                body.put("vc", 0);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public JSONObject getEventBody() {
        return body;
    }
}
