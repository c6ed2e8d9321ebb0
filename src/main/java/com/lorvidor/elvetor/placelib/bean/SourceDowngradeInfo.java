/*
 * Gson-mapped pair of String ids plus an int type, read and written through plain accessors.
 */
package com.lorvidor.elvetor.placelib.bean;

import com.google.gson.annotations.SerializedName;

public class SourceDowngradeInfo {

    @SerializedName("app_id")
    private String app_id;
    @SerializedName("place_id")
    private String place_id;
    /**
     * No meaning for the type values is defined here; a missing key leaves it at 0.
     */
    @SerializedName("type")
    private int type;

    public String getApp_id() {
        return app_id;
    }

    public void setApp_id(String app_id) {
        this.app_id = app_id;
    }

    public String getPlace_id() {
        return place_id;
    }

    public void setPlace_id(String place_id) {
        this.place_id = place_id;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
