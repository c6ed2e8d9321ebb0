/*
 * Gson-mapped list of video ids, held as strings, plus a first-load flag; an absent "vids" key
 * leaves getVids() returning null.
 */
package com.lorvidor.elvetor.ui.feed.feedviewchat.pojo;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class VideoGetMsg {

    @SerializedName("is_first_load")
    private boolean is_first_load;
    @SerializedName("vids")
    private List<String> vids;

    public List<String> getVids() {
        return vids;
    }

    public boolean getIsFirstLoad() {
        return is_first_load;
    }
}
