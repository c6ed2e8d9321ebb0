/*
 * Holds one splash-screen item, image or video, that may be an ad, and stores part of it through
 * LitePal. Fields marked with ignore stay in memory only, so the unmarked ones such as
 * splashImageId, showCount, alreadyAdFrequency and the two URL arrays are what LitePal can map to
 * the table. The content type drives isVideo and getAdUrl. isTopView combines isVideo with the
 * service type, a non-empty feedAD and a non-null AdFeedVideoModel. toString renders the main
 * fields as JSON-style text, using getArrayString for the URL arrays.
 */
package com.baidu.haokan.app.feature.splash.entity;

import android.text.TextUtils;

import com.baidu.fc.sdk.AdFeedVideoModel;
import com.baidu.haokan.external.kpi.KpiUtils;

import java.io.Serializable;

import org.litepal.annotation.Column;
import org.litepal.crud.DataSupport;

public class SplashImageEntity extends DataSupport implements Serializable {
    public static final long serialVersionUID = -9066567580177385965L;
    /**
     * Starts as "-1" until a real id is set. It has no ignore marker, so LitePal treats it as a
     * column.
     */
    public String splashImageId = "-1";
    @Column(ignore = true)
    public String mType = "";
    @Column(ignore = true)
    public String mImage = "";
    @Column(ignore = true)
    public String mJumpUrl = "";
    @Column(ignore = true)
    public String mDefaultUrl = "";
    @Column(ignore = true)
    public long mBegin = 0;
    @Column(ignore = true)
    public long mEnd = 0;
    @Column(ignore = true)
    public int mShowTime = 0;
    /**
     * Unlike the server settings around it, showCount has no ignore marker and is kept with the
     * row.
     */
    public int showCount = 0;
    @Column(ignore = true)
    public int mShowOrder = 0;
    @Column(ignore = true)
    public int mSkipAdvert = 0;
    @Column(ignore = true)
    public String mVideo = "";
    @Column(ignore = true)
    public int mContentType = SPLASH_CONTENT_TYPE_DEFAULT;
    @Column(ignore = true)
    public int mIsAd = 0; //广告标识
    @Column(ignore = true)
    public int mAdFrequency = 1; //默认1，广告出现频率
    public int alreadyAdFrequency = 0; //用于存放广告已经出现了几次
    /**
     * showUrl and clickUrl have no ignore marker, unlike the other ad fields. toString prints them
     * through getArrayString.
     */
    public String[] showUrl;
    public String[] clickUrl;
    @Column(ignore = true)
    public String serviceType;
    @Column(ignore = true)
    public String feedAD;
    /**
     * Only set from outside. isTopView needs it to be non-null.
     */
    @Column(ignore = true)
    public AdFeedVideoModel adFeedVideoModel;
    @Column(ignore = true)
    public boolean mIsAfdAD = false;
    @Column(ignore = true)
    public String imageCachePath;
    @Column(ignore = true)
    public boolean isShowSmallLogo = true;
    @Column(ignore = true)
    public String adBlockJs;
    @Column(ignore = true)
    public long realShowBeginTime;
    @Column(ignore = true)
    public String adFloatNotice;
    @Column(ignore = true)
    public long adFloatShowTime;

    public SplashImageEntity() {
    }

    public String getSplashImageId() {
        return splashImageId;
    }

    public void setSplashImageId(String splashImageId) {
        this.splashImageId = splashImageId;
    }

    public String getType() {
        return mType;
    }

    public void setType(String type) {
        this.mType = type;
    }

    public String getImage() {
        return mImage;
    }

    public void setImage(String image) {
        this.mImage = image;
    }

    public String getJumpUrl() {
        return mJumpUrl;
    }

    public void setJumpUrl(String jumpUrl) {
        this.mJumpUrl = jumpUrl;
    }

    public String getDefaultUrl() {
        return mDefaultUrl;
    }

    public void setDefaultUrl(String defUrl) {
        this.mDefaultUrl = defUrl;
    }

    public long getBegin() {
        return mBegin;
    }

    public void setBegin(long begin) {
        this.mBegin = begin;
    }

    public long getEnd() {
        return mEnd;
    }

    public void setEnd(long end) {
        this.mEnd = end;
    }

    public int getShowTime() {
        return mShowTime;
    }

