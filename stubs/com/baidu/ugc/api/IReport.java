// Stand-in for the UGC SDK's report interface (com.baidu.ugc.api.IReport; the SDK is not served): the
// host hands an IReport to the capture and publish plug-ins, which send their statistics through it.
// Members as the host's implementations (PublishReporter, ReportProvided) and ArKpiLog use them.
package com.baidu.ugc.api;

import android.app.Activity;
import android.content.Context;
import android.util.Pair;

import java.util.AbstractMap;
import java.util.LinkedList;
import java.util.List;

public interface IReport {
    void doReport(int action, Activity activity, String type, String source, String func, String extra, String logExt);

    void doReport(int action, Activity activity, String type, String source, String func, String extra, String logExt,
                  List<AbstractMap.SimpleEntry<String, String>> pairs);

    void doReport(int action, String msg);

    void doReport(int action, String type, String source, String subType, String func, String id, String extra);

    void doReport(int action, String type, String source, String subType, String func, String id, String extra,
                  String page, String prePage, String logExt, LinkedList<Pair<String, Object>> pairs);

    void doReport(int action, String type, String source, String subType, String func, String id, String extra,
                  List<AbstractMap.SimpleEntry<String, String>> pairs);

    void doReport(int action, String type, List<AbstractMap.SimpleEntry<String, String>> pairs);

    void resetTabTag(Context context, String tabTag, String source, String returnId, String logExt);

    void resetTabTag(String tabTag, String source, String subType, String channelId, String tagLid);

    void resetTabTag(String tabTag, String source, String subType, String channelId, String tagLid,
                     List<AbstractMap.SimpleEntry<String, String>> pairs);

    void sendPublishPerformance(String type, long time);

    void sendPublishPerformance(String type, long time, List<AbstractMap.SimpleEntry<String, String>> pairs);

    void sendPublishPerformanceBySteps(String type, long time, boolean isBeforeTranscoding, boolean isTransode, String step);

    void sendPublishPerformanceBySteps(String type, long time, boolean isBeforeTranscoding, boolean isTransode, String step,
                                       List<AbstractMap.SimpleEntry<String, String>> pairs);

    void sendPublishStabilityLogForSucc(String logFrom, String source, String playtp, String sftp, String userType,
                                        String from, String showType, String videoType);

    void sendPublishStabilityLogForSucc(String logFrom, String source, String playtp, String sftp, String userType,
                                        String from, String showType, String videoType,
                                        List<AbstractMap.SimpleEntry<String, String>> pairs);

    void sendSyncPublishCostTime(String videoFrom, long timeinSeconds, String eventName, String eventPage);

    void sendSyncPublishCostTime(String videoFrom, long timeinSeconds, String eventName, String eventPage,
                                 List<AbstractMap.SimpleEntry<String, String>> pairs);

    void doOtherKeyReport(String type, String source, String subType, String category, String func, String action,
                          String ext, String id, List<AbstractMap.SimpleEntry<String, String>> pairs);

    void doClickReport(String s, String s1, String s2, String s3, String s4, String s5, String s6,
                       List<AbstractMap.SimpleEntry<String, String>> list);
}
