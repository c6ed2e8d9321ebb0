/*
 * Holds a response's data value as a raw string; the field name already matches the key data.
 */
package com.zalretor.android.lib.core.base.param;

import com.google.gson.annotations.SerializedName;

public class RespData {
    private String data;

    @SerializedName("data")
    public void setData(String data) {
        this.data = data;
    }

    public String getData() {
        return data;
    }
}
