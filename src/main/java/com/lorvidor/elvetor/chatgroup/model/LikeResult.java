/*
 * Holds one boolean read from the "result" JSON key; setResult returns this, so calls can be
 * chained.
 */
package com.lorvidor.elvetor.chatgroup.model;

import com.google.gson.annotations.SerializedName;

public class LikeResult {

    @SerializedName("result")
    private boolean result;

    public boolean isResult() {
        return result;
    }

    public LikeResult setResult(boolean result) {
        this.result = result;
        return this;
    }
}
