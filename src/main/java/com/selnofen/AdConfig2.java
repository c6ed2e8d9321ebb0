/*
 * Turns an ad-configuration JSON object into plain data holders: a list of ad providers and a list
 * of page configurations. Each page configuration holds one ad space, which holds ad units, and a
 * unit may carry custom content. fromJson fills the providers and page configurations and hands
 * each "ad" object to AdSpace.fromJson, which parses the units and their custom content. Missing
 * values become defaults rather than errors, so parsing never fails on absent keys or non-object
 * array elements.
 */
package com.selnofen;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public final class AdConfig2 {
    /**
     * Null when the input has no "providers" array; otherwise holds one entry per array element,
     * in array order.
     */
    public List<AdProvider> providers;
    /**
     * Null when the input has no "configs" array; otherwise holds one PageConfig per element, in
     * order.
     */
    public List<PageConfig> configs;

    /**
     * 解析广告信息
     *
     * @param datas ad json
     * @return 广告配置信息
     */
    public static AdConfig2 fromJson(JSONObject datas) {
        // Returned even for null input, so callers always get an object, but its two lists may
        // still be null.
        AdConfig2 config = new AdConfig2();
        if (datas != null) {
            JSONArray provides = datas.optJSONArray("providers");
            if (provides != null) {
                List<AdProvider> providers = new ArrayList<AdProvider>();
                for (int i = 0; i < provides.length(); i++) {
                    JSONObject p = provides.optJSONObject(i);

                    // A non-object element still yields an AdProvider with ints 0 and strings
                    // null, so list positions stay aligned with the JSON array.
                    AdProvider provide = new AdProvider();
                    if (p != null) {
                        // optInt and optString fall back to 0 and an empty string when a key is
                        // missing.
                        provide.id = p.optInt("id");
                        provide.providerType = p.optInt("provider");
                        provide.name = p.optString("name");
                        provide.appId = p.optString("app_id");
                        provide.appKey = p.optString("app_key");
                    }
                    providers.add(provide);
                }
                config.providers = providers;
            }


            JSONArray configArr = datas.optJSONArray("configs");
            if (configArr != null) {
                List<PageConfig> c = new ArrayList<PageConfig>();
                for (int i = 0; i < configArr.length(); i++) {
                    JSONObject p = configArr.optJSONObject(i);
                    PageConfig pageConfig = new PageConfig();
                    if (p != null) {
                        pageConfig.page = p.optString("page");
                        pageConfig.type = p.optString("type");
                        // A missing or non-object "ad" value still produces an AdSpace, but its
                        // units stay null.
                        pageConfig.ad = PageConfig.AdSpace.fromJson(p.optJSONObject("ad"));
                    }
                    c.add(pageConfig);
                }
                config.configs = c;
            }

        }
        return config;
    }

    public static final class PageConfig {
        public String page;
        public String type;
        public AdSpace ad;

        public static final class AdSpace {
            public int id;
            public int refreshInterval;
            public List<AdUnit> units;
            public String name;

            public static AdSpace fromJson(JSONObject obj) {
                AdSpace ad = new AdSpace();
                if (obj != null) {
                    ad.id = obj.optInt("id");
                    ad.name = obj.optString("name");
                    ad.refreshInterval = obj.optInt("refresh_interval");

                    JSONArray uArr = obj.optJSONArray("units");
                    // units becomes an empty list, not null, when obj exists but has no "units"
                    // array; it is null only when obj itself is null.
                    List<AdUnit> units = new ArrayList<AdUnit>();
                    if (uArr != null) {
                        for (int i = 0; i < uArr.length(); i++) {
                            JSONObject unit_obj = uArr.optJSONObject(i);
                            AdUnit unit = new AdUnit();
                            if (unit_obj != null) {
                                unit.id = unit_obj.optInt("id");
                                unit.name = unit_obj.optString("name");
                                unit.type = unit_obj.optInt("type");
                                unit.providerId = unit_obj.optInt("provider_id");
                                unit.placementId = unit_obj.optString("placement_id");
                                unit.placementType = unit_obj.optInt("placement_type");
                                // 自定义广告模块
                                if (unit_obj.has("custom")) {
                                    JSONObject custom_obj = unit_obj.optJSONObject("custom");
                                    AdUnit.CustomContent custom = new AdUnit.CustomContent();
                                    if (custom_obj != null) {
                                        custom.id = custom_obj.optInt("id");
                                        custom.name = custom_obj.optString("name");
                                        custom.contentType = custom_obj.optInt("content_type");
                                        custom.contentUrl = custom_obj.optString("content_url");
                                        custom.jumpType = custom_obj.optInt("jump_type");
                                        custom.jumpUrl = custom_obj.optString("jump_url");
                                        custom.duration = custom_obj.optInt("duration");
                                        custom.showUrl = custom_obj.optString("show_url");
                                        custom.clickUrl = custom_obj.optString("click_url");
                                    }
                                    unit.custom = custom;
                                }
                            }
                            units.add(unit);
                        }
                    }
                    ad.units = units;
                }
                return ad;
            }

            /**
             * After fromJson, note, extra, flags, priority and weight keep their defaults (null or
             * 0), because the parser never reads them.
             */
            public static final class AdUnit {
                public int id;
                public String name;
                public int type;
                public int providerId;
                public String placementId;
                public int placementType;
                public String note;
                public String extra;
                public CustomContent custom;
                public int flags;
                public int priority;
                public int weight;

                public static final class CustomContent {
                    public int id;
                    public String name;
                    public int contentType;
                    public String contentUrl;
                    public int jumpType;
                    public String jumpUrl;
                    public int duration;
                    public String showUrl;
                    public String clickUrl;
                }

            }
        }
    }

    public static final class AdProvider {
        public int id;
        public int providerType;
        public String name;
        public String appId;
        public String appKey;
    }

}
