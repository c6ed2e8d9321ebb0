/*
 * Runnable that showAd posts 1000 ms after showing mid-state colors; it starts the color-in
 * animation with the ad it was built with.
 */
package com.baidu.haokan.ad.button;

import com.baidu.fc.sdk.AdBaseModel;

public class ShowButtonTask implements Runnable {
    public final AdButtonController controller;
    public final AdBaseModel model;

    public ShowButtonTask(AdButtonController adButtonController, AdBaseModel ad) {
        this.controller = adButtonController;
        this.model = ad;
    }

    @Override
    public void run() {
        AdButtonController.playColorIn(controller, model);
    }
}
