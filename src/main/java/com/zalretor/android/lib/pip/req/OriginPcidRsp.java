/*
 * Holds a pcid read from or written to the JSON key "pcid"; the setter returns this so calls can
 * be chained.
 */
package com.zalretor.android.lib.pip.req;

import com.google.gson.annotations.SerializedName;

/**
 * Describe:新的pcid注册
 */
public class OriginPcidRsp {

    @SerializedName("pcid")
    String pcid;

    public String getPcid() {
        return pcid;
    }

    public OriginPcidRsp setPcid(String pcid) {
        this.pcid = pcid;
        return this;
    }
}
