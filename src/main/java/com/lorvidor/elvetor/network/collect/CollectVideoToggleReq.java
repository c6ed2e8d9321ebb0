/*
 * Request body naming a video by vid, with the on flag sent for the collect toggle.
 */
package com.lorvidor.elvetor.network.collect;

import com.google.gson.annotations.SerializedName;

@Deprecated
public class CollectVideoToggleReq {
    @SerializedName("vid")
    private long vid;

    @SerializedName("on")
    private boolean on;

    public CollectVideoToggleReq(long vid, boolean on) {
        this.vid = vid;
        this.on = on;
    }

    public CollectVideoToggleReq(){}
}
