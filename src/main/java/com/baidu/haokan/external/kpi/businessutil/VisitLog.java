/*
 * Sends one visit log for each visit id, on the first send after the id changes. The id is a
 * millisecond timestamp set when the singleton is built and again whenever resetVisitId is called.
 * Callers stage entry, source, scheme, vid and scheme-from through the setters; send uses them and
 * then clears them, and also clears them when the id was already sent. The first isHotLaunch call
 * in the process reports a cold start and every later call a hot one.
 */
package com.baidu.haokan.external.kpi.businessutil;

import android.text.TextUtils;

import com.baidu.haokan.external.kpi.KPILog;
import com.baidu.haokan.external.kpi.KpiUtils;
import com.baidu.haokan.external.kpi.prefs.BaseSharedPrefs;
import com.baidu.haokan.framework.data.BaseData;
import com.baidu.ubc.UbcEventReporter;

public class VisitLog extends BaseData {

    public static VisitLog _instance = null;
    public static final long serialVersionUID = -7241192966157773023L;

    /**
     * Static, so it does not depend on which instance calls send.
     */
    public static long visitId;

    /**
     * String form of the last visit id sent; empty until the first send.
     */
    public String mOldVisitId = "";
    public String mOldEntry = "";
    public String mOldSource = "";
    public String mOldVid = "";
    public String mOldScheme = "";
    public String mOldSchemeFrom = "";
    public static boolean sIsHotLaunch = false;

    private VisitLog() {
        resetVisitId();
    }

    public static long getVisitId() {
        return visitId;
    }

    /**
     * Starts a new visit so that the next send goes out; two resets in the same millisecond give
     * the same id.
     */
    public static void resetVisitId() {
        visitId = System.currentTimeMillis();
    }

    public static VisitLog get() {
        if (_instance == null) {
            synchronized (VisitLog.class) {
                if (_instance == null) {
                    _instance = new VisitLog();
                }
            }
        }
        return _instance;
    }

    /**
     * 发送visit_log，同一个visitId只发送一次
     *
     * @param entry  入口
     * @param source 来源
     * @param time   耗时
     */
    public void send(String entry, String source, long time) {
        // Already sent for this id: staged values are dropped so they cannot carry into the next
        // visit.
        if (mOldVisitId.equals(visitId + "")) {
            mOldEntry = "";
            mOldSource = "";
            mOldScheme = "";
            mOldVid = "";
            mOldSchemeFrom = "";

            return;
        }

        mOldVisitId = visitId + "";

        // Empty arguments keep whatever the setters staged.
        if (!TextUtils.isEmpty(entry)) {
            mOldEntry = entry;
        }
        if (!TextUtils.isEmpty(source)) {
            mOldSource = source;
        }

        String cuid = BaseSharedPrefs.getString("cuid", "");
        // isHotLaunch sets the flag as it reads it, so only the first send in the process reports
        // cold.
        boolean isActive = isHotLaunch();
        String stype = getStypeValue(isActive);
        // An empty cuid in prefs marks a first visit; in both branches an empty entry is sent as
        // "user".
        if (TextUtils.isEmpty(cuid)) {
            KpiUtils.submitLogAsync("firstvisit");
            KPILog.sendVisitLog(TextUtils.isEmpty(mOldEntry) ? "user" : mOldEntry, "first", mOldSource, stype, time);
        } else {
            KpiUtils.submitLogAsync("visit");
            KPILog.sendVisitLog(TextUtils.isEmpty(mOldEntry) ? "user" : mOldEntry, "", mOldSource,
                    stype, time);
        }
        ActivityCollector.onAppLaunch(isActive);
        // The only place the staged scheme and vid are used.
        KPILog.sendAppFirstInvokeLog(mOldEntry, mOldSource, mOldScheme, mOldVid);
        //添加ubc
        UbcEventReporter.reportAppActive(getSchemeFrom());

        // Cleared after sending so the next visit starts with nothing staged.
        mOldEntry = "";
        mOldSource = "";
        mOldScheme = "";
        mOldVid = "";
        mOldSchemeFrom = "";
    }

    public void setEntrySource(String source) {
        mOldSource = source;
    }

    public void setEntrySource(String entry, String source) {
        mOldEntry = entry;
        mOldSource = source;
    }

    public void setSchemeVid(String scheme, String vid) {
        mOldScheme = scheme;
        mOldVid = vid;
    }

    public void setSchemeFrom(String schemeFrom) {
        mOldSchemeFrom = schemeFrom;
    }

    /**
     * 获取scheme activate 类型
     */
    public String getSchemeFrom() {
        // Falls back to "user" when no scheme-from was staged.
        if (TextUtils.isEmpty(mOldSchemeFrom)) {
            return "user";
        }
        return mOldSchemeFrom;
    }

    /**
     * 判断是否为热启动或冷启动
     *
     * @return 是否为active   sIsHotLaunch 热启动：true  冷启动：false
     */
    public static boolean isHotLaunch() {
        // Reading this flips the flag, so any other caller that reads it first uses up the cold
        // result.
        if (sIsHotLaunch) {
            return true;
        } else {
            sIsHotLaunch = true;
            return false;
        }
    }

    /**
     * 获取stype的value  热启动：hot  冷启动：cold
     *
     * @param isActive 是否为active
     * @return stype的value
     */
    public static String getStypeValue(boolean isActive) {
        return isActive ? "hot" : "cold";
    }
}
