// Stand-in for the capture plug-in's flow report hook (com.baidu.minivideo.plugin.capture.report);
// the capture plug-in is not served. The host times the plug-in's flows (by flow id) and builds
// its report data through it (com.baidu.minivideo.capture.IFlowReportImpl).
package com.baidu.minivideo.plugin.capture.report.listener;

import android.content.Context;

import org.json.JSONObject;

public interface IFlowReport {
    void start(int flow);

    void recordPart(int flow, String tag);

    void addKeyValue(int flow, String key, String value);

    void end(Context context, int flow, JSONObject keyValues, boolean isError);

    void reset(int flow);

    void destroy(int flow);

    void destroy();

    boolean containPart(int flow, String tag);

    JSONObject createData(int tab, String page, String pageTab, String area, String source, String flow, String type);

    JSONObject createData(int tab, String page, String pageTab, String area, String source, String flow, String extra, String type);
}
