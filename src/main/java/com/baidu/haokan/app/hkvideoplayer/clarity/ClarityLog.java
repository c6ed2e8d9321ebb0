package com.baidu.haokan.app.hkvideoplayer.clarity;

import com.baidu.haokan.external.kpi.KPILog;

/** Logs of the clarity choice. */
public class ClarityLog {

    /** The user switched to automatic clarity. */
    public static void logSwitchDefinition(String contentTag) {
        KPILog.sendClickLog("switch_definition", "auto", "", contentTag);
    }
}
