/*
 * Forwards the raw config value, including null or empty, to the CommonConfig singleton to parse
 * its continual autoplay settings.
 */
package com.baidu.haokan.app.feature.basefunctions.commonconfig;

public class CommandConfigHandler extends ConfigHandler {

    private final CommonConfigDispatcher dispatcher;

    public CommandConfigHandler(CommonConfigDispatcher dispatcher) {
        this.dispatcher = dispatcher;
    }

    @Override
    public void apply(String value) {
        CommonConfig.getInstance().parseContinualAutoplayConfig(value);
    }
}
