/*
 * Funnels the capture plugin's KPI events into a report object. The plugin install, access,
 * disable and unsupported-version events and the AR start timing each build a list of string
 * key/value entries, put any extra JSON text under an "ext" entry, and hand everything to one
 * doOtherKeyReport call. Access faults go through a separate doReport call instead. The report
 * object is shared through a static weak reference, so it may be rebuilt after garbage collection.
 * Install and access reports read the installed and pending versions of the "com.baidu.capture"
 * plugin to classify the user as uninstalled, updating or installed.
 */
package com.baidu.minivideo.third.capture.config;

import android.util.Pair;

import com.baidu.haokan.Application;
import com.baidu.minivideo.plugin.capture.report.ReportProvided;
import com.baidu.minivideo.third.capture.PublishStatus;
import com.baidu.searchbox.aps.base.db.PluginCache;
import com.baidu.ugc.api.IReport;

import java.lang.ref.WeakReference;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 统一对ar的上传统计
 */
public final class ArKpiLog {
    public static final String LOG_V_START_SOLOADER = "startSoloader";
    public static final String LOG_V_BACKGROUND_DUAR_SOLOADER = "backgroundDuSo";
    public static final String LOG_K_PREF_PLUGIN = "perf_camera_plugin";
    public static final String LOG_V_PLUGIN_INSTALL = "install";
    public static final String LOG_V_PLUGIN_UNSUPPORT = "expire";
    public static final String LOG_V_TYPE_UPDATE = "type_update";
    public static final String P_UPDATE_VERSION = "update_version";
    public static final String P_CUR_VERSION = "cur_version";
    public static final String P_CAMERA_TYPE = "camera_type";
    public static final String LOG_V_PLUGIN_ACCESS_FAULT = "plugin_access_fault";
    public static final String LOG_V_PLUGIN_DISABLE = "disable";
    public static final String P_INSTALL_CONTENT = "install_content";
    public static final String LOG_V_SET_DATA = "setdata";
    public static final String LOG_K_PERF_ARSTART = "perf_ugcstart";
    public static final String LOG_V_CHECK_DUAR_SOLOADER = "checkDuArSoloader";
    public static final String V_PLUGIN_ACCESS = "access";
    /**
     * Weak, so the cached report can be collected; getReport replaces it once the reference is
     * cleared.
     */
    public static WeakReference<ReportProvided> mReportWrf;
    public static final String LOG_VALUE_ERROR_MIXTRUE = "error_mixtrue";

    public static final int PLUGIN_ACCESS_DISABLE = -1;
    public static final int PLUGIN_ACCESS_FAULT_CAPTRUE_1 = 1;
    public static final int PLUGIN_ACCESS_FAULT_CAPTRUE_2 = 2;
    public static final int PLUGIN_ACCESS_FAULT_CAPTRUE_3 = 3;
    public static final int PLUGIN_ACCESS_FAULT_CAPTRUE_4 = 4;
    public static final int PLUGIN_ACCESS_FAULT_CAPTRUE_5 = 5;
    public static final int PLUGIN_ACCESS_FAULT_CAPTRUE_6 = 6;
    public static final int PLUGIN_ACCESS_FAULT_CAPTRUE_7 = 7;
    public static final int PLUGIN_ACCESS_FAULT_CAPTRUE_8 = 8;
    public static final int PLUGIN_ACCESS_FAULT_CAPTRUE_9 = 9;
    public static final int PLUGIN_ACCESS_FAULT_CAPTRUE_10 = 10;
    public static final int PLUGIN_ACCESS_FAULT_CAPTRUE_11 = 11;
    public static final int PLUGIN_ACCESS_FAULT_FAMILY_1 = 12;
    public static final int PLUGIN_ACCESS_FAULT_KARAOKE_1 = 13;
    public static final int PLUGIN_ACCESS_FAULT_MULTIMEDIA_1 = 14;
    public static final int PLUGIN_ACCESS_FAULT_MULTIMEDIA_2 = 15;
    public static final int PLUGIN_ACCESS_FAULT_MULTIMEDIA_3 = 16;
    public static final int PLUGIN_ACCESS_FAULT_CLIP_1 = 17;
    public static final int PLUGIN_ACCESS_FAULT_DRAFT_1 = 18;
    public static final int PLUGIN_ACCESS_FAULT_DRAFT_2 = 19;
    public static final int ENTER_PLUGIN_UNINSTALL = 1;
    public static final int ENTER_PLUGIN_UPDATE = 2;
    public static final int ENTER_PLUGIN_INSTALLED = 3;
    public static final int REPORT_TYPE_ERROR = 24;

