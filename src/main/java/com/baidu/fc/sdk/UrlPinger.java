/*
 * Sends fire-and-forget requests to ad tracking URLs through the network Request builder, adding
 * the environment's user agent. Each entry point ends in ping or pingWithSession. Both do nothing
 * for an empty URL or when AdEnvironment.instance yields null. ping ignores the outcome, while
 * pingWithSession clears the environment's session after a 200 response when asked to.
 */
package com.baidu.fc.sdk;

import android.text.TextUtils;

import com.baidu.fc.devkit.network.Request;
import com.baidu.fc.devkit.network.ResponseCallback;

import java.util.List;

public class UrlPinger {
    
    public static void pingClickUrl(String url) {
        ping(url, true);
    }
    
    public static void pingTrackedUrl(String url, boolean clearSession) {
        pingWithSession(url, true, clearSession);
    }
    
    public static void pingDeferUrls(List<MonitorUrl> httpUrls) {
        // httpUrls must be non-null. Null entries and entries with an empty defer URL are skipped,
        // and each remaining one gets its own request.
        for (MonitorUrl data : httpUrls) {
            if (data != null && !TextUtils.isEmpty(data.deferUrl)) {
                pingDeferUrl(data.deferUrl);
            }
        }
    }
    
    public static void pingAndClearSession(String url) {
        // Empty URLs are dropped here and again inside pingWithSession.
        if (!TextUtils.isEmpty(url)) {
            pingTrackedUrl(url, true);
        }
    }
    
    public static void pingDeferUrl(String url) {
        ping(url, false);
    }
    
    public static void ping(String url, final boolean isClickLink) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        
        AdEnvironment env = AdEnvironment.instance.get();
        // A null environment drops the ping without any callback or error.
        if (env == null) {
            return;
        }
        
        Request.Builder httpReq = new Request.Builder(env.getContext(), url);
        httpReq.addHeader("User-Agent", env.userAgent());
        
        // The response body and any failure are discarded, so callers learn nothing about
        // delivery.
        httpReq.build().send(new ResponseCallback() {
            @Override
            public void onResponse(int statusCode, Object body) {
                handleResponse(statusCode, (String) body);
            }
            
            public void handleResponse(int statusCode, String body) {
            
            }
            
            @Override
            public void onFailure(Throwable e) {
            
            }
            
        });
    }
    
    
    public static void pingWithSession(String url, final boolean isClickLink, final boolean clearSession) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        
        AdEnvironment env = AdEnvironment.instance.get();
        if (env == null) {
            return;
        }
        
        Request.Builder httpReq = new Request.Builder(env.getContext(), url);
        httpReq.addHeader("User-Agent", env.userAgent());
        httpReq.build().send(new ResponseCallback() {
            @Override
            public void onResponse(int statusCode, Object body) {
                handleResponse(statusCode, (String) body);
            }
            
            public void handleResponse(int statusCode, String body) {
                // Only an exact 200 clears the session; other status codes and failures leave it.
                // The environment is fetched again at response time instead of reusing the env
                // read before sending.
                if (statusCode == 200 && clearSession) {
                    AdEnvironment.instance.get().clearSession();
                }
            }
            
            @Override
            public void onFailure(Throwable e) {
            
            }
        });
    }
}
