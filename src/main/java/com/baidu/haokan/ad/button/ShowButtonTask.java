package com.baidu.haokan.ad.button;

import com.baidu.fc.sdk.ae;

/**
 * Posted through View.postDelayed, so it runs on the main thread 1000 ms after showAd.
 */
public class ShowButtonTask implements Runnable {
    public final AdButtonController controller;
    public final ae model;

    public ShowButtonTask(AdButtonController adButtonController, ae ad) {
        this.controller = adButtonController;
        this.model = ad;
    }

    @Override
    public void run() {
        AdButtonController.playColorIn(controller, model);
    }
}
