/*
 * Request body for the latest-version check; pcId goes out under the JSON key pcid, while vcode
 * keeps its field name as key.
 */
package com.lorvidor.elvetor.network.app;

import com.google.gson.annotations.SerializedName;

@Deprecated
public class CheckLatestReq {

    @SerializedName("pcid")
    private String pcId;

    private String vcode;

    public CheckLatestReq(String pcId, String vcode) {
        this.pcId = pcId;
        this.vcode = vcode;
    }

    public CheckLatestReq() {
    }
}
