/*
 * Feed item of style VIDEOSET that fills its fields from a JSON object. initFromData reads each
 * key with opt methods, so absent keys give defaults instead of throwing, and it also keeps the
 * whole object as raw JSON text.
 */
package com.baidu.haokan.app.feature.index.entity;

import org.json.JSONException;
import org.json.JSONObject;

public class VideoSetEntity extends FeedEntity {

    public String coverSrc, rawJson, author, authorIcon, contentType, bs, videoSrc;
    public int num;

    public VideoSetEntity() {
        super(Style.VIDEOSET);
    }

    @Override
    public void initFromData(JSONObject data) throws JSONException {
        // A missing key yields a non-null default from optString rather than an exception, so
        // parsing continues past absent fields.
        setTitle(data.optString("title"));
        setUrl(data.optString("url"));
        setCoverSrc(data.optString("cover_src"));
        // An absent or non-numeric num becomes -1, so -1 marks an unknown count as distinct from
        // zero.
        setNum(data.optInt("num", -1));
        setContentType(data.optString("content_type"));
        setVideoSrc(data.optString("video_src"));
        setAuthor(data.optString("author"));
        setAuthorIcon(data.optString("author_icon"));
        // Serializes the whole input, so rawJson also keeps any keys not read above.
        setRawJson(data.toString());
        setVid(data.optString("vid"));
        setBs(data.optString("bs"));
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setCoverSrc(String coverSrc) {
        this.coverSrc = coverSrc;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public void setContentType(String contentType) {
        this.contentType = contentType;
    }

    public void setVideoSrc(String videoSrc) {
        this.videoSrc = videoSrc;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public void setAuthorIcon(String authorIcon) {
        this.authorIcon = authorIcon;
    }

    public void setRawJson(String rawJson) {
        this.rawJson = rawJson;
    }

    public void setVid(String vid) {
        this.vid = vid;
    }

    public void setBs(String bs) {
        this.bs = bs;
    }
}
