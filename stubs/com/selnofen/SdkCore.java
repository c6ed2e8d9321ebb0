// Stand-in for the TV stream SDK that com.selnofen.media.ThinkoPlayer and SdkEnvironment sit on (its
// P2P engine, reporting and server client are not served and not here). Called members only.
package com.selnofen;

import android.content.Context;
import android.os.Handler;

import com.selnofen.events.listener.EventListener2;
import com.selnofen.events.model.Event;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONObject;

/**
 * The SDK's request side: the common parameters of every request, the report helper, and the
 * listener (the playing view) that hears the answers, on its handler.
 */
public class SdkCore {
    public final Context context;
    public final ReportHelper2 reporter = new ReportHelper2();
    public final Map<String, String> paramMap = new HashMap<>();
    public String commonParams = "";
    public EventListener2 listener;
    public Handler handler;
    public JSONObject config;

    public SdkCore(Context context) {
        this.context = context;
        paramMap.put("platform", "android");
        paramMap.put("package", context == null ? "" : context.getPackageName());
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> entry : paramMap.entrySet()) {
            if (sb.length() > 0) {
                sb.append('&');
            }
            sb.append(entry.getKey()).append('=').append(entry.getValue());
        }
        commonParams = sb.toString();
    }

    /** Sends an event to the listener, on its handler when it has one. */
    public void post(final Event event) {
        final EventListener2 target = listener;
        if (target == null) {
            return;
        }
        if (handler != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    target.onEvent(event);
                }
            });
        } else {
            target.onEvent(event);
        }
    }

    /** Keeps the SDK config that the server answers; a failure leaves the last one. */
    public static class ConfigEngineHandler implements Callback {
        private final SdkCore core;

        public ConfigEngineHandler(SdkCore core) {
            this.core = core;
        }

        @Override
        public void onFailure(Call call, IOException e) {
            Logger.log("sdk", "config failed: " + e.getMessage());
        }

        @Override
        public void onResponse(Call call, Response response) throws IOException {
            try {
                String body = response.body() == null ? "" : response.body().string();
                core.config = new JSONObject(body);
            } catch (Exception e) {
                Logger.log("sdk", "config unreadable");
            } finally {
                response.close();
            }
        }
    }
}
