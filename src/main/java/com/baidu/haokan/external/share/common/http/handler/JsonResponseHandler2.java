/*
 * Parses a finished request's body with a JSONTokener and routes it by type: an object reaches the
 * abstract onSuccess(JSONObject), an array reaches onJsonArrayFailure, and unparsable text or any
 * other value, such as a bare string or number, reaches onFailure with the raw body. Subclasses
 * override only the typed callbacks, since the string onSuccess is final.
 */
package com.baidu.haokan.external.share.common.http.handler;

import com.baidu.haokan.external.share.common.net.http.JsonResponseHandler;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * A response handler that parses the body: an object goes to onSuccess(JSONObject); a body that
 * is an array, or no JSON, is a failure.
 */
public abstract class JsonResponseHandler2 extends JsonResponseHandler {
    @Override
    public final void onSuccess(String response) {
        Object parsed;
        try {
            // A null body is tokenized as "", which nextValue rejects with a JSONException, so it
            // ends in onFailure.
            parsed = new JSONTokener(response == null ? "" : response).nextValue();
        } catch (JSONException e) {
            onFailure(e, response);
            return;
        }
        if (parsed instanceof JSONObject) {
            onSuccess((JSONObject) parsed);
        } else if (parsed instanceof JSONArray) {
            onJsonArrayFailure(new JSONException("array where an object was expected"), (JSONArray) parsed);
        } else {
            onFailure(new JSONException("not JSON"), response);
        }
    }

    public abstract void onSuccess(JSONObject response);

    public void onJsonArrayFailure(Throwable throwable, JSONArray errorResponse) {
    }

    public void onJsonObjectFailure(Throwable throwable, JSONObject errorResponse) {
    }
}
