/*
 * Implements the UGC IReport callback as a lazily created singleton that passes some reports on to
 * KPILog. Page resume and pause reports from doReport with an Activity and no pairs list go on as
 * KPI logs. Access and other key reports from doOtherKeyReport, and click reports from
 * doClickReport, are forwarded too. The remaining overrides have empty bodies, so those calls
 * return without logging anything.
 */
package com.baidu.haokan.app.feature.publish;

import android.app.Activity;
import android.content.Context;
import android.util.Pair;

import com.baidu.haokan.external.kpi.KPILog;
import com.baidu.ugc.api.IReport;

import java.util.AbstractMap;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONObject;

public class PublishReporter implements IReport {
    /**
     * The field is volatile so that a thread reading it outside the lock in getInstance never sees
     * a partly built instance.
     */
    public static volatile PublishReporter instance;

    /**
     * Uses double-checked locking. The outer check skips the lock once the instance exists. The
     * inner check stops two threads that both saw null from each creating an instance.
     */
    public static PublishReporter getInstance() {
        if (instance == null) {
            synchronized (PublishReporter.class) {
                if (instance == null) {
                    instance = new PublishReporter();
                }
            }
        }
        return instance;
    }

    /**
     * A private constructor means other classes can get the reporter only through getInstance.
     */
    private PublishReporter() {
    }

    @Override
    public void doReport(int action, Activity activity, String type, String source, String func, String extra, String logExt) {
        // 8 reports the page resume, 9 the page pause
        switch (action) {
            case 8:
                // On resume, func and extra are joined into one argument, so func "album" with
                // extra "_x" gives "album_x". On pause, func is passed alone, and logExt is not
                // passed in either case.
                KPILog.kpiOnResume(activity, type, source, func + extra, null, null, func);
                break;
            // Any action other than 8 or 9 matches no case, so nothing is reported.
            case 9:
                KPILog.kpiOnPause(activity, type, source, func, null, func);
                break;
        }
    }

    @Override
    public void doReport(int action, Activity activity, String type, String source, String func, String extra, String logExt, List<AbstractMap.SimpleEntry<String, String>> pairs) {

    }

    @Override
    public void doReport(int action, String msg) {

    }

    @Override
    public void doReport(int action, String type, String source, String subType, String func, String id, String extra) {

    }

    @Override
    public void doReport(int action, String type, String source, String subType, String func, String id, String extra, String page, String prePage, String logExt, LinkedList<Pair<String, Object>> pairs) {

    }

    @Override
    public void doReport(int action, String type, String source, String subType, String func, String id, String extra, List<AbstractMap.SimpleEntry<String, String>> pairs) {

    }

    @Override
    public void doReport(int action, String type, List<AbstractMap.SimpleEntry<String, String>> pairs) {

    }

    @Override
    public void resetTabTag(Context context, String tabTag, String source, String returnId, String logExt) {

    }

    @Override
    public void resetTabTag(String tabTag, String source, String subType, String channelId, String tagLid) {

    }

    @Override
    public void resetTabTag(String tabTag, String source, String subType, String channelId, String tagLid, List<AbstractMap.SimpleEntry<String, String>> pairs) {

    }

    @Override
    public void sendPublishPerformance(String type, long time) {

    }

    @Override
    public void sendPublishPerformance(String type, long time, List<AbstractMap.SimpleEntry<String, String>> pairs) {

    }

    @Override
    public void sendPublishPerformanceBySteps(String type, long time, boolean isBeforeTranscoding, boolean isTransode, String step) {

    }

    @Override
    public void sendPublishPerformanceBySteps(String type, long time, boolean isBeforeTranscoding, boolean isTransode, String step, List<AbstractMap.SimpleEntry<String, String>> pairs) {

    }

    @Override
    public void sendPublishStabilityLogForSucc(String logFrom, String source, String playtp, String sftp, String userType, String from, String showType, String videoType) {

    }

    @Override
    public void sendPublishStabilityLogForSucc(String logFrom, String source, String playtp, String sftp, String userType, String from, String showType, String videoType, List<AbstractMap.SimpleEntry<String, String>> pairs) {

    }

    @Override
    public void sendSyncPublishCostTime(String videoFrom, long timeinSeconds, String eventName, String eventPage) {

    }

    @Override
    public void sendSyncPublishCostTime(String videoFrom, long timeinSeconds, String eventName, String eventPage, List<AbstractMap.SimpleEntry<String, String>> pairs) {

    }

    @Override
    public void doOtherKeyReport(String type, String source, String subType, String category, String func, String action, String ext, String id, List<AbstractMap.SimpleEntry<String, String>> pairs) {
        // The literal is compared first, so a null type goes to the else branch rather than
        // throwing.
        if ("access".equals(type)) {
            try {
                JSONObject obj = new JSONObject();
                // With org.json, putting a null id removes the key, so the access log then carries
                // an empty object.
                obj.put("from", id);
                // Concatenates action and ext into one argument, so "click" and "_a" give
                // "click_a". In this branch, source, func and pairs are not used.
                KPILog.sendAccessLog(subType, category, action + ext, obj);
            } catch (Exception e) {
                // If building the JSON or sending throws, the trace is printed and no access log
                // is sent.
                e.printStackTrace();
            }
        } else {
            // Every other type passes all nine arguments on unchanged, in the same order.
            KPILog.sendVlogCommonPackLog(type, source, subType, category, func, action, ext, id, pairs);
        }
    }

    @Override
    public void doClickReport(String s, String s1, String s2, String s3, String s4, String s5, String s6, List<AbstractMap.SimpleEntry<String, String>> list) {
        // Forwards the click report unchanged, with the arguments in the order they arrived.
        KPILog.sendVlogClickLog(s, s1, s2, s3, s4, s5, s6, list);
    }
}
