/*
 * Tracks whether an item was shown and clicked, with show and click timestamps, id, target,
 * channel and tab. The flags are turned into int codes, and toJson builds a JSON object from them
 * and from the timestamps and target.
 */
package com.baidu.haokan.app.feature.index.entity;

import org.json.JSONException;
import org.json.JSONObject;

public class ShowRecord {

    /**
     * 是否显示过
     */
    public boolean wasShown;

    /**
     * 是否显示
     */
    public boolean isShow;

    /**
     * 是否点击过
     */
    public boolean wasClicked;

    /**
     * Not read or written by the methods here.
     */
    public int mode = 0;

    /**
     * 展现时间戳
     */
    public long showTs;

    /**
     * 点击时间戳
     */
    public long clickTs;

    /**
     * Whether the click has been reported to the server yet.
     */
    public boolean clickReported;

    public String id;

    /**
     * Defaults to empty rather than null when the no-argument constructor is used.
     */
    public String target = "";

    /**
     * 频道名称
     */
    public String channel;

    /**
     * 对应tab名称
     */
    public String tab;

    public ShowRecord() {
    }

    public ShowRecord(String id, String target) {
        this.id = id;
        this.target = target;
    }

    /**
     * Returns 1 or 0 so the flag can go into JSON as a number.
     */
    public int isShow() {
        return isShow ? 1 : 0;
    }

    public void setShow(boolean isShow) {
        this.isShow = isShow;
    }

    /**
     * 0 means not shown, 1 shown, 2 shown and clicked; wasClicked alone still gives 0.
     */
    public int getShowState() {
        if (wasShown) {
            if (wasClicked) {
                return 2;
            }
            return 1;
        }
        return 0;
    }

    public void setWasShown(boolean wasShown) {
        this.wasShown = wasShown;
    }

    public JSONObject toJson() {
        JSONObject result = new JSONObject();
        try {
            result.put("", id);
            result.put("show", isShow());
            result.put("", getShowState());
            result.put("show_ts", showTs);
            result.put("", clickTs);
            result.put("target", target);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return result;
    }
}
