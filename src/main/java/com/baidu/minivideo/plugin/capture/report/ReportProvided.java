/*
 * Adapts the host's reporter to the plug-in's IReport interface: one lazily built shared instance
 * holds a reporter taken at construction, and each method hands its arguments, in the same order,
 * straight to that reporter's method of the same name and shape. Nothing is checked, changed or
 * kept here, so what happens on null or empty values is up to the reporter.
 */
package com.baidu.minivideo.plugin.capture.report;

import android.app.Activity;
import android.content.Context;
import android.util.Pair;

import com.baidu.haokan.app.feature.publish.PublishReporter;
import com.baidu.ugc.api.IReport;

import java.util.AbstractMap;
import java.util.LinkedList;
import java.util.List;

/**
 * The report channel that the host provides to the capture plug-in: every call goes to the host's
 * reporter (PublishReporter), which sends it to the app's statistics log.
 */
public class ReportProvided implements IReport {
    /**
     * Volatile so that a thread reading it after the locked creation sees a fully built object;
     * double-checked locking relies on this.
     */
    private static volatile ReportProvided sInstance;

    /**
     * Bound once in the constructor and never reassigned; every method below goes through it.
     */
    private final IReport mReporter;

    /**
     * Public, so other instances can be built beside the shared one; each takes its reporter when
     * it is made.
     */
    public ReportProvided() {
        mReporter = PublishReporter.getInstance();
    }

    /**
     * The outer check skips the lock once the instance exists; the inner one stops two threads
     * that both saw null from each building one.
     */
    public static ReportProvided getInstance() {
        if (sInstance == null) {
            synchronized (ReportProvided.class) {
                if (sInstance == null) {
                    sInstance = new ReportProvided();
                }
            }
        }
        return sInstance;
    }

    /**
     * Each forwarding call passes its parameters by position, so a change of order in IReport must
     * be made here too, or values land in the wrong slots.
     */
    @Override
    public void doReport(int action, Activity activity, String type, String source, String func, String extra, String logExt) {
        mReporter.doReport(action, activity, type, source, func, extra, logExt);
    }

    @Override
    public void doReport(int action, Activity activity, String type, String source, String func, String extra, String logExt, List<AbstractMap.SimpleEntry<String, String>> pairs) {
        mReporter.doReport(action, activity, type, source, func, extra, logExt, pairs);
    }

    @Override
    public void doReport(int action, String msg) {
        mReporter.doReport(action, msg);
    }

    @Override
    public void doReport(int action, String type, String source, String subType, String func, String id, String extra) {
        mReporter.doReport(action, type, source, subType, func, id, extra);
    }

    /**
     * The only overload that takes page and prePage, and a LinkedList of Pair values rather than
     * string entries; the list is handed on as is.
     */
    @Override
    public void doReport(int action, String type, String source, String subType, String func, String id, String extra, String page, String prePage, String logExt, LinkedList<Pair<String, Object>> pairs) {
        mReporter.doReport(action, type, source, subType, func, id, extra, page, prePage, logExt, pairs);
    }

    @Override
    public void doReport(int action, String type, String source, String subType, String func, String id, String extra, List<AbstractMap.SimpleEntry<String, String>> pairs) {
        mReporter.doReport(action, type, source, subType, func, id, extra, pairs);
    }

    @Override
    public void doReport(int action, String type, List<AbstractMap.SimpleEntry<String, String>> pairs) {
        mReporter.doReport(action, type, pairs);
    }

    /**
     * Only this resetTabTag overload takes a Context; it is passed through with the other values
     * and not kept.
     */
    @Override
    public void resetTabTag(Context context, String tabTag, String source, String returnId, String logExt) {
        mReporter.resetTabTag(context, tabTag, source, returnId, logExt);
    }

    @Override
    public void resetTabTag(String tabTag, String source, String subType, String channelId, String tagLid) {
        mReporter.resetTabTag(tabTag, source, subType, channelId, tagLid);
    }

    @Override
    public void resetTabTag(String tabTag, String source, String subType, String channelId, String tagLid, List<AbstractMap.SimpleEntry<String, String>> pairs) {
        mReporter.resetTabTag(tabTag, source, subType, channelId, tagLid, pairs);
    }

    /**
     * Each performance method has a twin with a trailing list of string pairs; the shorter one
     * goes to the reporter's shorter one, not to the twin with an empty list.
     */
    @Override
    public void sendPublishPerformance(String type, long time) {
        mReporter.sendPublishPerformance(type, time);
    }

    @Override
    public void sendPublishPerformance(String type, long time, List<AbstractMap.SimpleEntry<String, String>> pairs) {
        mReporter.sendPublishPerformance(type, time, pairs);
    }

    @Override
    public void sendPublishPerformanceBySteps(String type, long time, boolean isBeforeTranscoding, boolean isTransode, String step) {
        mReporter.sendPublishPerformanceBySteps(type, time, isBeforeTranscoding, isTransode, step);
    }

    @Override
    public void sendPublishPerformanceBySteps(String type, long time, boolean isBeforeTranscoding, boolean isTransode, String step, List<AbstractMap.SimpleEntry<String, String>> pairs) {
        mReporter.sendPublishPerformanceBySteps(type, time, isBeforeTranscoding, isTransode, step, pairs);
    }

    @Override
    public void sendPublishStabilityLogForSucc(String logFrom, String source, String playtp, String sftp, String userType, String from, String showType, String videoType) {
        mReporter.sendPublishStabilityLogForSucc(logFrom, source, playtp, sftp, userType, from, showType, videoType);
    }

    @Override
    public void sendPublishStabilityLogForSucc(String logFrom, String source, String playtp, String sftp, String userType, String from, String showType, String videoType, List<AbstractMap.SimpleEntry<String, String>> pairs) {
        mReporter.sendPublishStabilityLogForSucc(logFrom, source, playtp, sftp, userType, from, showType, videoType, pairs);
    }

    /**
     * The value in timeinSeconds is handed on as given; no unit conversion happens here.
     */
    @Override
    public void sendSyncPublishCostTime(String videoFrom, long timeinSeconds, String eventName, String eventPage) {
        mReporter.sendSyncPublishCostTime(videoFrom, timeinSeconds, eventName, eventPage);
    }

    @Override
    public void sendSyncPublishCostTime(String videoFrom, long timeinSeconds, String eventName, String eventPage, List<AbstractMap.SimpleEntry<String, String>> pairs) {
        mReporter.sendSyncPublishCostTime(videoFrom, timeinSeconds, eventName, eventPage, pairs);
    }

    @Override
    public void doOtherKeyReport(String type, String source, String subType, String category, String func, String action, String ext, String id, List<AbstractMap.SimpleEntry<String, String>> pairs) {
        mReporter.doOtherKeyReport(type, source, subType, category, func, action, ext, id, pairs);
    }

    /**
     * The one-letter parameters are forwarded in the order received, s first and list last.
     */
    @Override
    public void doClickReport(String s, String s1, String s2, String s3, String s4, String s5, String s6, List<AbstractMap.SimpleEntry<String, String>> list) {
        mReporter.doClickReport(s, s1, s2, s3, s4, s5, s6, list);
    }
}
