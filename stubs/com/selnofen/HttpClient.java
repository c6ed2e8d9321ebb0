// Stand-in for the TV stream SDK that com.selnofen.media.ThinkoPlayer and SdkEnvironment sit on (its
// P2P engine, reporting and server client are not served and not here). Called members only.
package com.selnofen;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

import org.json.JSONObject;

/** The SDK's HTTP client over OkHttp: JSON posts and the client for the stream requests. */
public final class HttpClient {
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    private static final HttpClient NORMAL = new HttpClient(false);
    private static final HttpClient DEBUG = new HttpClient(true);

    private final boolean debug;
    private final OkHttpClient client = new OkHttpClient.Builder()
            .connectTimeout(10, TimeUnit.SECONDS).readTimeout(10, TimeUnit.SECONDS).build();

    private HttpClient(boolean debug) {
        this.debug = debug;
    }

    public static HttpClient getInstance(boolean debug) {
        return debug ? DEBUG : NORMAL;
    }

    public static HttpClient withDebug(boolean debug) {
        return getInstance(debug);
    }

    public OkHttpClient getClient() {
        return client;
    }

    /** Posts params as one JSON object; a bad url fails through the callback, not by throwing. */
    public void postJson(String url, Map<String, ?> params, Callback callback) {
        JSONObject body = new JSONObject();
        if (params != null) {
            for (Map.Entry<String, ?> entry : params.entrySet()) {
                try {
                    body.put(entry.getKey(), entry.getValue());
                } catch (Exception e) {
                    // a key JSON cannot hold is left out
                }
            }
        }
        Request request;
        try {
            request = new Request.Builder().url(url).post(RequestBody.create(JSON, body.toString())).build();
        } catch (IllegalArgumentException e) {
            if (debug) {
                Logger.log("sdk_http", "bad url " + url);
            }
            if (callback != null) {
                callback.onFailure(null, new IOException("bad url: " + url));
            }
            return;
        }
        client.newCall(request).enqueue(callback);
    }
}
