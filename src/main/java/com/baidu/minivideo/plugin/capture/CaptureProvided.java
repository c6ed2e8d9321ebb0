package com.baidu.minivideo.plugin.capture;

import com.baidu.haokan.Application;
import com.facebook.drawee.backends.pipeline.Fresco;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * What the host provides to the capture plug-in: Fresco set up in the host's process, and the
 * last parameters of each call into the plug-in (by method name), which the plug-in reads when
 * the call arrives without them.
 */
public class CaptureProvided {
    private static final CaptureProvided INSTANCE = new CaptureProvided();
    private static final Map<String, JSONObject> CACHE = new HashMap<>();

    public static CaptureProvided instance() {
        return INSTANCE;
    }

    public static void putCache(String method, JSONObject param) {
        synchronized (CACHE) {
            CACHE.put(method, param);
        }
    }

    public static JSONObject getCache(String method) {
        synchronized (CACHE) {
            return CACHE.get(method);
        }
    }

    public void frescoInit() {
        if (!Fresco.hasBeenInitialized()) {
            Fresco.initialize(Application.get());
        }
    }
}
