/*
 * Handles the "camera" secondary entry: the raw text is saved into four capture-related
 * preferences and then parsed as camera update data.
 */
package com.baidu.haokan.app.feature.basefunctions.commonconfig;

import com.baidu.minivideo.plugin.capture.UgcSharedPreferences;
import com.baidu.minivideo.third.capture.config.CameraUpdateParser;

import org.json.JSONException;

public class CameraConfigHandler extends ConfigHandler {
    final CommonConfigDispatcher dispatcher;

    public CameraConfigHandler(CommonConfigDispatcher commonConfigDispatcher) {
        this.dispatcher = commonConfigDispatcher;
    }

    @Override // com.baidu.haokan.app.feature.basefunctions.commonconfig.ConfigHandler
    public void apply(String value) {
        // All four setters get the same unparsed string before parsing starts, so the stored text
        // survives a parse failure below.
        UgcSharedPreferences.setCaptureConfig(value);
        UgcSharedPreferences.setCreatorCenterConfig(value);
        UgcSharedPreferences.setPhotoEffectConfig(value);
        UgcSharedPreferences.setCameraPermissionConfig(value);
        try {
            CameraUpdateParser.parseCamera(value);
        } catch (JSONException e) {
            // Only JSONException is caught here; any other exception escapes to
            // CommonConfigDispatcher.dispatch, which then calls this handler's onConfigError.
            e.printStackTrace();
        }
    }
}
