/*
 * Ad model placed at a start time in video playback. Parsing requires a first image and an
 * ad_with_content object, from which it reads start_time and recommend_tag. Ordering, equality and
 * hash code all use only mStartTime. Sorting therefore orders hooks by time, and a set treats two
 * hooks with the same start time as duplicates.
 */
package com.baidu.fc.sdk;

import android.text.TextUtils;

import com.baidu.fc.sdk.business.ParseError;

import java.io.Serializable;

import org.json.JSONObject;

public class AdVideoHookModel extends AdBaseModel implements Serializable,
        Comparable<AdVideoHookModel> {

    public static final long serialVersionUID = 1L;
    public String imageUrl;
    public int mStartTime;
    // 卡点广告接收推荐数据
    public String mRecommendTag;

    public AdVideoHookModel(int slotType, JSONObject ad, String templateName,
                            String templateUrl) {
        super(slotType, ad, templateName, templateUrl);
    }

    @Override
    public void parseContent(JSONObject adSrcData) throws ParseError {
        imageUrl = getImage(0);

        // Missing first image aborts parsing before the content object is looked at.
        if (TextUtils.isEmpty(imageUrl)) {
            throw ParseError.contentError(3, mTplName);
        }

        final JSONObject adWithContent = adSrcData == null ? null : adSrcData
                .optJSONObject("ad_with_content");
        if (adWithContent == null) {
            throw ParseError.contentError(11, mTplName);
        }

        if (!TextUtils.isEmpty(adWithContent.optString("start_time"))) {
            // A non-numeric start_time makes Integer.valueOf throw NumberFormatException instead
            // of a ParseError. An absent one defaults to 0.
            mStartTime = Integer.valueOf(adWithContent.optString("start_time"));
        } else {
            mStartTime = 0;
        }
        // optString returns an empty string, not null, when recommend_tag is absent.
        mRecommendTag = adWithContent.optString("recommend_tag");
    }

    public void setStartTime(int startTime) {
        mStartTime = startTime;
    }

    @Override
    public int compareTo(AdVideoHookModel another) {
        // Uses direct comparison, so a start time of 5 against 10 returns -1.
        if (mStartTime > another.mStartTime) {
            return 1;
        } else if (mStartTime < another.mStartTime) {
            return -1;
        } else {
            return 0;
        }
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof AdVideoHookModel
                && this.mStartTime == ((AdVideoHookModel) o).mStartTime;
    }

    @Override
    public int hashCode() {
        return mStartTime;
    }

    @Override
    public AdBaseModel getRawModel() {
        return this;
    }
}
