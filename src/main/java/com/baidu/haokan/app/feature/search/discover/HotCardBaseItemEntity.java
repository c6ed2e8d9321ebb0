package com.baidu.haokan.app.feature.search.discover;

import org.json.JSONObject;

/**
 * One item of a hot card: the scheme a tap opens (cmd) and the card's type, logged with taps.
 */
public class HotCardBaseItemEntity {
    public String cmd;
    public String type;

    /**
     * Reads the fields every item has; a null object leaves them unset.
     */
    public void parseData(JSONObject data) {
        if (data == null) {
            return;
        }
        cmd = data.optString("cmd");
        type = data.optString("type");
    }
}
