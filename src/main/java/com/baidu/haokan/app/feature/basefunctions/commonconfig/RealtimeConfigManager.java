/*
 * Fetches realtime config from the update API on a worker thread, hands the returned data object
 * to ConfigDispatcher, and saves the server timestamp so the next request sends it as last_time. A
 * volatile fetching flag is set when a request starts and cleared by either callback, so calls
 * made while one is in flight return without sending.
 */
package com.baidu.haokan.app.feature.basefunctions.commonconfig;

import com.baidu.fc.devkit.NetworkUtils;
import com.baidu.fc.sdk.AdEnvironment;
import com.baidu.haokan.Application;
import com.baidu.haokan.app.context.ApiConstant;
import com.baidu.haokan.concurrent.ThreadManager;
import com.baidu.haokan.http.HttpPoolManager;
import com.baidu.haokan.net.AsyncCallback;
import com.baidu.rm.utils.PrefsCache;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class RealtimeConfigManager {
    public static RealtimeConfigManager instance;//单例
    /**
     * Set on the worker thread before the request and cleared only in the callbacks, so a request
     * whose callback never fires leaves every later call skipped.
     */
    public volatile boolean fetching;

    private RealtimeConfigManager() {
        fetching = false;
    }

    public static RealtimeConfigManager getInstance() {
        if (instance == null) {
            synchronized (RealtimeConfigManager.class) {
                if (instance == null) {
                    instance = new RealtimeConfigManager();
                }
            }
        }
        return instance;
    }

    public void requestRealtimeConfig() {
        Runnable task = new Runnable() {
            public void run() {
                if (fetching) {
                    return;
                }
                fetching = true;

                StringBuilder sb = new StringBuilder();
                // Defaults to 0 before any successful load, so the first request asks for
                // everything since time zero.
                sb.append("last_time=").append(PrefsCache.getLong("sp_realtime_config", "realtime_config_timestamp", 0L));
                sb.append("&android_id=").append(AdEnvironment.instance.get().getUserId());
                sb.append("&operator_type=").append(NetworkUtils.getOperatorType(Application.get()));
                sb.append("&is_realtime=").append(1);

                String API_GET = ApiConstant.getApiBase(ApiConstant.API_UPDATE);
                Map<String, String> mRequestParams = new HashMap<>();
                // All four fields go as one query-style string under the single "data" key, e.g.
                // last_time=0&android_id=...&operator_type=...&is_realtime=1.
                mRequestParams.put("data", sb.toString());
                HttpPoolManager.get(API_GET, mRequestParams, doCallBack());
            }
        };
        ThreadManager.getInstance().run(task);
    }

    private AsyncCallback doCallBack() {
        AsyncCallback asyncCallback = new AsyncCallback() {
            @Override
            public void onAsyncSuccess(JSONObject jsonObject) {
                onLoad(jsonObject);
                fetching = false;
            }

            @Override
            public void onAsyncFailed(String errorMsg) {
                fetching = false;
            }

            public void onLoad(JSONObject result) {
                if (result == null) {
                    return;
                }
                int status;
                try {
                    status = result.getInt("status");
                    // Any non-zero status leaves the stored timestamp unchanged, so the next
                    // request repeats the same last_time.
                    if (status != 0) {
                        return;
                    }
                    JSONObject data = result.getJSONObject("data");

                    ConfigDispatcher.getInstance().dispatch(data);
                    // Runs after dispatch, so a response with data but no timestamp still applies
                    // the data; the exception is caught below and the old last_time stays.
                    PrefsCache.putLong("sp_realtime_config", "realtime_config_timestamp", result.getLong("timestamp"));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        return asyncCallback;
    }

}
