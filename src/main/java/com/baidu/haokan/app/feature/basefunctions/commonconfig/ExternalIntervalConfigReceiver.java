/*
 * Parses an interval from a JSON payload and passes it, with the application context, to
 * UpgradePrompt.setInterval.
 */
package com.baidu.haokan.app.feature.basefunctions.commonconfig;

import android.text.TextUtils;

import com.baidu.haokan.Application;
import com.baidu.haokan.external.update.UpgradePrompt;

import org.json.JSONObject;

public class ExternalIntervalConfigReceiver extends ConfigHandler {
    public final CommonConfigDispatcher dispatcher;

    public ExternalIntervalConfigReceiver(CommonConfigDispatcher dispatcher) {
        this.dispatcher = dispatcher;
    }

    @Override
    public void apply(String switchConfigJson) {
        if (!TextUtils.isEmpty(switchConfigJson)) {
            try {
                JSONObject jsonObject = new JSONObject(switchConfigJson);
                // A missing or non-numeric interval falls back to 1. For example, {} gives 1 while
                // {"interval":3} gives 3.
                int interval = jsonObject.optInt("interval", 1);

                UpgradePrompt.setInterval(Application.get(), interval);
            } catch (Exception e) {
                // Catching Exception rather than only JSONException also swallows anything
                // setInterval throws, so a failure there is just logged.
                e.printStackTrace();
            }
        }
    }
}
