// Stand-in for the maker's web kernel page-session monitor (com.baidu.webkit.internal.monitor), not
// served. It keeps the collector registered for each web view and asks it for its extra fields when
// a page session starts and ends.
package com.baidu.webkit.internal.monitor;

import com.baidu.webkit.sdk.WebView;

import org.json.JSONObject;

import java.util.Map;
import java.util.WeakHashMap;

public final class SessionMonitorEngine {
    private static final SessionMonitorEngine INSTANCE = new SessionMonitorEngine();
    private final Map<WebView, IExtraInfoCollector> collectors = new WeakHashMap<>();

    /** Callers fill in the fields of the session record that they own. */
    public interface IExtraInfoCollector {
        default void onPageSessionStarted(WebView webView, String url, boolean lineStart, boolean dynStart,
                                          boolean titleLoaded) {
        }

        default JSONObject onPageSessionFinished(WebView webView, String url) {
            return null;
        }

        default String collect(String event, String session) {
            return null;
        }
    }

    private SessionMonitorEngine() {
    }

    public static SessionMonitorEngine getInstance() {
        return INSTANCE;
    }

    public synchronized void registerPageSessionExtraCollector(WebView webView, IExtraInfoCollector collector) {
        if (webView != null) {
            if (collector == null) {
                collectors.remove(webView);
            } else {
                collectors.put(webView, collector);
            }
        }
    }

    public synchronized IExtraInfoCollector getCollector(WebView webView) {
        return collectors.get(webView);
    }
}
