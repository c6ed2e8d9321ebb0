/*
 * Passes the payload to RedPacketRainManager.updateCloudControl unless UrlUtils.isEmpty reports it
 * empty.
 */
package com.baidu.haokan.app.feature.basefunctions.commonconfig;

import com.baidu.haokan.app.feature.huodong.hongbaorain.RedPacketRainManager;
import com.baidu.rm.utils.UrlUtils;

public class HongbaoRainConfigReceiver extends ConfigHandler {
    public final CommonConfigDispatcher dispatcher;

    public HongbaoRainConfigReceiver(CommonConfigDispatcher dispatcher) {
        this.dispatcher = dispatcher;
    }

    @Override
    public void apply(String hongbaoRainConfigJson) {
        // The if has no braces, so it guards only the next statement, and any added line needs
        // braces too.
        if (!UrlUtils.isEmpty(hongbaoRainConfigJson))
            RedPacketRainManager.updateCloudControl(hongbaoRainConfigJson);
    }
}
