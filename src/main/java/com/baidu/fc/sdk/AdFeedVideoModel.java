/*
 * Holds a feed video ad's playback settings, read from the "video" object of the ad content JSON,
 * plus an optional float-window action read from "floatWindow". The constructor sets defaults, and
 * template 13 turns off the mute button and the tail frame. parseContent fills the fields.
 * checkDataValid runs the parent checks, then requires a video URL and a cover, then validates the
 * float window when one is present. Parceling carries only the template type, raw JSON, pid and
 * extra parameter, and CREATOR rebuilds the model through the constructor. A show is reported at
 * most once per instance; when recommend is set, the report carries the up and down ad intervals.
 */
package com.baidu.fc.sdk;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.baidu.fc.sdk.business.ParseError;

import java.io.Serializable;
import java.util.List;

import org.json.JSONObject;

public class AdFeedVideoModel extends AbstractAdModel3 implements Parcelable, AdIntervalConfig, VideoAdInfo , Serializable{
    public String videoUrl;
    public String videoCover;
    /**
     * Length as read from the "duration" key; it falls back to 15 when that key is missing.
     */
    public long duration;
    public int coverWidth;
    public int coverHeight;

    public int verticalPlayerEnlargeTime;
    public String verticalVideoPoster;
    public double verticalPlayerRatio;
    public int verticalPlayerFloatScrollDelay;
    public int verticalAutoUpGlideTime;

    public boolean showVideoTitle;
    public boolean isWifiAutoPlay;//是否wifi下自动播放，否则点击播放

    public boolean hasJumpToDetail = false; // 模板中有跳转到详情页操作行为摘要
    public boolean hasOperateButtonClick;  // 模板中有按钮按键点击行为摘要

    /**
     * The up and down intervals are filled only through the setters. They are sent as strings in
     * the show report when the ad is recommended, and they are not written to the parcel.
     */
    public int mUpAdInterval;

    public int mDownAdInterval;

    public boolean mHideMuteBtn = false; //隐藏声音按钮,默认false
    public boolean mHideVideoviewOnComplete = false;  //播放完成后隐藏（内插）视频画面，默认false
    public boolean mShowTailFrameOnComplete = true;   //播放完成后展现尾帧，默认true
    public boolean hasClickToBlockAutoPlay = false;

    /**
     * Null when the content has no usable "floatWindow" entry; checkDataValid skips validation in
     * that case.
     */
    public AdActionInfo floatWindow;
    public AdFeedVideoModel(int template, JSONObject rawData, String pid, String extraParam) {
        super(template, rawData, pid, extraParam);
        hasJumpToDetail = false;
        hasOperateButtonClick = false;

        if (isSoftVideoType(template)) {
            //软视频类型没有声音按钮，播放完成后不展现尾帧，直接隐藏播放view
            mHideMuteBtn = true;
            mShowTailFrameOnComplete = false;
            mHideVideoviewOnComplete = true;
        }
    }

    @Override
    public void checkDataValid() throws ParseError {
        super.checkDataValid();
        // optString returns "" for a missing key, so a missing "url" or "cover" fails here rather
        // than in parseContent.
        if (TextUtils.isEmpty(videoUrl)) {
            throw ParseError.contentError(26, mTplName);
        }
        if (TextUtils.isEmpty(videoCover)) {
            throw ParseError.contentError(27, mTplName);
        }

        checkFloatWindowDataValid(this.floatWindow);
    }

    @Override
    public void parseContent(JSONObject content) throws ParseError {
        // A null content and a missing or non-object "video" both fail with the same error code.
        JSONObject videoObject = content == null ? null : content.optJSONObject("video");
        if (videoObject == null) {
            throw ParseError.contentError(4, mTplName);
        }

        videoUrl = videoObject.optString("url");
        videoCover = videoObject.optString("cover");
        duration = videoObject.optLong("duration", 15);
        coverWidth = videoObject.optInt("cover_width");
        coverHeight = videoObject.optInt("cover_height");

        isWifiAutoPlay = videoObject.optBoolean("wifi_auto_play", false);
        showVideoTitle = videoObject.optBoolean("show_video_title", false);

        // Defaults used when keys are missing: enlarge time 500, float scroll delay 5, up-glide
        // time 500, poster "" and ratio 1.0.
        verticalPlayerEnlargeTime = videoObject.optInt("player_enlarge_time", 500);
        verticalPlayerFloatScrollDelay = videoObject.optInt("player_float_scroll_delay", 5);
        verticalAutoUpGlideTime = videoObject.optInt("auto_upglide_time", 500);
        verticalVideoPoster = videoObject.optString("poster", "");
        verticalPlayerRatio = videoObject.optDouble("player_ratio", 1.0);
        if(null == content) {
            throw ParseError.contentError(4, mTplName);
        }
        this.floatWindow=AdActionInfo.fromJson(content.optJSONObject("floatWindow"),this.common(),this.operator());
    }

