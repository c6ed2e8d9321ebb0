/*
 * Reads the live_source switch from JSON config into MMKV key is_yy_flag, then coordinates with
 * another step through the dispatcher's shared loaded and initialized flags. If initialized is
 * already set, it pushes the cached quota_body to both LiveCacheCleaner updates and clears both
 * flags. Otherwise loaded stays true.
 */
package com.baidu.haokan.app.feature.basefunctions.commonconfig;

import android.text.TextUtils;

import com.baidu.haokan.cache2.LiveCacheCleaner;
import com.baidu.haokan.utils.mmkv.MMKVHelper;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 云媒相关配置解析
 *
 */
public class LiveSourceConfigHandler extends ConfigHandler {
    public final CommonConfigDispatcher dispatcher;

    public LiveSourceConfigHandler(CommonConfigDispatcher dispatcher) {
        this.dispatcher = dispatcher;
    }

    @Override
    public void apply(String data) {
        if (!TextUtils.isEmpty(data)) {
            try {
                JSONObject obj = new JSONObject(data);
                // 云媒内容开关
                if (obj.has("live_source")) {
                    String yyLiveSource = obj.optString("live_source");
                    // An empty live_source value keeps the previously stored flag instead of
                    // overwriting it.
                    if (!TextUtils.isEmpty(yyLiveSource)) {
                        MMKVHelper.getInstance().encode("is_yy_flag", yyLiveSource);
                    }
                }
                // 标记已加载，若另一方已就绪则应用缓存配置
                dispatcher.loaded = true;
                // Empty data or malformed JSON never reaches this point, so loaded is not set and
                // the cache configs are not refreshed by that call.
                if (dispatcher.initialized) {
                    String body = MMKVHelper.getInstance().decodeString("quota_body");
                    LiveCacheCleaner.updateLiveCacheConfig(body);
                    LiveCacheCleaner.updateYYLiveCacheConfig(body);
                    // reset flags
                    dispatcher.loaded = false;
                    // Once both flags are cleared, both must be set again before the cached config
                    // is reapplied.
                    dispatcher.initialized = false;
                }
            } catch (JSONException e) {
            }
        }
    }
}
