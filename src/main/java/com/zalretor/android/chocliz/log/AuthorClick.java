/*
 * Builds the "author_page" event from a category id, an author id and an online flag. The body is
 * filled once in the constructor.
 */
package com.zalretor.android.chocliz.log;

import com.lorvidor.elvetor.log.LogEvent;

import org.json.JSONException;
import org.json.JSONObject;

public class AuthorClick implements LogEvent {

    private JSONObject body = new JSONObject();

    public AuthorClick(int cid, long authorId, int online) {
        try {
            body.put("category_id", cid);
            body.put("author_id", authorId);
            body.put("online", online);
            // The source is fixed to "audio" here instead of being passed in by the caller.
            body.put("source", "audio");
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
        return "author_page";
    }
}
