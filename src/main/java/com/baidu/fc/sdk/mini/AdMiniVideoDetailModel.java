/*
 * Parses and validates the ad model for the mini-video detail page. parseContent reads the
 * content's "video" object into mVideo. checkDataValid rejects the model when that object is
 * missing or has no video URL. The video accessors read mVideo directly, so they need parseContent
 * to have succeeded first.
 */
package com.baidu.fc.sdk.mini;

import android.text.TextUtils;

import com.baidu.fc.sdk.AdBaseModel;
import com.baidu.fc.sdk.AdVideoInfo;
import com.baidu.fc.sdk.VideoAdInfo;
import com.baidu.fc.sdk.business.ParseError;

import java.io.Serializable;
import java.util.List;

import org.json.JSONObject;

/**
 * 迷你视频详情页广告数据解析model
 *
 */
public class AdMiniVideoDetailModel extends AdBaseModel implements VideoAdInfo, Serializable {
    public AdVideoInfo mVideo;

    public AdMiniVideoDetailModel(int type, JSONObject origin, String tplName, String noAdTag) {
        super(type, origin, tplName, noAdTag);
    }

    /**
     * {@inheritDoc}
     */
    @Override public void checkDataValid() throws ParseError {
        super.checkDataValid();
        // Code 4 is the same code parseContent uses for a missing video object, and code 26 covers
        // a parsed video with no URL. Unlike AdMiniVideoModel, this model accepts an empty cover.
        if (mVideo == null) {
            throw ParseError.contentError(4, mTplName);
        }
        if (TextUtils.isEmpty(mVideo.videoUrl)) {
            throw ParseError.contentError(26, mTplName);
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override public void parseContent(JSONObject content) throws ParseError {
        JSONObject video = null;
        // A null content and a content without a "video" object both fail with the same content
        // error code 4.
        video = content == null ? null : content.optJSONObject("video");
        if (video == null) {
            throw ParseError.contentError(4, mTplName);
        }
        mVideo = AdVideoInfo.parse(video);
    }

    @Override public AdBaseModel getRawModel() {
        return this;
    }

    @Override public final String videoUrl() {
        return mVideo.videoUrl;
    }

    @Override public String videoCover() {
        return mVideo.videoCover;
    }

    @Override public final long duration() {
        return mVideo.duration;
    }

    /**
     * Always returns null; this model parses no list of video ids.
     */
    public List<String> vids() {
        return null;
    }

    public boolean isWifiAutoPlay() {
        return mVideo.isWifiAutoPlay;
    }


    @Override public String title() {
        return mCommon.title;
    }

    public String landingUrl() {
        return mCommon.landingUrl;
    }

    /**
     * Always 0 for this model, whatever the parsed data holds.
     */
    public int saleType() {
        return 0;
    }
}