    /**
     * Returns the cached report, or creates a new one and caches it when none was cached yet or
     * the weak reference was cleared.
     */
    public static ReportProvided getReport() {
        ReportProvided mr = null;
        if (mReportWrf != null) {
            mr = mReportWrf.get();
        }
        if (mr == null) {
            mr = new ReportProvided();
            mReportWrf = new WeakReference<>(mr);
        }
        return mr;
    }

    /**
     * While a publish is in progress, the timing is dropped and a disable fault with
     * PLUGIN_ACCESS_DISABLE is recorded instead. Otherwise it is sent under perf_ugcstart with
     * useId as the slot, perfKey as the value and spendTime as the ext entry.
     */
    public static void arReport(String perfKey, String useId, String spendTime, List<AbstractMap.SimpleEntry<String, String>> maps) {
        if (PublishStatus.isPublishing()) {
            pluginAccessFault(null, null, null, null, null, PLUGIN_ACCESS_DISABLE, "ugcStart Disable by publishing", null, null);
            return;
        }
        doOtherKeyReport(LOG_K_PERF_ARSTART, useId, perfKey, null, null, null, null, null, spendTime, maps);
    }

    /**
     * Common path for the other reports: network, source, page, tab and perf are passed through
     * unchanged, and ext is folded into the entry list rather than sent as its own argument.
     */
    public static void doOtherKeyReport(String key, String slot, String value, String network, String source, String page, String tab, String perf, String ext, List<AbstractMap.SimpleEntry<String, String>> valueList) {
        IReport report = ArKpiLog.getReport();
        if (report == null) {
            return;
        }
        // A non-null ext is added as an "ext" entry at the end of valueList. A list passed in by
        // the caller is changed in place, and a null list is replaced by a new one-entry list.
        if (ext != null) {
            if (valueList == null) {
                valueList = new ArrayList<AbstractMap.SimpleEntry<String, String>>(1);
            }
            valueList.add(new AbstractMap.SimpleEntry<String, String>("ext", ext));
        }
        report.doOtherKeyReport(key, slot, value, network, source, page, tab, perf, valueList);
    }

