/*
 * Tracks foreground pages to spot a return from background, and then resets KPI session and visit
 * identifiers. A lazily created singleton maps each page name to its resume time and stores the
 * last pause time. A reset can only run when the map is empty, so every resume of a page needs a
 * matching pause.
 */
package com.baidu.haokan.app.entity;

import android.app.Activity;
import android.content.Context;

import com.baidu.haokan.external.kpi.businessutil.VisitLog;
import com.baidu.haokan.external.kpi.KpiUtils;
import com.baidu.haokan.framework.data.BaseData;
import com.baidu.rm.utils.LogUtils;

import java.util.HashMap;

/**
 * 应用应用状态 Resume Pause
 */
public class MyAppState extends BaseData {
    public static final long serialVersionUID = -7241192966157773123L;

    public static MyAppState _instance;

    public long pauseTime = 0;
    public HashMap<String, Long> pages = new HashMap<String, Long>();

    private MyAppState() {

    }

    public static MyAppState get() {
        if (_instance == null) {
            synchronized (MyAppState.class) {
                if (_instance == null) {
                    _instance = new MyAppState();
                }
            }
        }
        return _instance;
    }

    /**
     * A context that is neither an Activity nor an IPage is ignored.
     */
    public void pause(Context context) {
        if (context instanceof Activity) {
            pause(((Activity) context).getLocalClassName());
        } else if (context instanceof IPage) {
            pause(((IPage) context).getPageName());
        }
    }

    public void pause(String pageName) {
        pages.remove(pageName);
        pauseTime = System.currentTimeMillis();
    }

    public void resume(Context context) {
        if (context instanceof Activity) {
            resume(((Activity) context).getLocalClassName());
        } else if (context instanceof IPage) {
            resume(((IPage) context).getPageName());
        }
    }

    public void resume(String pageName) {
        long time = System.currentTimeMillis();
        // Only runs when no page is tracked and a pause was recorded; the 100000 bound excludes
        // the initial 0.
        if (pages.size() < 1 && pauseTime > 100000) {
            // After 30 minutes in the background, the session resets only if the last KPI reset is
            // also over 30 minutes old.
            if (time - pauseTime > 30 * 60 * 1000) {
                long t = time - KpiUtils.getResetTime();
                if (t > 30 * 60 * 1000) {
                    KpiUtils.resetSession();
                    LogUtils.info("appstate", "-------- resetSessionId --------: " + t);
                }
            }
            // After 5 seconds in the background, the visit id resets if it lies over 5 seconds
            // behind now.
            if (time - pauseTime > 5 * 1000) {
                long t = time - VisitLog.getVisitId();
                if (t > 5 * 1000) {
                    VisitLog.resetVisitId();
                    LogUtils.info("appstate", "-------- resetVisitId --------: " + t);
                }
            }
            // Clearing pauseTime means the check runs once per pause.
            pauseTime = 0;
        }

        // Registered after the check, so the first page resumed sees an empty map.
        pages.put(pageName, time);
    }

    public interface IPage {
        public String getPageName();
    }
}
