/*
 * Answers the live module's free-traffic question by reading the save-flow status from the shared
 * SaveFlowManager, using the application context rather than any caller's context.
 */
package com.baidu.haokan.medialive.setting;

import com.baidu.haokan.Application;
import com.baidu.haokan.external.saveflow.SaveFlowManager;
import com.baidu.searchbox.live.interfaces.service.LiveCustomSettingService;

public class LiveCustomSettingServiceImpl implements LiveCustomSettingService {

    @Override
    public boolean isFreeTrafficMode() {
        return SaveFlowManager.getInstance().getSaveFlowStatus(Application.get());
    }


}