    public void setShowTime(int mShowTime) {
        this.mShowTime = mShowTime;
    }

    public int getShowCount() {
        return showCount;
    }

    public void setShowCount(int showCount) {
        this.showCount = showCount;
    }

    public int getShowOrder() {
        return mShowOrder;
    }

    public void setShowOrder(int mShowOrder) {
        this.mShowOrder = mShowOrder;
    }

    public int getSkipAdvert() {
        return mSkipAdvert;
    }

    public void setSkipAdvert(int mSkipAdvert) {
        this.mSkipAdvert = mSkipAdvert;
    }

    public String getVideo() {
        return mVideo;
    }

    public void setVideo(String video) {
        this.mVideo = video;
    }

    public int getContentType() {
        return mContentType;
    }

    public void setContentType(int mContentType) {
        this.mContentType = mContentType;
    }

    public int getIsAd() {
        return mIsAd;
    }

    public void setIsAd(int isAd) {
        this.mIsAd = isAd;
    }

    /**
     * Only types 1 (full video) and 2 (half video) count. Type 3 and the default 4 are treated as
     * images.
     */
    public boolean isVideo() {
        return mContentType == SPLASH_CONTENT_TYPE_FULL_VIDEO
                || mContentType == SPLASH_CONTENT_TYPE_HALF_VIDEO;
    }

    public String[] getShowUrl() {
        return showUrl;
    }

    public void setShowUrl(String[] showUrl) {
        this.showUrl = showUrl;
    }

    public String[] getClickUrl() {
        return clickUrl;
    }

    public void setClickUrl(String[] clickUrl) {
        this.clickUrl = clickUrl;
    }

    public int getAdFrequency() {
        return mAdFrequency;
    }

    public void setAdFrequency(int adFrequency) {
        this.mAdFrequency = adFrequency;
    }

    public int getAlreadyAdFrequency() {
        return alreadyAdFrequency;
    }

    public void setAlreadyAdFrequency(int alreadyAdFrequency) {
        this.alreadyAdFrequency = alreadyAdFrequency;
    }

    /**
     * Reads the row id that LitePal assigned when the entity was saved.
     */
    public long getDbId() {
        return getBaseObjId();
    }

    /**
     * The id is cast to int before it is handed to LitePal, so only values within int range pass
     * through unchanged.
     */
    public void setDbId(long id) {
        assignBaseObjId((int) id);
    }

    /**
     * Picks the media URL by content type. Type 1 or 2 returns mVideo, so a half-video item
     * returns its video link. Type 3 or 4 returns mImage even when mVideo is filled in.
     */
    public String getAdUrl() {
        if (isVideo()) {
            return mVideo;
        } else {
            return mImage;
        }
    }

    /**
     * Builds a JSON-style list: null or empty input gives [], and {"a","b"} gives ["a","b"]. Each
     * element is wrapped in quotes as it stands, with a comma only between items, never after the
     * last one.
     */
    private StringBuilder getArrayString(String[] strings) {
        StringBuilder sb = new StringBuilder();
        sb.append("[");
        if (strings != null && strings.length > 0) {
            for (int i = 0; i < strings.length; i++) {
                sb.append("\"").append(strings[i]).append("\"");
                if (i != strings.length - 1) {
                    sb.append(",");
                }
            }
        }
        sb.append("]");
        return sb;
    }

    public String getImageCachePath() {
        return imageCachePath;
    }

    public void setImageCachePath(String imageCachePath) {
        this.imageCachePath = imageCachePath;
    }

    public String getServiceType() {
        return serviceType;
    }

    public void setServiceType(String mServiceType) {
        this.serviceType = mServiceType;
    }

    /**
     * True only for the exact service type "guide_login". TextUtils.equals treats a null
     * serviceType as not matching.
     */
    public boolean isGuideLogin() {
        return TextUtils.equals("guide_login", serviceType);
    }

    /**
     * All four conditions must hold: service type "top_view", a non-empty feedAD, a video content
     * type (1 or 2) and a non-null adFeedVideoModel. An image item with the top_view type still
     * returns false.
     */
    public boolean isTopView() {
        return TextUtils.equals("top_view", serviceType) &&
                !TextUtils.isEmpty(feedAD) && isVideo() && adFeedVideoModel != null;
    }

