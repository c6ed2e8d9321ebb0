/*
 * Persists disk-cache settings to MMKV and may also push the same JSON into the live cache
 * cleaners. The dispatcher's initialized and loaded flags are shared state: this handler always
 * sets initialized after saving, and it forwards the config and clears both flags only when loaded
 * is already true.
 */
package com.baidu.haokan.app.feature.basefunctions.commonconfig;

import android.text.TextUtils;

import com.baidu.haokan.cache2.LiveCacheCleaner;
import com.baidu.haokan.utils.mmkv.MMKVHelper;

import org.json.JSONException;
import org.json.JSONObject;

public class DiskCacheConfig extends ConfigHandler {
    private final CommonConfigDispatcher dispatcher;

    public DiskCacheConfig(CommonConfigDispatcher dispatcher) {
        this.dispatcher = dispatcher;
    }

    @Override
    public void apply(String data) {
        if (!TextUtils.isEmpty(data)) {
            try {
                JSONObject jsonObject = new JSONObject(data);
                boolean globalOn = jsonObject.optInt("global_switch", 0) == 1;
                MMKVHelper.getInstance().encode("diskcache_global_switch", globalOn);
                // The whole payload is stored under quota_body, not just the parsed global switch.
                MMKVHelper.getInstance().encode("quota_body", data);
                //防止时序问题，对他们做下记录
                dispatcher.initialized = true;
                // When loaded is false the forward is skipped and initialized stays true; when it
                // is true, both cleaners get the same data and both flags go back to false.
                if (dispatcher.loaded) {
                    LiveCacheCleaner.updateLiveCacheConfig(data);
                    LiveCacheCleaner.updateYYLiveCacheConfig(data);
                    dispatcher.loaded = false;
                    dispatcher.initialized = false;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
