package com.zalretor.gift;

/** What the place that opens the gift panel tells it: the scene code that gifts are sent from. */
public interface GiftParams {
    int getScene();
}
