package com.zalretor.square.ui.adapter;

import com.zalretor.square.ui.adapter.controller.FlowerController;

/**
 * The square adapter's flower side: the controller it keeps, and the post ids the controller
 * looks rows up by.
 */
public interface FlowerCallback extends FlowerControllerAware, PostIdProvider {
    FlowerController getFlowerController();
}
