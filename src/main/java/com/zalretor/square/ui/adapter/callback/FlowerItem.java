package com.zalretor.square.ui.adapter.callback;

/**
 * A row that shows the flower of its post; leaving the screen ends its pending flower.
 */
public interface FlowerItem {
    void resetFlower();
}
