package com.baidu.haokan.medialive.ar;

import com.baidu.searchbox.live.interfaces.service.ArConfigService;

/**
 * The host's AR configuration for the live plug-in (the plug-in, which would call it, is not in the app).
 */
public class ArConfigServiceImpl implements ArConfigService {
}
