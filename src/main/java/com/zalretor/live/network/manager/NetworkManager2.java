package com.zalretor.live.network.manager;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.net.InetAddress;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Resolves the stream hosts of live rooms ahead of playback. Once enabled, check() looks up the
 * hosts of the stream urls seen so far in the background and answers on the main thread
 * (onFailure when a host could not be resolved); convertUrl() then plays from the resolved
 * address, and any url whose host is unknown plays as it is.
 */
public final class NetworkManager2 {
    private static final NetworkManager2 INSTANCE = new NetworkManager2();

    private final Map<String, String> resolved = new ConcurrentHashMap<>();
    private final Map<String, Boolean> seen = new ConcurrentHashMap<>();
    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    private final Handler main = new Handler(Looper.getMainLooper());
    private volatile boolean enabled;

    public interface NetworkCallback {
        void onSuccess();

        void onFailure();
    }

    private NetworkManager2() {
    }

    public static NetworkManager2 getInstance() {
        return INSTANCE;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    /** Resolves the known hosts (again when force) and tells the callback, if any. */
    public void check(final boolean force, final NetworkCallback callback) {
        if (!enabled) {
            answer(callback, true);
            return;
        }
        executor.execute(() -> {
            boolean ok = true;
            for (String host : seen.keySet()) {
                if (!force && resolved.containsKey(host)) {
                    continue;
                }
                try {
                    resolved.put(host, InetAddress.getByName(host).getHostAddress());
                } catch (Exception e) {
                    ok = false;
                }
            }
            answer(callback, ok);
        });
    }

    public void connect(boolean force, NetworkCallback callback) {
        check(force, callback);
    }

    public void request(boolean force, NetworkCallback callback) {
        check(force, callback);
    }

    /** The url with its host replaced by the resolved address, once known. */
    public String convertUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return url;
        }
        String host = Uri.parse(url).getHost();
        if (TextUtils.isEmpty(host)) {
            return url;
        }
        seen.put(host, Boolean.TRUE);
        String ip = enabled ? resolved.get(host) : null;
        return ip == null ? url : url.replaceFirst("//" + java.util.regex.Pattern.quote(host), "//" + ip);
    }

    public String resolveUrl(String url) {
        return convertUrl(url);
    }

    /** Forgets the resolved hosts; later urls play as they are until the next check. */
    public void release() {
        resolved.clear();
    }

    private void answer(final NetworkCallback callback, final boolean ok) {
        if (callback == null) {
            return;
        }
        main.post(() -> {
            if (ok) {
                callback.onSuccess();
            } else {
                callback.onFailure();
            }
        });
    }
}
