package com.baidu.minivideo.third.capture;

/**
 * Where the capture plug-in's classes are loaded from. Plug-ins are separate packages that this
 * machine does not have (PluginCache reports none installed), so this is the host's own loader,
 * in which the plug-in's classes are not found; the callers treat that as a failed start.
 */
public class CaptureUtil {

    public static ClassLoader getClassLoader() {
        return CaptureUtil.class.getClassLoader();
    }
}
