/*
 * Response with one boolean result, which stays false when the key is missing.
 */
package com.lorvidor.elvetor.param.req;

import com.google.gson.annotations.SerializedName;

public class FeedResultRsp {

    @SerializedName(value = "result")
    private boolean result;

    public boolean isResult() {
        return result;
    }
}
