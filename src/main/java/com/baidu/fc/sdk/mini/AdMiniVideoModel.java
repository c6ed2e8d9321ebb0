/*
 * Feed-side mini-video ad model built on MiniAdBase. parseContent turns the content's "video"
 * object into mVideo. After the base checks, checkDataValid requires that object plus a non-empty
 * video URL and a non-empty cover. The accessors read mVideo and common() without null checks, so
 * they rely on parsing having succeeded.
 */
package com.baidu.fc.sdk.mini;

import android.text.TextUtils;

import com.baidu.fc.sdk.AdVideoInfo;
import com.baidu.fc.sdk.VideoAdInfo;
import com.baidu.fc.sdk.business.ParseError;

import java.io.Serializable;
import java.util.List;

import org.json.JSONObject;

public class AdMiniVideoModel extends MiniAdBase implements VideoAdInfo, Serializable {
    public AdVideoInfo mVideo;

    public AdMiniVideoModel(int type, JSONObject origin, String tplName, String noAdTag) {
        super(type, origin, tplName, noAdTag);
    }

    /**
     * {@inheritDoc}
     */
    @Override public void checkDataValid() throws ParseError {
        super.checkDataValid();
        if (mVideo == null) {
            throw ParseError.contentError(4, mTplName);
        }
        if (TextUtils.isEmpty(mVideo.videoUrl)) {
            throw ParseError.contentError(26, mTplName);
        }
        // Codes 4, 26 and 27 tell apart a missing video, a missing URL and a missing cover. The
        // cover checked here is the URL AdFeedMiniImageView loads into its images.
        if (TextUtils.isEmpty(mVideo.videoCover)) {
            throw ParseError.contentError(27, mTplName);
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override public void parseContent(JSONObject content) throws ParseError {
        JSONObject video = null;
        // A missing content and a missing "video" object fail alike with code 4.
        video = content == null ? null : content.optJSONObject("video");
        if (video == null) {
            throw ParseError.contentError(4, mTplName);
        }
        mVideo = AdVideoInfo.parse(video);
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
     * Always returns null; no list of video ids is parsed.
     */
    public List<String> vids() {
        return null;
    }

    public boolean isWifiAutoPlay() {
        return mVideo.isWifiAutoPlay;
    }

    @Override public String title() {
        return common().title;
    }

    public String landingUrl() {
        return common().landingUrl;
    }

    public int saleType() {
        return 0;
    }
}
