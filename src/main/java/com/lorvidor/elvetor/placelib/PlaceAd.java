package com.lorvidor.elvetor.placelib;

import com.bytedance.sdk.openadsdk.TTDrawFeedAd;

public class PlaceAd {
    private PlaybackCallbackParam adData;
    private Object adId;
    private boolean video;
    private AdPosition position;
    private TTDrawFeedAd ad;
    private String errorInfo;
    private boolean autoPlayNext;
    private String dispenseId;
    private Object placeId;
    private String extraInfo;

    public PlaybackCallbackParam getAdData() {
        return adData;
    }

    public Object getAdId() {
        return adId;
    }

    public boolean isVideo() {
        return video;
    }

    public AdPosition getPosition() {
        return position;
    }

    public TTDrawFeedAd getAd() {
        return ad;
    }

    public void setErrorInfo(String errorInfo) {
        this.errorInfo = errorInfo;
    }

    public boolean isAutoPlayNext() {
        return autoPlayNext;
    }

    public String getDispenseId() {
        return dispenseId;
    }

    public Object getPlaceId() {
        return placeId;
    }

    public void setExtraInfo(String extraInfo) {
        this.extraInfo = extraInfo;
    }
}
