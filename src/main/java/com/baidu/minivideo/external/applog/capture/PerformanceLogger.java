package com.baidu.minivideo.external.applog.capture;

import android.content.Context;
import android.util.SparseArray;

import org.json.JSONObject;

/**
 * The host's timings of the capture plug-in's flows (IFlowReportImpl hands the plug-in's calls on
 * here): one PerformanceLogEntity per flow id, timed from start, with its steps as parts, sent
 * once when the flow ends.
 */
public final class PerformanceLogger {
    private static final SparseArray<PerformanceLogEntity> ENTITIES = new SparseArray<>();

    private PerformanceLogger() {
    }

    public static synchronized void start(int flow) {
        ENTITIES.put(flow, new PerformanceLogEntity());
    }

    public static synchronized PerformanceLogEntity getEntity(int flow) {
        return ENTITIES.get(flow);
    }

    /** Keeps the step with the time since the flow started; a flow not started keeps nothing. */
    public static synchronized void recordPart(int flow, String tag) {
        PerformanceLogEntity entity = ENTITIES.get(flow);
        if (entity != null) {
            entity.addPartKeyValue(tag, entity.getTimeRange());
        }
    }

    public static synchronized void addKeyValue(int flow, String key, String value) {
        PerformanceLogEntity entity = ENTITIES.get(flow);
        if (entity != null) {
            entity.addCustomKeyValue(key, value);
        }
    }

    public static synchronized boolean containPart(int flow, String tag) {
        PerformanceLogEntity entity = ENTITIES.get(flow);
        return entity != null && entity.containPart(tag);
    }

    /** The flow's clock stops: a later end sends nothing for it (see PerformanceLogEntity.sendLog). */
    public static synchronized void reset(int flow) {
        PerformanceLogEntity entity = ENTITIES.get(flow);
        if (entity != null) {
            entity.reset();
        }
    }

    /** Ends the flow: its values join the entity, an error is kept as a last step, and it is sent. */
    public static synchronized void end(Context context, int flow, JSONObject keyValues, boolean isError) {
        PerformanceLogEntity entity = ENTITIES.get(flow);
        if (entity == null) {
            return;
        }
        ENTITIES.remove(flow);
        entity.addCustomKeyValue(keyValues);
        if (isError) {
            entity.addPartKeyValue("error", entity.getTimeRange());
        }
        entity.sendLog(context, false);
    }

    public static synchronized void destroy(int flow) {
        ENTITIES.remove(flow);
    }

    public static synchronized void destroy() {
        ENTITIES.clear();
    }
}
