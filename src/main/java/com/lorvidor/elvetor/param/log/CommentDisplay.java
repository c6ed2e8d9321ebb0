/*
 * Adds a source, taken from the enum's string form, to the CommentEvent fields and reports the
 * event as "show_comment".
 */
package com.lorvidor.elvetor.param.log;

import com.lorvidor.elvetor.util.EMConstant;
import com.zalretor.android.lib.core.base.param.feed.VideoData;

import org.json.JSONException;

@Deprecated
public class CommentDisplay extends CommentEvent {

    public CommentDisplay(VideoData videoData, EMConstant.CommentShowFrom from) {
        super(videoData);

        try {
            // CommentEvent keeps its body private, so the key is written through getEventBody,
            // which returns that same object.
            getEventBody().put("source", from.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public String getEventType() {
        return "show_comment";
    }
}
