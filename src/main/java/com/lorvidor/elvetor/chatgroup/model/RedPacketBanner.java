/*
 * Holds a list of RedPacketBannerItem entries under "items" and a long display_end_timestamp; no
 * unit is fixed for the timestamp, so it must be compared in whatever unit it arrives in.
 */
package com.lorvidor.elvetor.chatgroup.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class RedPacketBanner {

    @SerializedName("display_end_timestamp")
    private long display_end_timestamp;
    @SerializedName("items")
    private List<RedPacketBannerItem> items;

    public long getDisplay_end_timestamp() {
        return display_end_timestamp;
    }

    public void setDisplay_end_timestamp(long display_end_timestamp) {
        this.display_end_timestamp = display_end_timestamp;
    }

    public List<RedPacketBannerItem> getItems() {
        return items;
    }

    public void setItems(List<RedPacketBannerItem> items) {
        this.items = items;
    }

}
