package com.baidu.minivideo.plugin.capture.report;

import android.util.SparseArray;

/**
 * The capture flows that the plug-in times for its reports, by flow type (0 is the shoot flow,
 * which the shoot scheme and Starter end before they begin it again). The plug-in starts them.
 */
public class ReportFlowProvided {
    private static volatile ReportFlowProvided sInstance;

    private final SparseArray<Long> mFlowStarts = new SparseArray<>();

    public static ReportFlowProvided getInstance() {
        if (sInstance == null) {
            synchronized (ReportFlowProvided.class) {
                if (sInstance == null) {
                    sInstance = new ReportFlowProvided();
                }
            }
        }
        return sInstance;
    }

    /**
     * Ends the flow of this type: its timing is dropped, so the next report starts it anew.
     */
    public synchronized void destroy(int type) {
        mFlowStarts.remove(type);
    }
}
