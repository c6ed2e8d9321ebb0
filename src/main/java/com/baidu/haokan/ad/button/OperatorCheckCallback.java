package com.baidu.haokan.ad.button;

import com.baidu.fc.sdk.ae;
import com.baidu.fc.sdk.do_;
import com.baidu.fc.sdk.download.b;

/**
 * Same body as DownloadConfirmCallback. Keeps the ad given to setupButton for the operator-check
 * downloader.
 */
public class OperatorCheckCallback implements do_.a_2 {
    public final AdButtonController controller;
    public final ae model;

    public OperatorCheckCallback(AdButtonController adButtonController, ae ad) {
        this.controller = adButtonController;
        this.model = ad;
    }

    @Override
    public boolean gN() {
        b.B(model);
        return false;
    }
}
