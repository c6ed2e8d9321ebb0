/*
 * Saves the first CPU score it is given in shared preferences and sends it to the KPI log. Any
 * later call finds the key already set and does nothing.
 */
package com.baidu.haokan.app.context;

import android.text.TextUtils;

import com.baidu.haokan.external.kpi.KPILog;
import com.baidu.haokan.external.kpi.prefs.BaseSharedPrefs;

public class CpuScoreHelper {

    public static void reportCpuScore(int cpuScore) {
        // only the first score is stored and reported
        if (TextUtils.isEmpty(BaseSharedPrefs.getString("harware_cpu_score", ""))) {
            BaseSharedPrefs.putString("harware_cpu_score", String.valueOf(cpuScore));
            KPILog.sendCpuScoreLog(cpuScore);
        }

    }
}
