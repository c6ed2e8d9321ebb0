/*
 * Runs the base-class apply, then passes the config string to GuideConfigLoader.loadDataConfig,
 * which belongs to the login-guide logic package.
 */
package com.baidu.haokan.app.feature.basefunctions.commonconfig;

import com.baidu.haokan.newhaokan.logic.loginguide.GuideConfigLoader;

public class NewHaokanConfigListener extends ConfigHandler {

    final CommonConfigDispatcher dispatcher;

    public NewHaokanConfigListener(CommonConfigDispatcher dispatcher) {
        this.dispatcher = dispatcher;
    }

    @Override
    public void apply(String config) {
        super.apply(config);
        GuideConfigLoader.loadDataConfig(config);
    }


}
