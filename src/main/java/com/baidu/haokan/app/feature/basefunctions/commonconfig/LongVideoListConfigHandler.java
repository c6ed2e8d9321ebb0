/*
 * Converts the config value to a JSONArray and, when that succeeds, passes it to the
 * LongVideoChannelManager singleton to update the long video channel list.
 */
package com.baidu.haokan.app.feature.basefunctions.commonconfig;

import com.baidu.rm.utils.JsonUtils;
import com.baidu.haokan.app.feature.longvideo.LongVideoChannelManager;

import org.json.JSONArray;

public class LongVideoListConfigHandler extends ConfigHandler {

    private final CommonConfigDispatcher dispatcher;

    public LongVideoListConfigHandler(CommonConfigDispatcher dispatcher) {
        this.dispatcher = dispatcher;
    }

    @Override
    public void apply(String value) {
        JSONArray channelArray = JsonUtils.toJsonArray(value);
        // When the conversion yields null, no update call is made and the manager is not touched.
        if (channelArray != null) {
            LongVideoChannelManager.getInstance().updateChannels(channelArray);
        }
    }
}
