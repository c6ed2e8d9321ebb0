/*
 * Ad model with one required image and optional video data. parseContent runs the parent's parsing
 * first, throws a content error with code 3 when image 0 is empty, and parses the "video" object
 * only if present.
 */
package com.baidu.fc.sdk;

import android.text.TextUtils;

import com.baidu.fc.sdk.business.ParseError;

import org.json.JSONObject;

public class VideoImageContent extends ContentAdModel {

    public String imageUrl;
    // 视频信息
    public AdVideoInfo videoInfo;

    public VideoImageContent(int tpl, JSONObject dataJson,
                                  String baseUrl, String pageId) {
        super(tpl, dataJson, baseUrl, pageId);
    }

    @Override
    public void parseContent(JSONObject dataJson) throws ParseError {
        super.parseContent(dataJson);
        imageUrl = getImage(0);
        if (TextUtils.isEmpty(imageUrl)) {
            throw ParseError.contentError(3, mTplName);
        }
        // A null dataJson or no "video" object leaves videoInfo null.
        JSONObject videoJson = dataJson == null ? null : dataJson.optJSONObject("video");
        if (videoJson != null) {
            videoInfo = AdVideoInfo.parse(videoJson);
        }
    }
}
