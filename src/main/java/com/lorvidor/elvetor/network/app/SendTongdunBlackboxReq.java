/*
 * Request body pairing a device udid with a blackbox string; the blackbox field is serialized
 * under the JSON key blockbox_id.
 */
package com.lorvidor.elvetor.network.app;

import com.google.gson.annotations.SerializedName;

@Deprecated
public class SendTongdunBlackboxReq {

    @SerializedName("udid")
    private String udid;

    @SerializedName("blockbox_id")
    private String blackbox;

    public SendTongdunBlackboxReq(String udid, String blackbox) {
        this.udid = udid;
        this.blackbox = blackbox;
    }

    public SendTongdunBlackboxReq() {
    }
}
