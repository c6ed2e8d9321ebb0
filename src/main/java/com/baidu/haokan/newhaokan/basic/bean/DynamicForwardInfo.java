/*
 * Builds a forwarded item's description from a JSON object by copying string fields one at a time
 * into public, serializable fields.
 */
package com.baidu.haokan.newhaokan.basic.bean;

import java.io.Serializable;

import org.json.JSONObject;

public class DynamicForwardInfo implements Serializable {
    public String avatar;
    public String type;
    public String ctime;
    public String thumbpic;
    public String cmd;
    public String channel;
    public String resourceId;
    public String title;
    public String url;
    public String nid;
    public String scheme;
    public String shoubaiH5Url;
    public String tplName;
    public String video_duration;
    public String pic_count;

    /**
     * Returns null for null input. optString turns non-string values into their text form, so a
     * numeric ctime of 12 becomes "12".
     */
    public static DynamicForwardInfo parseDynamicForwardInfo(JSONObject object) {
        if (object == null) {
            return null;
        }

        DynamicForwardInfo info = new DynamicForwardInfo();
        // The has check keeps a field null when its key is absent, instead of the empty string
        // optString would return.
        if (object.has("resource_id")) {
            info.resourceId = object.optString("resource_id");
        }
        if (object.has("title")) {
            info.title = object.optString("title");
        }
        if (object.has("url")) {
            info.url = object.optString("url");
        }
        if (object.has("cmd")) {
            info.cmd = object.optString("cmd");
        }
        if (object.has("avatar")) {
            info.avatar = object.optString("avatar");
        }

        if (object.has("thumbpic")) {
            info.thumbpic = object.optString("thumbpic");
        }
        if (object.has("channel")) {
            info.channel = object.optString("channel");
        }
        if (object.has("type")) {
            info.type = object.optString("type");
        }
        if (object.has("nid")) {
            info.nid = object.optString("nid");
        }
        if (object.has("video_duration")) {
            info.video_duration = object.optString("video_duration");
        }
        if (object.has("pic_count")) {
            info.pic_count = object.optString("pic_count");
        }
        if (object.has("ctime")) {
            info.ctime = object.optString("ctime");
        }
        if (object.has("tplName")) {
            info.tplName = object.optString("tplName");
        }
        // These two fields are read without a has check, so an absent scheme or shoubai_h5_url
        // yields "" rather than null.
        info.scheme = object.optString("scheme");
        info.shoubaiH5Url = object.optString("shoubai_h5_url");

        return info;
    }

}
