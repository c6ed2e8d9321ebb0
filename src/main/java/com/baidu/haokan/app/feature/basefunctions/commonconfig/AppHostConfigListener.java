/*
 * Reads a JSON config body, passes its is_use value to the player factory as the HTTP DNS flag,
 * and stores server_host, new_server_host and sid only when each is non-empty, so a missing key
 * keeps the saved value.
 */
package com.baidu.haokan.app.feature.basefunctions.commonconfig;

import android.text.TextUtils;

import com.baidu.haokan.app.context.SidManager;
import com.baidu.haokan.app.hkvideoplayer.factory.PlayerFactory;
import com.baidu.haokan.preference.Preference;

import org.json.JSONObject;

public class AppHostConfigListener extends ConfigHandler {
    public AppHostConfigListener(CommonConfigDispatcher dispatcher) {
        this.dispatcher = dispatcher;
    }

    private final CommonConfigDispatcher dispatcher;

    @Override
    public void apply(String body) {
        // The parent handler sees the body first, before any parsing here.
        super.apply(body);
        try {
            // Malformed JSON throws before anything is written, and the catch only prints the
            // trace.
            JSONObject dataObj = new JSONObject(body);
            // A missing or non-numeric is_use gives 0.
            int isHttpDns = dataObj.optInt("is_use", 0);
            String appHost = dataObj.optString("server_host");
            String newAppHost = dataObj.optString("new_server_host");
            String sids = dataObj.optString("sid");
            PlayerFactory.setHttpDnsEnabled(isHttpDns);
            if (!TextUtils.isEmpty(appHost)) {
                Preference.setAppHost(appHost);
            }
            if (!TextUtils.isEmpty(newAppHost)) {
                Preference.setNewAppHost(newAppHost);
            }
            if (!TextUtils.isEmpty(sids)) {
                SidManager.getInstance().setSids(sids);
            }
        } catch (Exception e1) {
            e1.printStackTrace();
        }
    }


}
