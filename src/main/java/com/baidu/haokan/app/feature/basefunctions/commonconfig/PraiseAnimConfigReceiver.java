/*
 * Drives PraiseManager from config. apply passes the delivered URL to updatePraise, and reset
 * passes null through the same method.
 */
package com.baidu.haokan.app.feature.basefunctions.commonconfig;

import com.baidu.haokan.praiseanim.download.PraiseManager;

public class PraiseAnimConfigReceiver extends ConfigHandler {
    public final CommonConfigDispatcher dispatcher;

    public PraiseAnimConfigReceiver(CommonConfigDispatcher dispatcher) {
        this.dispatcher = dispatcher;
    }

    @Override
    public void reset() {
        // A fresh PraiseManager is built on each call, so no instance is kept between reset and
        // apply.
        new PraiseManager().updatePraise(null);
    }

    @Override
    public void apply(String url) {
        new PraiseManager().updatePraise(url);
    }
}
