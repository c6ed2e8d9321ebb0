/*
 * Request body that reports a push token and the name of its push platform under the keys
 * push_token and push_platform.
 */
package com.lorvidor.elvetor.network.app;

import com.google.gson.annotations.SerializedName;

@Deprecated
public class UpdatePushInfoReq {

    @SerializedName("push_token")
    private String pushToken;

    @SerializedName("push_platform")
    private String pushPlatform;

    public UpdatePushInfoReq(String pushToken, String pushPlatform) {
        this.pushToken = pushToken;
        this.pushPlatform = pushPlatform;
    }

    public UpdatePushInfoReq() {
    }
}