    @Override
    public final String videoUrl() {
        return videoUrl;
    }

    @Override
    public String videoCover() {
        return videoCover;
    }

    @Override
    public final long duration() {
        return duration;
    }

    public boolean isWifiAutoPlay() {
        return isWifiAutoPlay;
    }

    public boolean showVideoTitle() {
        return showVideoTitle;
    }

    public int saleType() {
        return 0;
    }

    @Override
    public String title() {
        return common().title;
    }

    public List<String> vids() {
        return null;
    }

    public String landingUrl() {
        return common().landingUrl;
    }

    /**
     * Reads values in the same order writeToParcel writes them: an int, then three strings. Any
     * failure, such as malformed JSON, is rethrown as IllegalArgumentException.
     */
    public static final Parcelable.Creator<AdFeedVideoModel> CREATOR = new Parcelable.Creator<AdFeedVideoModel>() {
        @Override
        public AdFeedVideoModel createFromParcel(Parcel source) {
            try {
                int template = source.readInt();
                String content = source.readString();
                String pid = source.readString();
                String extraParam = source.readString();
                JSONObject rawData = new JSONObject(content);
                return new AdFeedVideoModel(template, rawData, pid, extraParam);
            } catch (Throwable e) {
                throw new IllegalArgumentException("invalid params");
            }
        }

        @Override
        public AdFeedVideoModel[] newArray(int size) {
            return new AdFeedVideoModel[size];
        }
    };
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must match createFromParcel. Fields set after construction, such as the
        // ad intervals, do not travel in the parcel.
        dest.writeInt(getType());
        dest.writeString(mCommon.rawJson.toString());
        dest.writeString(mCommon.pid);
        dest.writeString(mCommon.extraParam);
    }

    @Override
    public void notifyShow(String page) {
        // Recommended ads report their interval values; all others use the parent's show report.
        if (recommend) {
            notifyShow(page, getUpAdInterval(), getDownAdInterval());
        } else {
            super.notifyShow(page);
        }
    }

    public void notifyShow(String page, int upInterval, int downInterval) {
        // hasShown makes repeat calls no-ops, so only the first call sends a report.
        if (hasShown) {
            return;
        }
        hasShown = true;
        final AdEventReporter reporter = new AdEventReporter(this);
        // A non-empty getDaPage value replaces the page passed by the caller.
        reporter.reportShowWithParams(!TextUtils.isEmpty(getDaPage()) ? getDaPage() : page, String.valueOf(upInterval), String.valueOf(downInterval));
    }

    @Override
    public int getUpAdInterval() {
        return mUpAdInterval;
    }

    @Override
    public void setUpAdInterval(int mUpAdInterval) {
        this.mUpAdInterval = mUpAdInterval;
    }

    @Override
    public int getDownAdInterval() {
        return mDownAdInterval;
    }

    @Override
    public void setDownAdInterval(int mDownAdInterval) {
        this.mDownAdInterval = mDownAdInterval;
    }

    private void checkFloatWindowDataValid(AdActionInfo adActionInfo) {
        if(null == adActionInfo) {
            return;
        }
        adActionInfo.checkDataValid();
    }

    public boolean hideMuteBtn(){
        return mHideMuteBtn;
    }
    public boolean hideVideoviewOnComplete(){
        return mHideVideoviewOnComplete;
    }
    public boolean showTailFrameOnComplete(){
        return mShowTailFrameOnComplete;
    }

    private boolean isSoftVideoType(int type) {
        return type == 13;
    }
}
