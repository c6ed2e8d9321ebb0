/*
 * Holder for a single pcid value, which Gson maps from the JSON key "pcid".
 */
package com.lorvidor.elvetor.network;

import com.google.gson.annotations.SerializedName;

/**
 * origin pcid rsp.
 */
@Deprecated
public class OriginPcidRsp {
    @SerializedName("pcid")
    String pcid;

    public String getPcid() {
        return pcid;
    }

    /**
     * Returns this so calls can be chained.
     */
    public OriginPcidRsp setPcid(String pcid) {
        this.pcid = pcid;
        return this;
    }
}
