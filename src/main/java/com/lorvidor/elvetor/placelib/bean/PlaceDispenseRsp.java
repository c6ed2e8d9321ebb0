/*
 * Gson-mapped response wrapping one PlaceDispenseRecordRsp under the key record; the getter
 * returns null when the key is missing.
 */
package com.lorvidor.elvetor.placelib.bean;

import com.google.gson.annotations.SerializedName;

public class PlaceDispenseRsp {

    @SerializedName("record")
    private PlaceDispenseRecordRsp record;

    public PlaceDispenseRecordRsp getRecord() {
        return record;
    }

    public void setRecord(PlaceDispenseRecordRsp record) {
        this.record = record;
    }
}
