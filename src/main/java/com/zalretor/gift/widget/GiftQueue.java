package com.zalretor.gift.widget;

import com.zalretor.gift.network.entity.GiftBean;

import java.util.List;

/** A queue of received gifts waiting for their turn on screen. */
public interface GiftQueue {
    void loadGift(GiftBean gift);

    GiftBean getGift();

    List<GiftBean> getData();

    void clearData();

    void cancelGift();
}
