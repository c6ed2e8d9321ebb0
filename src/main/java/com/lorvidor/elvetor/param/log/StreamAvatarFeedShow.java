/*
 * Records a stream_avatar_feed_show event holding a room id and an author id as longs. Instances
 * come only from the static create factory, since the constructor is private.
 */
package com.lorvidor.elvetor.param.log;

import com.lorvidor.elvetor.log.LogEvent;

import org.json.JSONException;
import org.json.JSONObject;

public class StreamAvatarFeedShow implements LogEvent {
    private JSONObject body;

    /**
     * Takes authorId first and roomId second, the same order as the constructor. Swapping the
     * arguments would store each id under the other key.
     */
    public static StreamAvatarFeedShow create(long authorId, long roomId) {
        return new StreamAvatarFeedShow(authorId, roomId);
    }

    private StreamAvatarFeedShow(long authorId, long roomId) {
        this.body = new JSONObject();
        // Any JSONException is discarded without printing, leaving whatever keys were already put.
        try {
            body.put("room_id", roomId);
            body.put("author_id", authorId);
        } catch (JSONException e) {
            // ignore
        }
    }

    @Override
    public JSONObject getEventBody() {
        return body;
    }

    @Override
    public String getEventType() {
        return "stream_avatar_feed_show";
    }
}
