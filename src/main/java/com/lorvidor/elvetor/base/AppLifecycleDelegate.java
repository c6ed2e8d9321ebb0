/*
 * Counts activities that are alive across onCreate and onDestroy. The first create starts a
 * session clock. The destroy that brings the count back to zero posts a log event to EventBus2
 * with the elapsed milliseconds.
 */
package com.lorvidor.elvetor.base;

import android.app.Activity;

import com.lorvidor.elvetor.log.LogEvent;
import com.lorvidor.elvetor.uikit.app.ApkDownloadTask;
import com.lorvidor.elvetor.util.EventBus2;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Follows the app's session: when the last open activity is destroyed it posts an "app_exit" log
 * event with how long the session lasted.
 */
public class AppLifecycleDelegate implements ApkDownloadTask {
    /**
     * Activities created and not yet destroyed; both callbacks are synchronized, so the count and
     * sessionStart change together.
     */
    private int created;
    private long sessionStart;

    @Override
    public synchronized void onCreate(Activity activity) {
        if (created++ == 0) {
            sessionStart = System.currentTimeMillis();
        }
    }

    @Override
    public synchronized void onDestroy(Activity activity) {
        // The created > 0 guard keeps an unmatched destroy from driving the count negative; e.g.
        // going from 2 to 1 posts nothing, and going from 1 to 0 posts.
        if (created > 0 && --created == 0) {
            // Kept as a final local so the anonymous event can read it when its body is built
            // later.
            final long duration = System.currentTimeMillis() - sessionStart;
            EventBus2.getInstance().post(new LogEvent() {
                @Override
                public String getEventType() {
                    return "app_exit";
                }

                @Override
                public JSONObject getEventBody() {
                    JSONObject body = new JSONObject();
                    try {
                        body.put("duration", duration);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    return body;
                }
            });
        }
    }
}
