/*
 * Listener for the log report sent by ShortToLongLoader.reportLog; it ignores both the success and
 * the failure result.
 */
package com.baidu.haokan.widget.shorttolong;

import com.baidu.haokan.net.api.JsonListener;

import org.json.JSONObject;

public class LogCallback implements JsonListener {

    private final ShortToLongLoader loader;

    public LogCallback(ShortToLongLoader loader) {
        this.loader = loader;
    }

    @Override
    public void onLoad(JSONObject json) {

    }

    @Override
    public void onFailed(String message) {

    }
}
