/*
 * Holds one response payload kept as a raw string.
 */
package com.lorvidor.elvetor.param;

import com.google.gson.annotations.SerializedName;

@Deprecated
public class RespData {
    /**
     * The field is named data, so the JSON key data binds to it by name.
     */
    private String data;

    // region getter、setter

    @SerializedName("data")
    public void setData(String data) {
        this.data = data;
    }

    public String getData() {
        return this.data;
    }
    
    // endregion
}
