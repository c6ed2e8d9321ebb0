/*
 * Turns calls under many method names into events and hands them to the LogDispatcher singleton.
 * Most overloads go to send, which drops events with an empty type and builds the body with
 * buildBody. A Context argument is accepted in many forms but never read. Ready-made event objects
 * skip body building and go straight to the dispatcher. The share and author-profile events add
 * their own fixed keys after the body is built.
 */
package com.lorvidor.elvetor.log;

import android.content.Context;
import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;

/**
 * The app's statistics logger. Each call makes one event: its type, the source (where it
 * happened, put under "source" when not empty) and the extra parameters, copied into the body.
 * The events go to LogDispatcher. The overloads differ only in how the callers hand these over.
 */
public class EventLogger {

    /**
     * Created eagerly and with no instance fields, so every getInstance variant returns the same
     * stateless object.
     */
    private static final EventLogger INSTANCE = new EventLogger();

    public static EventLogger getInstance() {
        return INSTANCE;
    }

    /**
     * The context is ignored; it only matches callers that pass one.
     */
    public static EventLogger getInstance(Context context) {
        return INSTANCE;
    }

    public static EventLogger get() {
        return INSTANCE;
    }

    /**
     * Sends "flower_show" with an empty body.
     */
    public static void logFlowerShow() {
        INSTANCE.log("flower_show");
    }

    /**
     * Builds the body: "source" first, then each parameter. A null map or JSON adds nothing.
     */
    static JSONObject buildBody(String source, Object params) {
        // Parameters are copied after "source", so a parameter named "source" replaces it: source
        // "feed" with params {source: "push"} gives "push".
        JSONObject body = new JSONObject();
        try {
            if (!TextUtils.isEmpty(source)) {
                body.put("source", source);
            }
            if (params instanceof Map) {
                for (Map.Entry<?, ?> entry : ((Map<?, ?>) params).entrySet()) {
                    // Null keys are skipped; a null value goes to JSONObject.put, which removes
                    // that key, so {source: null} deletes a source set just before.
                    if (entry.getKey() != null) {
                        body.put(String.valueOf(entry.getKey()), entry.getValue());
                    }
                }
            } else if (params instanceof JSONObject) {
                // opt returns JSONObject.NULL as stored, so explicit JSON nulls survive the copy.
                JSONObject json = (JSONObject) params;
                java.util.Iterator<String> keys = json.keys();
                while (keys.hasNext()) {
                    String key = keys.next();
                    body.put(key, json.opt(key));
                }
            }
        } catch (JSONException e) {
            // a value JSON cannot hold (NaN, infinity) is left out
        }
        return body;
    }

    private void send(String eventType, String source, Object params) {
        // A null or empty type is dropped before any body is built.
        if (TextUtils.isEmpty(eventType)) {
            return;
        }
        LogDispatcher.getInstance().dispatch(eventType, buildBody(source, params));
    }

    public void log(String eventType) {
        send(eventType, null, null);
    }

    public void log(String eventType, String source) {
        send(eventType, source, null);
    }

    public void log(String eventType, String source, Map<String, ?> params) {
        send(eventType, source, params);
    }

    public void log(String eventType, String source, JSONObject params) {
        send(eventType, source, params);
    }

    public void log(Context context, String eventType, String source) {
        send(eventType, source, null);
    }

    /** A log sent as JSON (from the React side): its "event_type", "source" and the rest as params. */
    public void log(Context context, String json) {
        try {
            JSONObject object = new JSONObject(json);
            // The type is taken from "event_type", else "type", else "" (which send drops). The
            // whole object is also passed as params, so
            // {"event_type":"play","source":"feed","id":3} gives type "play" with all three keys
            // in the body.
            send(object.optString("event_type", object.optString("type")), object.optString("source"), object);
        } catch (org.json.JSONException e) {
            // Not JSON: nothing to log.
        }
    }

    public void log(Context context, String eventType, String source, Map<String, ?> params) {
        send(eventType, source, params);
    }

    public void log(Context context, String eventType, String source, JSONObject params) {
        send(eventType, source, params);
    }

    /**
     * Dispatched as is: no body is built and no empty-type check runs here.
     */
    public void log(LogEvent event) {
        LogDispatcher.getInstance().dispatch(event);
    }

    /**
     * Each of these event kinds is converted by the dispatcher into a type and a body.
     */
    public void log(com.lorvidor.elvetor.param.log.ILogEvent event) {
        LogDispatcher.getInstance().log(event);
    }

