/*
 * Maps one video item of a search card from JSON onto fields declared here: template name, type,
 * title, cover, site logo, site name and VIP flag, publish-time text, duration, scheme links,
 * command, resource and vid. None of the fields inherited from MiniVideoEntity is read.
 */
package com.baidu.haokan.app.feature.search.entity;

import com.baidu.haokan.app.feature.minivideo.index.entity.MiniVideoEntity;

import org.json.JSONObject;

public class SearchVideoEntity extends MiniVideoEntity {
    public String tplname;
    public String videoType;
    public String videoTitle;
    public String coverUrl;

    public String siteLogo;
    public String siteName;
    public int siteVip;
    public String publishTime;
    public int duration;

    public String scheme;
    public String xcxScheme;
    public String resource;
    public String cmd;

    public String vid;

    /**
     * Always returns a new entity. With a null json every field keeps its default of null or 0;
     * otherwise missing keys become empty strings or 0.
     */
    public static SearchVideoEntity parse(JSONObject json) {
        SearchVideoEntity entity = new SearchVideoEntity();
        if (json != null) {
            entity.tplname = json.optString("tplName");
            entity.videoType = json.optString("type");
            entity.videoTitle = json.optString("title");
            entity.coverUrl = json.optString("cover_url");

            entity.siteLogo = json.optString("site_logo");
            entity.siteName = json.optString("site_name");
            entity.siteVip = json.optInt("site_vip");

            entity.publishTime = json.optString("publish_time_text");
            entity.duration = json.optInt("duration");

            entity.scheme = json.optString("scheme");
            entity.xcxScheme = json.optString("xcx_scheme");
            entity.cmd = json.optString("cmd");
            entity.resource = json.optString("resource");

            entity.vid = json.optString("vid");
        }
        return entity;
    }

}
