/*
 * Takes the "tab" section from the dispatcher, parses it as a JSON object, and hands it to the
 * channel manager as the server's channel list.
 */
package com.baidu.haokan.app.feature.basefunctions.commonconfig;

import com.baidu.haokan.Application;
import com.baidu.haokan.app.feature.index.IndexChannelManager;
import com.baidu.rm.utils.JsonUtils;

import org.json.JSONObject;

public class TabConfigHandler extends ConfigHandler {

    public final ConfigDispatcher dispatcher;

    public TabConfigHandler(ConfigDispatcher dispatcher) {
        this.dispatcher = dispatcher;
    }

    @Override
    public void apply(String value) {
        JSONObject tabJSON = JsonUtils.toJsonObject(value);
        // When parsing yields null, nothing is forwarded and no exception reaches the dispatcher,
        // so reset is not called.
        if (tabJSON != null) {
            IndexChannelManager.getInstance(Application.get()).onServerChannelsReceived(tabJSON);
        }
    }
}
