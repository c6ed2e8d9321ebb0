/*
 * Gson response: the default_count key fills the count options and the gifts key fills the gift
 * list. activity_text keeps its field name as its key. Any list whose key is absent stays null.
 */
package com.zalretor.gift.network.entity;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class GiftResp {

    private String activity_text;
    //默认礼物数选项
    @SerializedName("default_count")
    List<GiftCountItem> giftCountItems;
    //礼物列表
    @SerializedName("gifts")
    List<Gift> giftList;

    public List<GiftCountItem> getGiftCountItems() {
        return giftCountItems;
    }

    public void setGiftCountItems(List<GiftCountItem> giftCountItems) {
        this.giftCountItems = giftCountItems;
    }

    public List<Gift> getGiftList() {
        return giftList;
    }

    public void setGiftList(List<Gift> giftList) {
        this.giftList = giftList;
    }

    public String getActivity_text() {
        return activity_text;
    }
}