    public void log(com.zalretor.android.lib.core.log.event.ILogEvent event) {
        LogDispatcher.getInstance().log(event);
    }

    public void log(com.zalretor.comment.bean.log.ILogEvent event) {
        LogDispatcher.getInstance().log(event);
    }

    public void logEvent(String eventType) {
        send(eventType, null, null);
    }

    public void logEvent(String eventType, String source) {
        send(eventType, source, null);
    }

    public void logEvent(String eventType, String source, Map<String, ?> params) {
        send(eventType, source, params);
    }

    public void logEvent(String eventType, String source, JSONObject params) {
        send(eventType, source, params);
    }

    public void logEvent(Context context, String eventType, String source) {
        send(eventType, source, null);
    }

    public void logEvent(Context context, String eventType, String source, Map<String, ?> params) {
        send(eventType, source, params);
    }

    public void logEvent(Context context, String eventType, String source, JSONObject params) {
        send(eventType, source, params);
    }

    public void logEventWithParam(String eventType, String source) {
        send(eventType, source, null);
    }

    public void logEventWithContext(Context context, String eventType, String source, Map<String, ?> params) {
        send(eventType, source, params);
    }

    public void logWithParams(String eventType, String source, Map<String, ?> params) {
        send(eventType, source, params);
    }

    public void logWithParams(String eventType, String source, JSONObject params) {
        send(eventType, source, params);
    }

    public void onEvent(String eventType, String source, Map<String, ?> params) {
        send(eventType, source, params);
    }

    public void track(String eventType) {
        send(eventType, null, null);
    }

    public void track(String eventType, String source) {
        send(eventType, source, null);
    }

    public void track(String eventType, Map<String, ?> params) {
        send(eventType, null, params);
    }

    public void track(String eventType, JSONObject params) {
        send(eventType, null, params);
    }

    public void trackEvent(Context context, String eventType, String source, Map<String, ?> params) {
        send(eventType, source, params);
    }

    public void report(String eventType) {
        send(eventType, null, null);
    }

    public void report(String eventType, String source) {
        send(eventType, source, null);
    }

    public void logAction(String eventType, String source) {
        send(eventType, source, null);
    }

    public void logPage(Context context, String eventType, String source) {
        send(eventType, source, null);
    }

    public void logShareEvent(String eventType, String channel, Map<String, ?> params) {
        // Built and dispatched directly, so send's empty-type check does not run here.
        JSONObject body = buildBody(null, params);
        try {
            // Put after the params, so the channel replaces any "share_channel" among them; a null
            // channel removes the key.
            body.put("share_channel", channel);
        } catch (JSONException e) {
            // not reached: the key is not null
        }
        LogDispatcher.getInstance().dispatch(eventType, body);
    }

    /**
     * The author-profile events: source, category, author and whether the author is live.
     */
    public void logProfileClick(Context context, String source, long categoryId, long authorId, int isAlived) {
        sendAuthorEvent("author_profile_clk", source, categoryId, authorId, isAlived);
    }

    /**
     * The author-profile click from a video's comments: the video's category and the author.
     */
    public void logProfileClick(Context context, String source,
            com.zalretor.android.lib.core.base.param.feed.VideoData videoData, long authorId, int isAlived) {
        // A null video gives category 0, so the event still goes out with the author fields.
        sendAuthorEvent("author_profile_clk", source, videoData == null ? 0 : videoData.getCategoryId(),
                authorId, isAlived);
    }

    public void logAuthorClick(Context context, String source, long categoryId, long authorId, int isAlived) {
        sendAuthorEvent("author_clk", source, categoryId, authorId, isAlived);
    }

    public void logEnterUserProfile(Context context, String source, long categoryId, long authorId, int isAlived) {
        sendAuthorEvent("enter_user_profile", source, categoryId, authorId, isAlived);
    }

    private void sendAuthorEvent(String eventType, String source, long categoryId, long authorId, int isAlived) {
        // No params, so the body holds only "source" (when not empty) and the three author keys.
        JSONObject body = buildBody(source, null);
        try {
            // Added after "source", so these keys win over nothing else and always appear, even
            // when 0.
            body.put("category_id", categoryId);
            body.put("author_id", authorId);
            body.put("is_alived", isAlived);
        } catch (JSONException e) {
            // not reached: the keys are not null
        }
        LogDispatcher.getInstance().dispatch(eventType, body);
    }
}
