/*
 * Holds one page of entries from "offline_gifts" plus an int "has_more" paging flag; the list is
 * null until set or parsed.
 */
package com.lorvidor.elvetor.chatgroup.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class OfflineGiftsInfo {

    @SerializedName("has_more")
    private int has_more;
    @SerializedName("offline_gifts")
    private List<GiftInfo> offline_gifts;

    public int getHas_more() {
        return has_more;
    }

    public void setHas_more(int has_more) {
        this.has_more = has_more;
    }

    public List<GiftInfo> getOffline_gifts() {
        return offline_gifts;
    }

    public void setOffline_gifts(List<GiftInfo> offline_gifts) {
        this.offline_gifts = offline_gifts;
    }
}
