/*
 * Request body that stores the constructor's latitude and longitude unchanged and sends them under
 * the keys lat and lng.
 */
package com.lorvidor.elvetor.param.req;

import com.google.gson.annotations.SerializedName;

public class FeedFetchUsersReq {

    @SerializedName(value = "lat")
    private double lat;

    @SerializedName(value = "lng")
    private double lng;

    public FeedFetchUsersReq(double latitude, double longitude) {
        lat = latitude;
        lng = longitude;
    }
}
