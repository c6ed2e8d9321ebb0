package com.lorvidor.dfn.sdk.bean.ad;

import org.json.JSONArray;

public class AdBean {
    private long timeout;
    private int requestTime;
    private String imageUrl;
    private CharSequence adId;
    private String creativeId;
    private int actionType;
    private String landingUrl;
    private String impUrl;
    private String originImpUrl;
    private JSONArray missQs;
    private Object landingExtra;
    private Object trackExtra;

    public long getTimeout() {
        return timeout;
    }

    public int getRequestTime() {
        return requestTime;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public CharSequence getAdId() {
        return adId;
    }

    public String getCreativeId() {
        return creativeId;
    }

    public int getActionType() {
        return actionType;
    }

    public String getLandingUrl() {
        return landingUrl;
    }

    public String getImpUrl() {
        return impUrl;
    }

    public String getOriginImpUrl() {
        return originImpUrl;
    }

    public JSONArray getMissQs() {
        return missQs;
    }

    public Object getLandingExtra() {
        return landingExtra;
    }

    public Object getTrackExtra() {
        return trackExtra;
    }
}