    public static void pluginInstall(String title, String film_num, List<AbstractMap.SimpleEntry<String, String>> maps) {
        // Both versions are read from the plugin cache with the application context; an installed
        // version of 0 or less is reported as uninstalled below.
        long cur_vserion = PluginCache.getInstance("com.baidu.capture").getInstallVersion(Application.get());
        long update_version = PluginCache.getInstance("com.baidu.capture").getUpdateVersion(Application.get());
        // Counts as an update only when the installed version is above 1 and a newer one is
        // pending. Installed 5 with 7 pending gives 2; installed 1 with 3 pending gives 3.
        boolean type = cur_vserion > 1 && update_version > cur_vserion;
        int vlaue;
        // Example: installed 0 gives type 1 whatever is pending, and installed 4 with 4 pending
        // gives type 3 because nothing newer is waiting.
        if (cur_vserion <= 0) {
            vlaue = ENTER_PLUGIN_UNINSTALL;
        } else {
            vlaue = type ? ENTER_PLUGIN_UPDATE : ENTER_PLUGIN_INSTALLED;
        }
        // The film number is wrapped as {"loc": film_num} and sent as the ext entry; a failed put
        // is only printed, so the report still goes out.
        JSONObject object = new JSONObject();
        try {
            object.put("loc", film_num);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Entries are appended to the caller's list, so a list passed in grows by three here and
        // by one more for ext.
        if (maps == null) {
            maps = new ArrayList<AbstractMap.SimpleEntry<String, String>>(3);
        }
        maps.add(new AbstractMap.SimpleEntry<String, String>("type", String.valueOf(vlaue)));
        maps.add(new AbstractMap.SimpleEntry<String, String>(P_CUR_VERSION, String.valueOf(cur_vserion)));
        maps.add(new AbstractMap.SimpleEntry<String, String>(P_UPDATE_VERSION, String.valueOf(update_version)));
        doOtherKeyReport(LOG_K_PREF_PLUGIN, LOG_V_PLUGIN_INSTALL, title, null, null, null, null, null, object.toString(), maps);
    }

    /**
     * Uses the same version classification and ext handling as pluginInstall, but builds a new
     * list on each call that also carries the camera brand name, and reports under the access
     * value.
     */
    public static void pluginAccess(String title, String film_num) {
        long cur_vserion = PluginCache.getInstance("com.baidu.capture").getInstallVersion(Application.get());
        long update_version = PluginCache.getInstance("com.baidu.capture").getUpdateVersion(Application.get());
        boolean type = cur_vserion > 1 && update_version > cur_vserion;
        int vlaue;
        if (cur_vserion <= 0) {
            vlaue = ENTER_PLUGIN_UNINSTALL;
        } else {
            vlaue = type ? ENTER_PLUGIN_UPDATE : ENTER_PLUGIN_INSTALLED;
        }
        JSONObject object = new JSONObject();
        try {
            object.put("loc", film_num);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        List<AbstractMap.SimpleEntry<String, String>> maps = new ArrayList<AbstractMap.SimpleEntry<String, String>>(4);
        maps.add(new AbstractMap.SimpleEntry<String, String>("type", String.valueOf(vlaue)));
        maps.add(new AbstractMap.SimpleEntry<String, String>(P_CUR_VERSION, String.valueOf(cur_vserion)));
        maps.add(new AbstractMap.SimpleEntry<String, String>(P_UPDATE_VERSION, String.valueOf(update_version)));
        maps.add(new AbstractMap.SimpleEntry<String, String>(P_CAMERA_TYPE, ArBrandConfig.getArBrandName()));
        doOtherKeyReport(LOG_K_PREF_PLUGIN, V_PLUGIN_ACCESS, title, null, null, null, null, null, object.toString(), maps);
    }

    /**
     * Faults bypass the cached weak report and go to the instance from
     * ReportProvided.getInstance(), with faultType sent as its decimal string and the other
     * arguments passed as given.
     */
    public static void pluginAccessFault(String tab, String tag, String source, String preTab, String preTag, int faultType, String detail, String extra, LinkedList<Pair<String, Object>> extraParams) {
        ReportProvided.getInstance().doReport(54, tab, tag, source, preTab, preTag, LOG_V_PLUGIN_ACCESS_FAULT, String.valueOf(faultType), detail, extra, extraParams);
    }

    /**
     * Sends old as the current version and newv as the update version, plus the camera brand,
     * under the disable value; no title or ext is sent.
     */
    public static void pluginDisableByNewVersion(long old, long newv) {
        List<AbstractMap.SimpleEntry<String, String>> maps = new ArrayList<AbstractMap.SimpleEntry<String, String>>(3);
        maps.add(new AbstractMap.SimpleEntry<String, String>(P_CUR_VERSION, String.valueOf(old)));
        maps.add(new AbstractMap.SimpleEntry<String, String>(P_UPDATE_VERSION, String.valueOf(newv)));
        maps.add(new AbstractMap.SimpleEntry<String, String>(P_CAMERA_TYPE, ArBrandConfig.getArBrandName()));
        doOtherKeyReport(LOG_K_PREF_PLUGIN, LOG_V_PLUGIN_DISABLE, null, null, null, null, null, null, null, maps);
    }

    /**
     * The two versions go into the ext JSON as strings, for example {"oldv":"3","minv":"5"}, with
     * no other entries, so doOtherKeyReport builds a one-entry list.
     */
    public static void uninstallUnsupportVersion(long oldv, long minv) {
        JSONObject object = new JSONObject();
        try {
            object.put("oldv", String.valueOf(oldv));
            object.put("minv", String.valueOf(minv));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        doOtherKeyReport(LOG_K_PREF_PLUGIN, LOG_V_PLUGIN_UNSUPPORT, null, null, null, null, null, null, object.toString(), null);
    }
}
