package com.baidu.haokan.medialive.event;

import com.baidu.searchbox.live.interfaces.service.EventDispatcherService;

/**
 * The host's event dispatcher for the live plug-in (the plug-in, which would call it, is not in the app).
 */
public class EventDispatcherServiceImpl implements EventDispatcherService {
}
