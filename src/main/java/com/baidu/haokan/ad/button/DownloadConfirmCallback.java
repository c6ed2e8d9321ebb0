package com.baidu.haokan.ad.button;

import com.baidu.fc.sdk.ae;
import com.baidu.fc.sdk.do_;
import com.baidu.fc.sdk.download.b;

/**
 * Keeps the ad given to setupButton, so a later showAd with another ad does not change what gN
 * passes on.
 */
public class DownloadConfirmCallback implements do_.a_2 {
    public final AdButtonController controller;
    public final ae model;

    public DownloadConfirmCallback(AdButtonController adButtonController, ae ad) {
        this.controller = adButtonController;
        this.model = ad;
    }

    @Override
    public boolean gN() {
        b.B(model);
        return false;
    }
}
