/*
 * Emits at most one "visit" event per visit id. visitId is a timestamp set when the singleton is
 * built and again by resetVisitId; send compares it, as a string, with the last id sent, so
 * repeated calls within one visit send nothing and only clear the stored entry source.
 * setEntrySource stores the tab, tag and source that the next send uses, with "user" as the
 * default tab. The event is logged to KPILog and reported to UbcAppLifecycle under two ids.
 */
package com.baidu.minivideo.external.applog.capture;

import android.content.Context;
import android.text.TextUtils;

import com.baidu.haokan.external.kpi.KPILog;
import com.baidu.haokan.framework.data.BaseData;
import com.baidu.ubc.UbcAppLifecycle;
import common.device.CuidHelper;

import java.util.AbstractMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class LogVisit extends BaseData {
    public static final String LOG_HOT = "hot";
    public static final String LOG_COLD = "cold";
    public static final long serialVersionUID = -7241192966157773023L;
    public static volatile LogVisit _instance = null;
    /**
     * Static and 0 until the first get() runs the constructor; two resets in the same millisecond
     * give the same id, and the second would not allow a new send.
     */
    public static long visitId = 0;
    public String mOldVisitId = "";
    public String mOldTab = "";
    public String mOldTag = "";
    public String mOldSource = "";
    public String mFeedExt = "";

    public static long getVisitId() {
        return visitId;
    }

    /**
     * A new id makes the next send emit an event again.
     */
    public static void resetVisitId() {
        visitId = System.currentTimeMillis();
    }

    public static LogVisit get() {
        if (_instance == null) {
            synchronized (LogVisit.class) {
                if (_instance == null) {
                    _instance = new LogVisit();
                }
            }
        }
        return _instance;
    }

    private LogVisit() {
        resetVisitId();
    }

    public void setFeedExt(String ext) {
        this.mFeedExt = ext;
    }

    public void send(Context context) {
        // Example: once visitId 1700 has been sent, mOldVisitId is "1700" and each later call just
        // clears the entry source until resetVisitId changes the id.
        if (mOldVisitId.equals(visitId + "")) {
            mOldTab = "";
            mOldTag = "";
            mOldSource = "";
            return;
        }
        mOldVisitId = visitId + "";
        // An empty cuid marks the event with style "first"; otherwise style is empty.
        if (TextUtils.isEmpty(CuidHelper.getCuid(context))) {
            sendVisitLog(context, !TextUtils.isEmpty(mOldTab) ? mOldTab : "user"
                    , "first", mOldSource, mOldTag);
        } else {
            sendVisitLog(context, !TextUtils.isEmpty(mOldTab) ? mOldTab : "user",
                    "", mOldSource, mOldTag);
        }
        mOldTag = "";
        mOldTab = "";
        mOldSource = "";
        // Only this variant clears mFeedExt; the list variant leaves it for the next event.
        mFeedExt = "";
    }

    public void send(Context context, List<AbstractMap.SimpleEntry<String, String>> list) {
        if (mOldVisitId.equals(visitId + "")) {
            mOldTab = "";
            mOldTag = "";
            mOldSource = "";
            return;
        }
        mOldVisitId = visitId + "";
        if (TextUtils.isEmpty(CuidHelper.getCuid(context))) {
            sendVisitLog(context, !TextUtils.isEmpty(mOldTab) ? mOldTab : "user",
                    "first", mOldSource, mOldTag, list);
        } else {
            sendVisitLog(context, !TextUtils.isEmpty(mOldTab) ? mOldTab : "user",
                    "", mOldSource, mOldTag, list);
        }
        mOldTag = "";
        mOldTab = "";
        mOldSource = "";
    }

    public void setEntrySource(String tab, String tag, String source) {
        mOldTab = tab;
        mOldTag = tag;
        mOldSource = source;
    }

    /**
     * Static, so it stays true for the rest of the process once set.
     */
    public static boolean sIsHotLaunch = false;

    /**
     * Reading this flips the flag, so only the first call returns false.
     */
    private boolean isHotLaunch() {
        if (sIsHotLaunch) {
            return true;
        } else {
            sIsHotLaunch = true;
            return false;
        }
    }

    /**
     * Every visit event calls this, so the first event built returns cold and each later call
     * returns hot.
     */
    public String getStypeValue() {
        if (isHotLaunch()) {
            return LOG_HOT;
        }
        return LOG_COLD;
    }

    private void sendVisitLog(Context context, String tab, String style, String source, String tag) {
        JSONObject json = new JSONObject();
        try {
            json.put("k", "visit");
            json.put("protab", tab);
            json.put("style", style);
            json.put("protag", tag);
            json.put("source", source);
            json.put("pos_int", 0);
            json.put("vid", "none");
            json.put("stype", get().getStypeValue());
            json.put("feedext", mFeedExt);
        } catch (JSONException e) {
        }
        KPILog.logOnEvent(json, false, true);
        // The same JSON object is reported under both ids after being logged.
        UbcAppLifecycle.reportEvent("1746", source, "app_start", json);
        UbcAppLifecycle.reportEvent("691", source, "app_start", json);
    }

    private void sendVisitLog(Context context, String tab, String style, String source, String tag, List<AbstractMap.SimpleEntry<String, String>> list) {
        JSONObject json = new JSONObject();
        try {
            json.put("k", "visit");
            json.put("protab", tab);
            json.put("style", style);
            json.put("protag", tag);
            json.put("source", source);
            json.put("stype", get().getStypeValue());
            json.put("pos_int", 0);
            json.put("vid", "none");
            json.put("feedext", mFeedExt);
            KPILog.structureUgcOtherParams(json, list);
        } catch (JSONException e) {
        }
        KPILog.logOnEvent(json, false, true);
        UbcAppLifecycle.reportEvent("1746", source, "app_start", json);
        UbcAppLifecycle.reportEvent("691", source, "app_start", json);

    }
}
