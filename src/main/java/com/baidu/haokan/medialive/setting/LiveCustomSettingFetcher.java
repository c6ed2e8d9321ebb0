/*
 * Fetcher for the custom-setting service: createService builds a new LiveCustomSettingServiceImpl
 * on each call and never throws the declared ServiceNotFoundException despite its signature.
 */
package com.baidu.haokan.medialive.setting;

import com.baidu.pyramid.runtime.service.ServiceNotFoundException;
import com.baidu.pyramid.runtime.service.a_2;
import com.baidu.searchbox.live.interfaces.service.LiveCustomSettingService;

public class LiveCustomSettingFetcher extends a_2<LiveCustomSettingService> {

    public LiveCustomSettingFetcher() {
    }

    @Override
    public LiveCustomSettingService createService() throws ServiceNotFoundException {
        return new LiveCustomSettingServiceImpl();
    }
}
