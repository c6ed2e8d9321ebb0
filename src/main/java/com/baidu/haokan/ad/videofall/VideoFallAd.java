/*
 * A video hall ad whose only extra data is displayTime. It is read from the content's "attach"
 * object and defaults to 15 when the "time" key is missing. It stays 0 when "attach" itself is
 * absent.
 */
package com.baidu.haokan.ad.videofall;

import com.baidu.fc.sdk.AdBaseModel;
import com.baidu.fc.sdk.business.ParseError;

import org.json.JSONObject;

public class VideoFallAd extends AdBaseModel {

    public int displayTime;

    public VideoFallAd(int type, JSONObject obj, String slotId, String albumId) {
        super(type, obj, slotId, albumId);
    }

    @Override
    public void parseContent(JSONObject contentObj) throws ParseError {
        JSONObject expAttach = contentObj.optJSONObject("attach");
        if (expAttach == null) return;

        displayTime = expAttach.optInt("time", 15);
    }

    @Override
    public AdBaseModel getRawModel() {
        // There is no wrapped model behind this ad, so callers get null.
        return null;
    }
}
