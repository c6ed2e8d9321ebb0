/*
 * Parses one compilation ("topic") search result from a JSON object into display fields. The
 * fields are shared with the base search result and its video entity. Parsing runs the base class
 * first, then overwrites or adds fields read from the same object. Missing string keys come back
 * as empty strings from optString rather than null, so callers see "" for absent data.
 */
package com.baidu.haokan.app.feature.search;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 合集搜索结果
 *
 */
public class SearchCompilationsEntity extends SearchResultEntity {

    public static final String TYPE_SEARCH_VIDEO_TOPIC = "search_video_topic";

    public String image;
    public String mediaId;
    public String posterTagText;
    public String posterTagBg;
    public String thumbnails;
    public String videoCountText;
    public String topicId;// 专辑id
    public String readNum;
    public String playCount;
    public String playCountText;
    public String praiseNum;
    public String rid;
    public JSONObject extJson;// 后台传递字段，直接透传

    /**
     * Tags every instance as a compilations result, so code that branches on mResultType treats it
     * that way even before initFromData runs.
     */
    public SearchCompilationsEntity() {
        mResultType = TypeResult.COMPILATIONS;
    }

    @Override
    public void initFromData(JSONObject data) throws JSONException {
        // The base parse runs first, so any field also set below (title, url, vid and so on) ends
        // up with this method's value.
        super.initFromData(data);
        tplName = data.optString("tplName");
        title = data.optString("title");
        vEntity.cover_src = data.optString("cover_src");
        mediaId = data.optString("media_id");
        vEntity.duration = data.optString("duration");
        JSONObject tagObj = data.optJSONObject("tag");
        // The poster tag is read only when "tag" is a non-empty object; otherwise posterTagText
        // and posterTagBg stay null.
        if (tagObj != null && tagObj.length() > 0) {
            posterTagText = tagObj.optString("text");
            posterTagBg = tagObj.optString("color");
            if (TextUtils.isEmpty(posterTagBg)) {
                // A tag without a colour falls back to a fixed red background, so a tag given as
                // {"text":"Hot"} still gets a colour.
                posterTagBg = "#FF4141";
            }
        }
        url = data.optString("url");
        image = data.optString("img");
        thumbnails = data.optString("thumbnails");
        videoCountText = data.optString("video_num_text");
        vid = data.optString("vid");
        rid = data.optString("rid");
        topicId = data.optString("topic_id");
        vEntity.resource = data.optString("resource");
        leadText = data.optString("lead_text");
        vEntity.videoType = data.optString("video_type");
        vEntity.cmd = data.optString("cmd");
        readNum = data.optString("read_num");
        playCount = data.optString("playcnt");
        playCountText = data.optString("playcntText");
        praiseNum = data.optString("praiseNum");
        // optLong yields 0 when "commentCnt" is missing or not numeric.
        commentCount = data.optLong("commentCnt");
        extJson = data.optJSONObject("ext");
        // ext is set only when "ext" is an object; otherwise it keeps whatever value the base
        // parse left.
        if (extJson != null) {
            ext = extJson.toString();
        }

        if (data.has("tag_list")) {
            JSONObject tag_list = data.optJSONObject("tag_list");
            // A "tag_list" key that holds something other than an object is ignored, leaving
            // tagText and tagTextColor unchanged.
            if (tag_list != null) {
                tagText = tag_list.optString("text", "");
                tagTextColor = tag_list.optString("color");
            }
        }
    }
}
