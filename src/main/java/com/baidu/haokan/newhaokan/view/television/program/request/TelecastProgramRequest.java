/*
 * Describes the request for a channel's schedule: setChannel stores the channel id and source,
 * buildParams packs them into one data parameter, and parseResponse turns a JSON object reply into
 * a ChannelMenu. Call setChannel before the parameters are built, or StringBuilder writes the text
 * null for each unset value.
 */
package com.baidu.haokan.newhaokan.view.television.program.request;

import com.baidu.haokan.app.feature.subscribe.model.SubscribeModel;
import com.baidu.haokan.newhaokan.view.television.program.model.ChannelMenu;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * 获取电视台节目单的request
 */
public class TelecastProgramRequest extends SubscribeModel.BaseRequest {

    public String channelId;//电视台id
    public String source;//数据源

    public TelecastProgramRequest() {
        apiPath = "telecast/program";
    }

    public void setChannel(String channelId, String source) {
        this.channelId = channelId;
        this.source = source;
    }


    @Override
    public <T> T parseResponse(Object o) {
        if (o instanceof JSONObject) {
            // Any reply that is not a JSONObject gives null. The unchecked cast assumes the caller
            // expects a ChannelMenu.
            return (T) ChannelMenu.fromJson((JSONObject) o);
        }
        return null;
    }

    @Override
    public HashMap<String, String> buildParams() {
        String channelId = this.channelId;
        String channelSource = this.source;
        HashMap<String, String> parmas = new HashMap<>();
        StringBuilder dataBuilder = new StringBuilder();
        // Everything goes into one string under the data key. For example, channel 5 from source a
        // gives method=post&tv_channel_id=5&channel_source=a, with values appended as they are.
        dataBuilder.append("method=").append("post");
        dataBuilder.append("&tv_channel_id=").append(channelId);
        dataBuilder.append("&channel_source=").append(channelSource);
        parmas.put("data", dataBuilder.toString());
        return parmas;
    }
}
