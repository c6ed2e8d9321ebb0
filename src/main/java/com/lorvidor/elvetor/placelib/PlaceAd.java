/*
 * Holds one ad's data for the placement code: its playback parameters, ids, position, the
 * network's ad object and flags, all read through getters. Only errorInfo and extraInfo can be
 * assigned, through their setters, and neither has a getter here.
 */
package com.lorvidor.elvetor.placelib;

import com.lorvidor.dfn.sdk.ad.PlaybackCallbackParam;

public class PlaceAd {
    private PlaybackCallbackParam adData;
    private String adId;
    private boolean video;
    private AdPosition position;
    /** The ad network's own ad object (its type depends on the network). */
    private Object ad;
    private String errorInfo;
    private boolean autoPlayNext;
    private String dispenseId;
    /**
     * placeId is typed Object, so a caller must check and cast it before use.
     */
    private Object placeId;
    private String extraInfo;

    public PlaybackCallbackParam getAdData() {
        return adData;
    }

    public String getAdId() {
        return adId;
    }

    public boolean isVideo() {
        return video;
    }

    public AdPosition getPosition() {
        return position;
    }

    public Object getAd() {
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
