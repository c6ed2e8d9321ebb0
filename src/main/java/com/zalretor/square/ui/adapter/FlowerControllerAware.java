package com.zalretor.square.ui.adapter;

import com.zalretor.square.ui.adapter.controller.FlowerController;

/**
 * A list adapter that keeps the flower controller of its list; the controller hands itself in.
 */
public interface FlowerControllerAware {
    void setFlowerController(FlowerController flowerController);
}
