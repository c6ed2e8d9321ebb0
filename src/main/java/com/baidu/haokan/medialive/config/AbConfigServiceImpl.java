/*
 * Answers every switch query with true, whatever key and default value the caller passes.
 */
package com.baidu.haokan.medialive.config;

import com.baidu.searchbox.live.interfaces.service.AbConfigService;

public class AbConfigServiceImpl implements AbConfigService {
    public AbConfigServiceImpl() {};
    @Override
    public boolean getSwitch(String key, boolean defaultValue) {
        return true;
    }
}
