package com.baidu.haokan.medialive.setting;

import com.baidu.pyramid.runtime.service.ServiceNotFoundException;
import com.baidu.pyramid.runtime.service.ActivityCollector;
import com.baidu.searchbox.live.interfaces.service.LiveCustomSettingService;

/**
 * Supplies the LiveCustomSettingService; each createService call returns a new
 * LiveCustomSettingServiceImpl.
 */
public class LiveCustomSettingFetcher extends ActivityCollector<LiveCustomSettingService> {

    public LiveCustomSettingFetcher() {
    }

    @Override
    public LiveCustomSettingService createService() throws ServiceNotFoundException {
        return new LiveCustomSettingServiceImpl();
    }
}
