/*
 * Hooks the crash reporter's callback so every crash report carries the live bundle version as
 * user data and a fixed UTF-8 extra payload.
 */
package com.baidu.haokan.monitor;

import com.baidu.haokan.Application;
import com.baidu.haokan.nps.BundleManager;
import com.tencent.bugly.crashreport.CrashReport;

import java.util.LinkedHashMap;
import java.util.Map;

public final class CrashCallback extends CrashReport.CrashHandleCallback {
    public CrashCallback() {
    }

    @Override
    public Map<String, String> onCrashHandleStart(int crashType, String errorType,
                                                  String errorMessage, String errorStackTrace) {
        CrashReport.putUserData(Application.get(), "LivePluginVersion", BundleManager.getInstance().getLiveBundleVersion());
        // An empty map adds no extra key-value pairs; the version travels through putUserData
        // above.
        return new LinkedHashMap<>();
    }

    @Override
    public byte[] onCrashHandleStart2GetExtraDatas(int crashType, String errorType,
                                                   String errorMessage, String errorStackTrace) {
        try {
            return "Extra data.".getBytes("UTF-8");
        } catch (Exception e) {
            // Null is returned if encoding fails.
            return null;
        }
    }
}
