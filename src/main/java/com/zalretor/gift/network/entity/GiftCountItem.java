package com.zalretor.gift.network.entity;

/** One send-count option of the gift panel ("default_count" in GiftResp): a label and a count. */
public class GiftCountItem {
    private String name;
    private int count;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
