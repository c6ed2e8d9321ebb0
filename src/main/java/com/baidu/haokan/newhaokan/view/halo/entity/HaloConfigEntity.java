/*
 * Builds the halo feature's config from a JSON object and, while reading it, pushes the guide URL
 * and the publish switch to HaloPrefs. A key that is absent leaves its field at the Java default,
 * and nothing is written to HaloPrefs for it.
 */
package com.baidu.haokan.newhaokan.view.halo.entity;

import com.baidu.haokan.newhaokan.view.halo.permission.HaloPrefs;

import org.json.JSONObject;

public class HaloConfigEntity {

    /** 作者端第一次引导H5地址*/
    public String ruleUrl;
    /** 是否在视频页浮层显示入口 "1"显示，其它不显示*/
    public String haloPublish;
    /** 提示消失时间*/
    public long showSecond;

    public boolean ruleEnabled;
    public boolean secondEnabled;

    /**
     * Returns null for a null object. Fields are filled only for keys that exist, so a missing
     * show_second leaves showSecond at 0.
     */
    public static HaloConfigEntity parseJson(JSONObject json) {
        if (json == null) {
            return null;
        }
        HaloConfigEntity entity = new HaloConfigEntity();
        if (json.has("rule_url")) {
            entity.ruleUrl = json.optString("rule_url", "");
            // The prefs see the same value as the entity, so readers of HaloPrefs match this
            // object.
            HaloPrefs.setFirstGuideUrl(entity.ruleUrl);
        }
        if (json.has("halo_publish")) {
            entity.haloPublish = json.optString("halo_publish", "1");
            HaloPrefs.setPostingsSwitch(entity.haloPublish);
        }
        if (json.has("show_second")) {
            entity.showSecond = json.optLong("show_second", 0);
        }

        return entity;
    }

}
