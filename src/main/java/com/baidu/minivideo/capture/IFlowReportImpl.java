/*
 * Adapts the capture plugin's flow-report interface to the host's static PerformanceLogger and
 * ReportDataCreator by forwarding each call with its arguments unchanged. Only start adds logic:
 * flow 0 is started only when camera and audio permissions are both held after a fresh permission
 * check. The instance keeps no state, so every instance behaves the same.
 */
package com.baidu.minivideo.capture;

import android.content.Context;

import com.baidu.minivideo.app.authority.AuthorityManager;
import com.baidu.minivideo.external.applog.capture.PerformanceLogEntity;
import com.baidu.minivideo.external.applog.capture.PerformanceLogger;
import com.baidu.minivideo.external.applog.capture.ReportDataCreator;
import com.baidu.minivideo.plugin.capture.report.listener.IFlowReport;

import org.json.JSONObject;

public class IFlowReportImpl implements IFlowReport {

    @Override
    public void start(int flow) {
        // flow 0 is only started when the permission check passes
        if (flow == 0) {
            // A new AuthorityManager is built on each start of flow 0, and its permissions are
            // refreshed before asking, so the answer reflects the current grants rather than a
            // stale snapshot.
            AuthorityManager authority = new AuthorityManager();
            authority.refreshPermissions();
            if (!authority.hasCameraAndAudio()) {
                // Without both permissions, flow 0 is not started at all. Later calls for flow 0
                // are still forwarded unchanged.
                return;
            }
        }
        PerformanceLogger.start(flow);
    }

    @Override
    public void recordPart(int flow, String tag) {
        PerformanceLogger.recordPart(flow, tag);
    }

    /**
     * Takes a resId rather than a flow, and passes it straight through.
     */
    @Override
    public void addKeyValue(int resId, String key, String value) {
        PerformanceLogger.addKeyValue(resId,key,value);
    }

    @Override
    public void end(Context context, int flow, JSONObject keyValues, boolean isError) {
        PerformanceLogger.end(context, flow, keyValues, isError);
    }

    @Override
    public void reset(int resId) {
        PerformanceLogger.reset(resId);
    }

    @Override
    public void destroy(int flow) {
        PerformanceLogger.destroy(flow);
    }

    /**
     * The no-argument overload forwards to PerformanceLogger.destroy() with no flow, as opposed to
     * destroy(flow) above.
     */
    @Override
    public void destroy() {
        PerformanceLogger.destroy();
    }

    /**
     * This is not part of the interface, so callers holding only an IFlowReport cannot reach it.
     */
    public PerformanceLogEntity getEntity(int flow) {
        return PerformanceLogger.getEntity(flow);
    }

    @Override
    public boolean containPart(int flow, String tag) {
        return PerformanceLogger.containPart(flow, tag);
    }

    @Override
    public JSONObject createData(int tab, String page, String pageTab, String area, String source, String flow, String type) {
        return ReportDataCreator.
                createData(tab, page, pageTab, area, source, flow, type);
    }

    /**
     * Same as the overload above, with an extra string passed through before type.
     */
    @Override
    public JSONObject createData(int tab, String page, String pageTab, String area, String source, String flow, String extra, String type) {
        return ReportDataCreator.
                createData(tab, page, pageTab, area, source, flow, extra, type);
    }

}
