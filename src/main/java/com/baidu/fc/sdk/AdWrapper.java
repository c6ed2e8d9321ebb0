/*
 * Wraps either a VideoAd or a plain empty ad model behind one set of accessors; wrap sets exactly
 * one of the two fields.
 */
package com.baidu.fc.sdk;

public class AdWrapper {
    public AdBaseModel model;
    public VideoAd videoModel;

    public boolean isVideo() {
        return videoModel != null && videoModel.isVideo();
    }

    /**
     * The video accessors fall back to null, or 0 for duration, when the wrapper holds a plain
     * model.
     */
    public String videoUrl() {
        return videoModel != null ? videoModel.videoUrl() : null;
    }

    public String videoCover() {
        return videoModel != null ? videoModel.videoCover() : null;
    }

    public long duration() {
        return videoModel != null ? videoModel.duration() : 0;
    }

    public String title() {
        return videoModel != null ? videoModel.title() : null;
    }

    public AdBaseModel getRawModel() {
        return videoModel != null ? videoModel.getModel() : this.model;
    }

    /**
     * A VideoAd is wrapped even if it is also empty; otherwise only empty ads are wrapped and
     * anything else yields null. model must not be null, since isEmptyAd is called on it.
     */
    public static AdWrapper wrap(AdBaseModel model) {
        if (model instanceof VideoAd) {
            return new AdWrapper((VideoAd) model);
        }
        if (model.isEmptyAd()) {
            return new AdWrapper(model);
        }
        return null;
    }

    private AdWrapper(AdBaseModel model) {
        this.model = model;
    }

    private AdWrapper(VideoAd ad) {
        this.videoModel = ad;
    }

}
