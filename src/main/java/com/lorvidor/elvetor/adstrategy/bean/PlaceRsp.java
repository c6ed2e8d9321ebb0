/*
 * Holds a parsed response with a total count and a list of RecordRsp entries; total comes from its
 * own key and is not derived from the list size.
 */
package com.lorvidor.elvetor.adstrategy.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class PlaceRsp {
    @SerializedName("total")
    private int total;
    @SerializedName("records")
    private List<RecordRsp>records;

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public List<RecordRsp> getRecords() {
        return records;
    }

    public void setRecords(List<RecordRsp> records) {
        this.records = records;
    }

    @Override
    public String toString() {
        // Prints records through each RecordRsp's own toString.
        return "PlaceRsp{" +
                "total=" + total +
                ", records=" + records +
                '}';
    }
}
