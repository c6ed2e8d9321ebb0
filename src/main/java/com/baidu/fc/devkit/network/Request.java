/*
 * Turns a URL, headers and form fields into an OkHttp call on one shared client, and posts the
 * outcome back to the main thread. A Builder collects the data and build() copies it. send
 * converts it to an OkHttp request, moving it to NetworkConfig's override server if one is set,
 * then enqueues it. The client is built lazily, once, from the NetworkConfig and CookieJarFactory
 * holders as they stand at the first send. Later changes to timeouts or the cookie jar therefore
 * do not reach it, while AdDns is consulted on every host lookup.
 */
package com.baidu.fc.devkit.network;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.io.IOException;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.CookieJar;
import okhttp3.Dns;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Response;

/**
 * An HTTP request of the ad SDK. Without parameters it is a GET; with parameters it posts them
 * form-encoded. The answer's body is handed to the
 * callback as a String on the main thread.
 */
public class Request {
    /**
     * Handler on the main looper: both the success and the failure path post through it, so
     * callbacks run on the main thread, not on OkHttp's worker threads.
     */
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    /**
     * volatile so that the double-checked lazy initialization in client() hands other threads a
     * fully built client.
     */
    private static volatile OkHttpClient sClient;

    public final String url;
    public final Map<String, String> headers;
    public final Map<String, String> params;

    Request(Builder builder) {
        this.url = builder.url;
        // Copies the builder's maps, so later addParam or addHeader calls on the same builder do
        // not change a request already built.
        this.headers = new LinkedHashMap<>(builder.headers);
        this.params = new LinkedHashMap<>(builder.params);
    }

    static OkHttpClient client() {
        if (sClient == null) {
            synchronized (Request.class) {
                if (sClient == null) {
                    NetworkConfig config = NetworkConfig.instance.get();
                    // With no config set, an empty anonymous implementation supplies the interface
                    // defaults of 10000 ms for connect and read.
                    if (config == null) {
                        config = new NetworkConfig() {
                        };
                    }
                    OkHttpClient.Builder builder = new OkHttpClient.Builder()
                            .connectTimeout(config.connectTimeoutMillis(), TimeUnit.MILLISECONDS)
                            .readTimeout(config.readTimeoutMillis(), TimeUnit.MILLISECONDS)
                            .dns(new Dns() {
                                @Override
                                public List<InetAddress> lookup(String hostname) throws UnknownHostException {
                                    // Read on each lookup, not when the client is built, so a
                                    // resolver set after the first request still takes effect;
                                    // with none set, AdDns.Default.SYSTEM answers.
                                    AdDns dns = AdDns.instance.get();
                                    return (dns != null ? dns : AdDns.Default.SYSTEM).lookup(hostname);
                                }
                            });
                    CookieJarFactory cookies = CookieJarFactory.instance.get();
                    CookieJar jar = cookies == null ? null : cookies.cookieJar();
                    // Without a factory or a jar, OkHttp's default cookie jar, which keeps no
                    // cookies, stays in place.
                    if (jar != null) {
                        builder.cookieJar(jar);
                    }
                    sClient = builder.build();
                }
            }
        }
        return sClient;
    }

    /** The url, on the server that NetworkConfig's serverOverride names when it names one. */
    static String effectiveUrl(String url) {
        NetworkConfig config = NetworkConfig.instance.get();
        String server = config == null ? null : config.serverOverride();
        // An empty or null override, or a null url, leaves the url unchanged.
        if (TextUtils.isEmpty(server) || url == null) {
            return url;
        }
        okhttp3.HttpUrl parsed = okhttp3.HttpUrl.parse(url);
        okhttp3.HttpUrl target = okhttp3.HttpUrl.parse(server);
        // An unparsable url or override server also leaves the url unchanged instead of failing
        // the request.
        if (parsed == null || target == null) {
            return url;
        }
        // Only scheme, host and port come from the override server; the original path, query and
        // fragment are kept, so a request for /x?y=1 goes to the override host and port with the
        // same /x?y=1.
        return parsed.newBuilder().scheme(target.scheme()).host(target.host()).port(target.port()).build().toString();
    }

    okhttp3.Request toOkHttp() {
        // okhttp3's Request.Builder.url throws IllegalArgumentException for a url it cannot parse;
        // send catches that and reports it through the callback.
        okhttp3.Request.Builder builder = new okhttp3.Request.Builder().url(effectiveUrl(url));
        for (Map.Entry<String, String> header : headers.entrySet()) {
            // Headers with an empty name or a null value are dropped; header() replaces an earlier
            // value under the same name.
            if (!TextUtils.isEmpty(header.getKey()) && header.getValue() != null) {
                builder.header(header.getKey(), header.getValue());
            }
        }
        // No params means no body, so the request stays a GET; one or more params turn it into a
        // form POST.
        if (!params.isEmpty()) {
            FormBody.Builder form = new FormBody.Builder();
            for (Map.Entry<String, String> param : params.entrySet()) {
                // Fields go out in the order they were first added; a null value is sent as an
                // empty string.
                form.add(param.getKey(), param.getValue() == null ? "" : param.getValue());
            }
            builder.post(form.build());
        }
        return builder.build();
    }

    /**
     * The answer's body will be read as text (the only form this client gives).
     */
    public Request asString() {
        return this;
    }

    /**
     * Same as send.
     */
    public void enqueue(ResponseCallback callback) {
        send(callback);
    }

    /**
     * Sends the request in the background. A URL that cannot be parsed fails at once.
     */
    public void send(final ResponseCallback callback) {
        okhttp3.Request request;
        try {
            // Converting before enqueueing means a bad URL is reported through onFailure on the
            // main thread instead of throwing to the caller.
            request = toOkHttp();
        } catch (IllegalArgumentException e) {
            deliverFailure(callback, e);
            return;
        }
        client().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                deliverFailure(callback, e);
            }

            @Override
            public void onResponse(Call call, Response response) {
                // Every status code, including 4xx and 5xx, goes to onResponse; only transport or
                // body-read errors reach onFailure.
                final int code = response.code();
                String text;
                try {
                    // The whole body is read on OkHttp's background thread; a null body gives an
                    // empty string.
                    text = response.body() == null ? "" : response.body().string();
                } catch (IOException e) {
                    deliverFailure(callback, e);
                    return;
                } finally {
                    // Runs on both the success and the read-failure path, so the response and its
                    // connection are released either way.
                    response.close();
                }
                final String result = text;
                MAIN.post(new Runnable() {
                    @Override
                    public void run() {
                        // A null callback is accepted, and the result is then dropped.
                        if (callback != null) {
                            callback.onResponse(code, result);
                        }
                    }
                });
            }
        });
    }

    private static void deliverFailure(final ResponseCallback callback, final Throwable e) {
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onFailure(e);
                }
            }
        });
    }

    /**
     * The maps are LinkedHashMaps: a repeated name replaces the value but keeps its first
     * position, which sets the order of form fields.
     */
    public static class Builder {
        public final Context context;
        public final String url;
        public final Map<String, String> headers = new LinkedHashMap<>();
        public final Map<String, String> params = new LinkedHashMap<>();

        public Builder(Context context, String url) {
            this.context = context;
            this.url = url;
        }

        /**
         * A later value under the same name replaces the earlier one.
         */
        public Builder addParam(String name, String value) {
            params.put(name, value);
            return this;
        }

        public Builder addHeader(String name, String value) {
            headers.put(name, value);
            return this;
        }

        public Request build() {
            return new Request(this);
        }
    }
}
