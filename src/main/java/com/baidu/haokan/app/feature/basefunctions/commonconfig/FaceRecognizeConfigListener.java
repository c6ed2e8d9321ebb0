/*
 * Config handler that passes the raw body string, unparsed, to FaceRecognizeConfig.saveFaceSwitch,
 * which does any parsing and storing.
 */
package com.baidu.haokan.app.feature.basefunctions.commonconfig;

import com.baidu.haokan.app.hkvideoplayer.facerecognize.FaceRecognizeConfig;

public class FaceRecognizeConfigListener extends ConfigHandler {
    public FaceRecognizeConfigListener(CommonConfigDispatcher dispatcher) {
        this.dispatcher = dispatcher;
    }

    private final CommonConfigDispatcher dispatcher;

    @Override
    public void apply(String body) {
        FaceRecognizeConfig.saveFaceSwitch(body);
    }


}
