/*
 * Adapts a JSON network listener to the messaging library's ConfigCallback, passing the loaded
 * JSONObject or the failure code through unchanged. MessageCenterBridge.fetchConfig creates one
 * for each broadcast request, and with a null callback both outcomes are dropped.
 */
package com.baidu.haokan.newhaokan.view.my.uiutils;

import com.baidu.haokan.net.api.JsonListener;
import com.baidu.message.im.callback.ConfigCallback;

import org.json.JSONObject;

public class ConfigAdapter implements JsonListener {

    private ConfigCallback configCallback;

    public ConfigAdapter(ConfigCallback callback) {
        this.configCallback = callback;
    }

    @Override
    public void onLoad(JSONObject jsonObject) {
        if (configCallback != null) {
            configCallback.onLoad(jsonObject);
        }
    }

    @Override
    public void onFailed(String code) {
        if (configCallback != null) {
            configCallback.onFailed(code);
        }
    }
}
