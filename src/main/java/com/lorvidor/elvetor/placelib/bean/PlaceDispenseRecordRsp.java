/*
 * Gson-mapped record holding one int read from the JSON key disabled, left at 0 when absent.
 */
package com.lorvidor.elvetor.placelib.bean;

import com.google.gson.annotations.SerializedName;

public class PlaceDispenseRecordRsp {

    @SerializedName("disabled")
    private int disabled;

    public int getDisabled() {
        return disabled;
    }

    public void setDisabled(int disabled) {
        this.disabled = disabled;
    }
}
