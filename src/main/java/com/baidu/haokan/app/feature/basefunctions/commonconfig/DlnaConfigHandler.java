/*
 * Saves a non-empty config string through DlnaPlayer.saveConfig. A null or empty value is ignored
 * and no save call is made.
 */
package com.baidu.haokan.app.feature.basefunctions.commonconfig;

import android.text.TextUtils;

import com.baidu.haokan.app.hkvideoplayer.dlna.DlnaPlayer;

public class DlnaConfigHandler extends ConfigHandler {

    private final CommonConfigDispatcher dispatcher;

    public DlnaConfigHandler(CommonConfigDispatcher dispatcher) {
        this.dispatcher = dispatcher;
    }

    @Override
    public void apply(String value) {
        if (!TextUtils.isEmpty(value)) {
            DlnaPlayer.saveConfig(value);
        }
    }
}
