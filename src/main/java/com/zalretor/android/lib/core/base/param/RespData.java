package com.zalretor.android.lib.core.base.param;

import com.google.gson.a.c;

public class RespData {
    private String data;

    /**
     * The annotation sits on the setter rather than on the field.
     */
    @c(a = "data")
    public void setData(String data) {
        this.data = data;
    }

    public String getData() {
        return data;
    }
}
