/*
 * Mutable carrier of what a video share needs and what it produced: the video, its share texts and
 * link, the WeChat share type and mini-program config, an image given as a bitmap or as raw
 * thumbnail bytes, and a success flag. The text, link and config setters return this so they
 * chain; the rest return void. The static sentinels are single shared objects that callers compare
 * by identity, and NOT_INSTALLED is the very same object as WECHAT_NOT_INSTALLED. Calling setters
 * on a sentinel therefore changes it for every holder.
 */
package com.lorvidor.elvetor.feed.model;

import com.lorvidor.elvetor.libs.feed.pojo.GetShareInfoRsp.MiniProgramConfig;
import com.zalretor.login.wechat.WXShareManager.ShareType;

import android.graphics.Bitmap;
import com.zalretor.android.lib.core.base.param.feed.VideoData;

public class VideoShareResult {
    private VideoData videoData;
    private String title;
    private String subTitle;
    private String ab;
    private String baseUrl;
    private ShareType shareType;
    private MiniProgramConfig miniProgramConfig;
    /**
     * Starts false and changes only through setSuccess.
     */
    private boolean success;
    /**
     * Read by hasBitmap; thumbData is a separate byte form, and neither setter touches the other
     * field.
     */
    private Bitmap bitmap;
    private byte[] thumbData;

    /** The share could not start because WeChat is not installed. Compared by identity. */
    public static final VideoShareResult WECHAT_NOT_INSTALLED = new VideoShareResult();

    /** Nothing to share (no video). Compared by identity. */
    public static final VideoShareResult EMPTY = new VideoShareResult();

    public void setVideoData(VideoData videoData) {
        this.videoData = videoData;
    }

    public VideoData getVideoData() {
        return videoData;
    }

    /**
     * Builder-style setter: it returns this, so calls chain, e.g. new
     * VideoShareResult().setTitle(t).setSubTitle(s).setBaseUrl(u).
     */
    public VideoShareResult setAb(String ab) { this.ab = ab; return this; }
    public VideoShareResult setTitle(String title) { this.title = title; return this; }
    public VideoShareResult setSubTitle(String subTitle) { this.subTitle = subTitle; return this; }
    public VideoShareResult setBaseUrl(String baseUrl) { this.baseUrl = baseUrl; return this; }
    public VideoShareResult setMiniProgramConfig(MiniProgramConfig config) { this.miniProgramConfig = config; return this; }

    public String getTitle() {
        return title;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public String getAb() {
        return ab;
    }

    public String getBaseUrl() {
        return baseUrl;
    }

    /** Same result as {@link #WECHAT_NOT_INSTALLED}. */
    public static final VideoShareResult NOT_INSTALLED = WECHAT_NOT_INSTALLED;

    /**
     * Unlike the chained setters above, this returns void, so it cannot sit in a chain.
     */
    public void setShareType(ShareType shareType) {
        this.shareType = shareType;
    }

    public MiniProgramConfig getMiniProgramConfig() {
        return miniProgramConfig;
    }

    public ShareType getShareType() {
        return shareType;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public byte[] getThumbData() {
        return thumbData;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    /**
     * True once setBitmap has received a non-null bitmap; thumbnail bytes alone leave it false.
     */
    public boolean hasBitmap() {
        return bitmap != null;
    }

    public void setThumbData(byte[] thumbData) {
        this.thumbData = thumbData;
    }
}
