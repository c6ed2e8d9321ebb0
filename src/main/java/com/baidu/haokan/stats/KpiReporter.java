/*
 * Sends internal KPI logs through the sender returned by LogManager. Each entry point first stamps
 * the JSON object with version code and name, the session reset time and the network type. It then
 * dispatches only when the internal log switch is on. Tab events are routed by page type, using 4
 * for detail-style tabs and 3 otherwise.
 */
package com.baidu.haokan.stats;

import com.baidu.haokan.Application;
import com.baidu.haokan.app.feature.video.launch.VideoDetailLauncher;
import com.baidu.haokan.external.kpi.InternalLogSender;
import com.baidu.haokan.external.kpi.KpiUtils;
import com.baidu.haokan.external.kpi.VersionInfo;
import com.baidu.rm.api.LogManager;
import com.baidu.rm.api.LogSender;
import com.baidu.rm.utils.LogUtils;

import org.json.JSONObject;

/**
 * 上传内部kpi的内容
 */
public class KpiReporter {

    public static LogSender getReporter() {
        return LogManager.getSender();
    }

    public static void reportPlay(JSONObject jo) {
        if (InternalLogSender.isLogSwitchOn()) {
            addCommonParams(jo);
            getReporter().sendDetailLog(jo);
        }
    }

    public static void reportExpose(JSONObject jo) {
        if (InternalLogSender.isLogSwitchOn()) {
            addCommonParams(jo);
            getReporter().sendFeedLog(jo);
        }
    }

    public static void reportTabEvent(JSONObject jsonObject) {
        if (InternalLogSender.isLogSwitchOn()) {
            addCommonParams(jsonObject);
            int page = getTabType(jsonObject);
            getReporter().sendLog(jsonObject, page);
        }
    }

    /**
     * Common params are added before the switch check, so the caller's object is modified even
     * when nothing is sent and false is returned.
     */
    public static boolean shouldUploadKpi(JSONObject jo) {
        addCommonParams(jo);
        return InternalLogSender.isLogSwitchOn() ? getReporter().report(jo) : false;
    }

    /**
     * Same flow as shouldUploadKpi, but hands the object to reportAndRecord instead of report.
     */
    public static boolean shouldUploadKpiNow(JSONObject jo) {
        addCommonParams(jo);
        return InternalLogSender.isLogSwitchOn() ? getReporter().reportAndRecord(jo) : false;
    }

    public static void flush() {
        if (InternalLogSender.isLogSwitchOn()) {
            getReporter().flush();
        }
    }

    /**
     * 详情类页面返回4，其余返回3
     */
    public static int getTabType(JSONObject jsonObject) {
        // For example, tab "mini_detail" yields 4, while an unmatched tab such as "feed", or an
        // exception thrown inside the check, falls through to 3.
        try {
            String tab = jsonObject.optString("tab");
            if ("detail".equals(tab) || "mini_detail".equals(tab) || "authordetail".equals(tab)
                    || "live_detail".equals(tab) || VideoDetailLauncher.isDetailPage(tab)) {
                return 4;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 3;
    }

    public static void addCommonParams(JSONObject jo) {
        // Each put overwrites an existing key of the same name. An exception skips the remaining
        // puts, keeps the earlier ones and is only logged.
        try {
            // The version code is concatenated onto an empty string so that it is stored as a
            // string rather than a number.
            jo.put("vc", "" + VersionInfo.getVersionCode(null));
            jo.put("vn", VersionInfo.getVersionName(null));
            jo.put("sid", KpiUtils.getResetTime());
            jo.put("currentNetType", KpiUtils.getNetTypeSupportFiveG(Application.get()));
        } catch (Exception e) {
            LogUtils.info("KpiManager", "error: " + e.toString());
        }
    }
}
