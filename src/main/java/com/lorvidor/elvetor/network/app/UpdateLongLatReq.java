/*
 * Location update request body; longitude and latitude are sent as strings under the keys long and
 * lat, with an int under the key type.
 */
package com.lorvidor.elvetor.network.app;

import com.google.gson.annotations.SerializedName;

public class UpdateLongLatReq {

    @SerializedName("type")
    int _type;
    @SerializedName("long")
    String _long;
    @SerializedName("lat")
    String _lat;

    public UpdateLongLatReq() {
    }

    public UpdateLongLatReq(String longitude, String latitude, int type) {
        _long = longitude;
        _lat = latitude;
        _type = type;
    }
}
