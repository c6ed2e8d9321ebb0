/*
 * Loads the app's shared remote configuration. A background task registers the config handlers,
 * replays the cached copy from config_cache.txt, and can then fetch fresh config over HTTP.
 * fetchConfig uses the requesting flag to keep requests from overlapping: the flag is set under
 * the instance lock and cleared by the callback. A good response goes to the primary handlers
 * (only while no timestamp is stored) and to the secondary handlers. Its timestamp is then saved,
 * its data re-cached and passed to splash sync. Failed, rejected or unparsable responses fall back
 * to parsing the cached ad_config.
 */
package com.baidu.haokan.app.feature.basefunctions.commonconfig;

import android.text.TextUtils;

import com.baidu.fc.devkit.DeviceUtils;
import com.baidu.fc.sdk.AdEnvironment;
import com.baidu.fc.sdk.AdSdkFacade;
import com.baidu.haokan.Application;
import com.baidu.haokan.app.context.ApiConstant;
import com.baidu.haokan.app.feature.splash.cache.SplashSync;
import com.baidu.haokan.concurrent.ThreadManager;
import com.baidu.haokan.http.HttpPoolManager;
import com.baidu.haokan.net.AsyncCallback;
import com.baidu.haokan.preference.Preference;
import com.baidu.rm.utils.StorageUtils2;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

public class CommonConfigManager {

    public static CommonConfigManager instance;

    /**
     * Set by a fetch that passes the locked check and cleared only in the callback's success or
     * failure handler. While it is true, any further fetch run returns at once.
     */
    public volatile boolean requesting;

    private CommonConfigManager() {
        requesting = false;
    }

    /**
     * The null check is repeated inside the class lock so that concurrent first callers create
     * only one instance.
     */
    public static CommonConfigManager getInstance() {
        if (instance == null) {
            synchronized (CommonConfigManager.class) {
                if (instance == null) {
                    instance = new CommonConfigManager();
                }
            }
        }
        return instance;
    }

    /**
     * 异步加载配置
     *
     * @param sync: 为 true 时,读取缓存后在同一后台线程中同步请求网络配置
     */
    public void loadConfigAsync(final boolean sync) {
        // Handlers are registered before the cache is read, so the cached data is applied after
        // registration.
        ThreadManager.getInstance().run(new Runnable() {
            @Override
            public void run() {
                //优先注册
                CommonConfigDispatcher.getInstance().registerAllConfigs();

                //缓存
                String content = StorageUtils2.getStringFromCachePath("config_cache.txt");
                // A missing or empty cache goes straight to the network step. A malformed cache is
                // only logged and skipped.
                if (!TextUtils.isEmpty(content)) {
                    try {
                        JSONObject data = new JSONObject(content);
                        CommonConfigDispatcher.getInstance().applyPrimaryConfig(data);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                //从网络请求
                if (sync) {
                    // Passing false runs the request on this same worker thread instead of queuing
                    // another task.
                    fetchConfig(false);
                }
            }
        });
    }

    public void fetchConfig(boolean async) {
        Runnable r = new Runnable() {
            @Override
            public void run() {
                // The check and the set share the lock, so two concurrent runs can't both start a
                // request. The field is volatile so the callbacks' unlocked reset is visible.
                synchronized (CommonConfigManager.this) {
                    if (requesting) {
                        return;
                    }

                    requesting = true;
                }
                String url = ApiConstant.getApiBase(ApiConstant.API_UPDATE);
                Map<String, String> map = new HashMap<>();
                StringBuilder builder = new StringBuilder();
                // All parameters are packed into one "data" field, e.g.
                // last_time=0&android_id=<id>&operator_type=<type> before any timestamp is stored.
                builder.append("last_time").append("=").append(Preference.getCommonConfigTimestamp());
                builder.append("&").append("android_id").append("=").append(AdEnvironment.instance.get().getUserId());
                builder.append("&").append("operator_type").append("=").append(DeviceUtils.getOperatorType(Application.get()));
                map.put("data", builder.toString());
                HttpPoolManager.request(url, map, createCallback());
            }
        };

        // With async true the request is queued on ThreadManager; with false it runs on the
        // caller's thread.
        if (async) {
            ThreadManager.getInstance().run(r);
        } else {
            r.run();
        }
    }

    private AsyncCallback createCallback() {
        return new AsyncCallback() {
            @Override
            public void onAsyncSuccess(JSONObject object) {
                onLoad(object);
                // The flag is cleared only after onLoad finishes, so a new fetch can't start while
                // this response is still being applied.
                requesting = false;
            }

            @Override
            public void onAsyncFailed(String reason) {
                loadAdConfigFallback();
                requesting = false;
            }

            public void onLoad(JSONObject object) {
                try {
                    if (object == null) {
                        loadAdConfigFallback();
                        return;
                    }

                    // getInt throws when status is missing, and the catch below turns that into
                    // the fallback too.
                    if (object.getInt("status") != 0) {
                        loadAdConfigFallback();
                        return;
                    }

                    JSONObject data = object.getJSONObject("data");

                    //优先初始化
                    if (Preference.getCommonConfigTimestamp() == 0) {
                        // A timestamp of zero means no successful fetch has been stored yet. After
                        // that, primary config comes only from the cache in loadConfigAsync.
                        CommonConfigDispatcher.getInstance().applyPrimaryConfig(data);
                    }

                    //分发非优先配置
                    CommonConfigDispatcher.getInstance().applySecondaryConfig(data);

                    //更新公共配置的时间戳
                    Preference.setCommonConfigTimestamp(object.getLong("timestamp"));

                    //缓存
                    StorageUtils2.removeFile(Application.get(), "config_cache.txt");
                    // Only the data object is cached, which is the form loadConfigAsync later
                    // passes to applyPrimaryConfig.
                    StorageUtils2.saveString2CachePath(data.toString(), "config_cache.txt");

                    applySplashConfig(data);

                } catch (Exception e) {
                    loadAdConfigFallback();
                    e.printStackTrace();
                }
            }
        };
    }

    private void loadAdConfigFallback() {
        // Reads the separately cached ad_config file. An empty file does nothing, and malformed
        // JSON is only logged.
        String content = StorageUtils2.getStringFromCachePath("ad_config");
        if (!TextUtils.isEmpty(content)) {
            try {
                JSONObject data = new JSONObject(content);
                AdSdkFacade.getManager().parse(data);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    private void applySplashConfig(JSONObject obj) {
        new SplashSync().syncInBackground(obj);
    }

}