    public String getFeedAD() {
        return feedAD;
    }

    public void setFeedAD(String feedAD) {
        this.feedAD = feedAD;
    }

    public AdFeedVideoModel getAdFeedVideoModel() {
        return adFeedVideoModel;
    }

    public void setAdFeedVideoModel(AdFeedVideoModel adFeedVideoModel) {
        this.adFeedVideoModel = adFeedVideoModel;
    }

    public boolean isAfdAD() {
        return mIsAfdAD;
    }

    public void setAfdAD(boolean isAfdAD) {
        this.mIsAfdAD = isAfdAD;
    }

    public boolean isShowSmallLogo() {
        return isShowSmallLogo;
    }

    public void setShowSmallLogo(boolean showSmallLogo) {
        isShowSmallLogo = showSmallLogo;
    }

    public String getAdBlockJs() {
        return adBlockJs;
    }

    /**
     * Stores the script Base64-encoded, so getAdBlockJs returns the encoded text, not what was
     * passed in. Null or empty input, or an exception during encoding, leaves the previous value
     * in place rather than clearing it.
     */
    public void setAdBlockJs(String adBlockJs) {
        if (!TextUtils.isEmpty(adBlockJs)) {
            try {
                this.adBlockJs = KpiUtils.base64Encode(adBlockJs);
            } catch (Exception e) {
            }
        }
    }

    public long getRealShowBeginTime() {
        return realShowBeginTime;
    }

    public void setRealShowBeginTime(long realShowBeginTime) {
        this.realShowBeginTime = realShowBeginTime;
    }

    /**
     * True when adFloatNotice is neither null nor empty.
     */
    public boolean hasAdFloatNotice() {
        return !TextUtils.isEmpty(adFloatNotice);
    }

    public String getAdFloatNotice() {
        return adFloatNotice;
    }

    public void setAdFloatNotice(String adFloatNotice) {
        this.adFloatNotice = adFloatNotice;
    }

    public long getAdFloatShowTime() {
        return adFloatShowTime;
    }

    public void setAdFloatShowTime(long adFloatNoticeShowTime) {
        this.adFloatShowTime = adFloatNoticeShowTime;
    }

    /**
     * Builds the text by plain concatenation. The id, type, URLs, begin and end are wrapped in
     * quotes. Counts, flags and content type are written as bare numbers, and isShowSmallLogo is
     * written as 1 or 0. service_type, block_js and feedAD are appended without quotes.
     */
    @Override
    public String toString() {
        return "{" +
                "\"id\":" + "\"" + splashImageId + "\"," +
                "\"type\":" + "\"" + mType + "\"," +
                "\"image\":" + "\"" + mImage + "\"," +
                "\"jump_url\":" + "\"" + mJumpUrl + "\"," +
                "\"default\":" + "\"" + mDefaultUrl + "\"," +
                "\"begin\":" + "\"" + mBegin + "\"," +
                "\"end\":" + "\"" + mEnd + "\"," +
                "\"show_time\":" + mShowTime + "," +
                "\"show_count\":" + showCount + "," +
                "\"show_order\":" + mShowOrder + "," +
                "\"content_type\":" + mContentType + "," +
                "\"is_ad\":" + mIsAd + "," +
                "\"video\":" + "\"" + mVideo + "\"," +
                "\"skip_advert\":" + mSkipAdvert + "," +
                "\"show_url\":" + getArrayString(showUrl) + "," +
                "\"click_url\":" + getArrayString(clickUrl) + "," +
                "\"service_type\":" + serviceType + "," +
                "\"show_small_logo\":" + (isShowSmallLogo ? 1 : 0) + "," +
                "\"block_js\":" + adBlockJs + "," +
                "\"feedAD=\":" + feedAD +
                "}";
    }

    /**
     * Codes stored in mContentType. isVideo and getAdUrl treat 1 and 2 as video and every other
     * value as an image.
     */
    public static final int SPLASH_CONTENT_TYPE_FULL_VIDEO = 1;
    public static final int SPLASH_CONTENT_TYPE_HALF_VIDEO = 2;
    public static final int SPLASH_CONTENT_TYPE_FULL_IMAGE = 3;
    public static final int SPLASH_CONTENT_TYPE_DEFAULT = 4;
}
