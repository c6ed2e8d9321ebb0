/*
 * Measures how long each page, keyed by a name string, stays in front, and emits "staytime" notice
 * events through KPILog. parceResume first closes any page still open by calling parcePause, then
 * records the start time in items and remembers the page's tab and tag fields, which parcePause
 * reads when it reports the elapsed seconds and then clears. resetTabTag reports the time so far
 * and restarts the clock when the labels change within the same page. A background HandlerThread
 * runs a runnable each minute that flushes the stay time of a page open longer than DELAYTIME, so
 * long stays are reported in chunks. Only items is guarded by a lock; the old* fields and
 * mOldActivityName are read and written without one.
 */
package com.baidu.minivideo.external.applog.capture;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;
import android.view.Choreographer;

import com.baidu.haokan.external.kpi.KPILog;
import com.baidu.haokan.external.kpi.VersionInfo;
import com.baidu.haokan.framework.data.BaseData;

import java.text.DecimalFormat;
import java.util.AbstractMap;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class LogStayTime extends BaseData {
    public static final String TAG = "LogStayTime";
    public static final long serialVersionUID = -7241192966157773023L;
    /**
     * Maps a page name to the millisecond time its current measurement began; it is touched from
     * callers' threads and the handler thread, always under synchronized(items).
     */
    public HashMap<String, Long> items = null;
    public static volatile LogStayTime _instance = null;
    /**
     * One minute, 60,000 ms: both the period of the flush runnable and the age a page must exceed
     * before that runnable reports it.
     */
    public static final long DELAYTIME = 1 * 60 * 1000;
    public Context mContext = null;
    public String mOldActivityName = null;
    public String oldTab = "";
    public String oldTag = "";
    public String oldPreTab = "";
    public String oldPreTag = "";
    public Handler mHandler = null;
    public Runnable mRunable = null;
    public DecimalFormat mDecimalFormat = null;
    public final HandlerThread mHandlerThread = new HandlerThread(TAG);
    /**
     * resetTabTag skips reporting a page resumed less than 500 ms ago unless oldTab is set, so a
     * relabel right after resume does not emit a near-zero stay.
     */
    public static final long FORGIVENESS = 500;
    public FrameSkipMonitor mFrameSkipMonitor;

    /**
     * Lazy singleton with double-checked locking on the volatile field; it keeps the application
     * context, so the context of every call after the first is ignored.
     */
    public static LogStayTime get(Context con) {
        if (_instance == null) {
            synchronized (LogStayTime.class) {
                if (_instance == null) {
                    _instance = new LogStayTime(con.getApplicationContext());
                }
            }
        }
        return _instance;
    }

    private LogStayTime(Context con) {
        items = new HashMap<String, Long>();
        mContext = con;
        // The thread must be started before getLooper is asked for its looper, or the Handler
        // below would have no looper to run on.
        mHandlerThread.start();

        mHandler = new Handler(mHandlerThread.getLooper());
        mDecimalFormat = new DecimalFormat("0.000");
        // The runnable reschedules itself after each run, but nothing posts it here; the chain
        // begins only when parceResume posts it.
        mRunable = new Runnable() {
            public void run() {
                reportStayTimeLog();
                mHandler.postDelayed(this, DELAYTIME);
            }
        };
        // Choreographer.getInstance needs a looper on the calling thread; if this fails the
        // exception is swallowed and mFrameSkipMonitor stays null, which sendStayTimeLog checks
        // before reading FPS.
        try {
            mFrameSkipMonitor = new FrameSkipMonitor();
            Choreographer.getInstance().postFrameCallback(mFrameSkipMonitor);
        } catch (Exception e) {

        }
    }

    /**
     * Starts measuring page tab; a null context ends the call before anything changes.
     */
    public void parceResume(Context context, String tab, String tag,
                            String protab, String protag, String vid) {
        if (context == null) {
            return;
        }
        // A page still marked open means it was left without a pause, so its time is closed out
        // before the new page overwrites the shared fields.
        if (!TextUtils.isEmpty(mOldActivityName)) {
            parcePause(context, mOldActivityName, oldTab, oldTag, oldPreTab, oldPreTag);
        }

        if (mHandler != null) {
            // Clearing all pending callbacks and posting again restarts the minute countdown from
            // this resume, so the periodic flush never fires early for the new page.
            mHandler.removeCallbacksAndMessages(null);
            if (mRunable != null) {
                mHandler.postDelayed(mRunable, DELAYTIME);
            }
        }

        long now = System.currentTimeMillis();

        synchronized (items) {
            items.put(tab, now);
        }
        // The arguments are stored shifted by one place: tag goes to oldTab, protab to oldTag,
        // protag to oldPreTab and vid to oldPreTag.
        mOldActivityName = tab;
        oldTab = tag;
        oldTag = protab;
        oldPreTab = protag;
        oldPreTag = vid;
    }

    public void parceResume(Context context, String tab, String tag,
                            String protab, String protag, String vid, List<AbstractMap.SimpleEntry<String, String>> list) {
        if (context == null) {
            return;
        }
        //如果两个Acivity 之间跳转,说明前一个已经退出
        if (!TextUtils.isEmpty(mOldActivityName)) {
            // The list is passed on so the closing event carries the same extra parameters; the
            // periodic flush, by contrast, always uses the variant without a list.
            parcePause(context, mOldActivityName, oldTab, oldTag, oldPreTab, oldPreTag, list);
        }
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
            if (mRunable != null) {
                mHandler.postDelayed(mRunable, DELAYTIME);
            }
        }
        long now = System.currentTimeMillis();
        synchronized (items) {
            items.put(tab, now);
        }
        mOldActivityName = tab;
        oldTab = tag;
        oldTag = protab;
        oldPreTab = protag;
        oldPreTag = vid;
    }

    /**
     * Ends the measurement for tab; it reports from the remembered old* fields and does not read
     * its tag, protab, protag or vid arguments.
     */
    public void parcePause(Context context, String tab, String tag,
                           String protab, String protag, String vid) {
        if (TextUtils.isEmpty(tab)) {
            return;
        }

        // Stops the periodic flush, since no page is open after this call.
        mHandler.removeCallbacksAndMessages(null);

        long now = System.currentTimeMillis();
        synchronized (items) {
            if (items.containsKey(tab)) {
                // Elapsed time is converted to seconds, for example a start at 10,000 and now at
                // 13,500 gives 3.5.
                long pastTime = now - items.get(tab);
                items.remove(tab);
                sendStayTimeLog(context, !TextUtils.isEmpty(oldTab) ? oldTab : tab, oldTag, oldPreTab, oldPreTag,
                        pastTime / 1000.0f);

            }
        }
        // The remembered state is cleared even when tab had no entry in items, so a later
        // parceResume will not close a page again.
        mOldActivityName = null;
        oldTab = null;
        oldTag = null;
        oldPreTab = null;
        oldPreTag = null;
    }

    public void parcePause(Context context, String tab, String tag,
                           String protab, String protag, String vid, List<AbstractMap.SimpleEntry<String, String>> list) {
        if (TextUtils.isEmpty(tab)) {
            return;
        }
        mHandler.removeCallbacksAndMessages(null);

        long now = System.currentTimeMillis();
        synchronized (items) {
            if (items.containsKey(tab)) {
                long pastTime = now - items.get(tab);
                items.remove(tab);
                sendStayTimeLog(context, !TextUtils.isEmpty(oldTab) ? oldTab : tab, oldTag, oldPreTab, oldPreTag,
                        pastTime / 1000.0f, list);
            }
        }
        mOldActivityName = null;
        oldTab = null;
        oldTag = null;
        oldPreTab = null;
        oldPreTag = null;
    }

    /**
     * Handles a label change inside the current page, identified by the context's simple class
     * name.
     */
    public void resetTabTag(Context context, String tab, String tag, String protab, String protag) {
        if (context == null) {
            return;
        }
        if (TextUtils.isEmpty(mOldActivityName)) {
            return;
        }
        String realActivityName = context.getClass().getSimpleName();
        if (mOldActivityName.equals(realActivityName)) {
            synchronized (items) {
                if (items.containsKey(mOldActivityName)) {
                    long oldActivityStartTime = items.get(mOldActivityName);
                    long now = System.currentTimeMillis();
                    long pastTime = now - oldActivityStartTime;
                    // Example: a page resumed 300 ms ago with empty oldTab sends nothing and keeps
                    // its start time; at 500 ms or more, or with any oldTab, the time so far is
                    // sent and the clock restarts.
                    if (pastTime >= FORGIVENESS || !TextUtils.isEmpty(oldTab)) {
                        items.put(mOldActivityName, now);
                        sendStayTimeLog(mContext, TextUtils.isEmpty(oldTab) ? mOldActivityName : oldTab, oldTag,
                                oldPreTab, oldPreTag, pastTime / 1000.0f);
                    }
                }
            }

            // Unlike parceResume, the new labels are stored here in their own order, without the
            // shift.
            oldTab = tab;
            oldTag = tag;
            oldPreTab = protab;
            oldPreTag = protag;
        } else {
            //直接从当前页面跳到其他页面
            parcePause(context, realActivityName, tab, tag, protab, protag);
        }
    }

    public void resetTabTag(String tab, String tag, String protab, String protag, String vid) {
        // Same as the list variant with no extra parameters attached.
        resetTabTag(tab, tag, protab, protag, vid, null);
    }

    /**
     * Matches the current page by the tab argument rather than by a context class, and stores the
     * labels shifted like parceResume does.
     */
    public void resetTabTag(String tab, String tag, String protab, String protag, String vid, List<AbstractMap.SimpleEntry<String, String>> list) {
        if (mContext == null) {
            return;
        }
        if (TextUtils.isEmpty(mOldActivityName)) {
            return;
        }
        if (mOldActivityName.equals(tab)) {
            synchronized (items) {
                if (items.containsKey(mOldActivityName)) {
                    long oldActivityStartTime = items.get(mOldActivityName);
                    long now = System.currentTimeMillis();
                    long pastTime = now - oldActivityStartTime;
                    if (pastTime >= FORGIVENESS || !TextUtils.isEmpty(oldTab)) {
                        items.put(mOldActivityName, now);
                        sendStayTimeLog(mContext, TextUtils.isEmpty(oldTab) ? mOldActivityName : oldTab, oldTag,
                                oldPreTab, oldPreTag, pastTime / 1000.0f, list);
                    }
                }
            }

            oldTab = tag;
            oldTag = protab;
            oldPreTab = protag;
            oldPreTag = vid;
        } else {
            //直接从当前页面跳到其他页面
            parcePause(mContext, tab, tag, protab, protag, vid);
        }

    }

    /**
     * Runs on the handler thread each minute; it reports and restarts the clock only for a page
     * open longer than DELAYTIME, leaving shorter stays to parcePause.
     */
    private void reportStayTimeLog() {
        if (TextUtils.isEmpty(mOldActivityName)) {
            return;
        }
        // The name is copied to a local because another thread may clear the field while this
        // runs.
        String oldActivityName = mOldActivityName;
        synchronized (items) {
            if (items.containsKey(oldActivityName)) {
                long oldActivityStartTime = items.get(oldActivityName);
                long now = System.currentTimeMillis();
                long pastTime = now - oldActivityStartTime;
                if (pastTime > DELAYTIME) {
                    items.put(oldActivityName, now);

                    float stayTime = pastTime / 1000.0f;
                    String tab = TextUtils.isEmpty(oldTab) ? oldActivityName : oldTab;

                    sendStayTimeLog(mContext, tab, oldTag,
                            oldPreTab, oldPreTag, stayTime);
                }
            }
        }
    }

    /**
     * Builds and sends one staytime event; durations that VersionInfo.isFloatDurationUnderOneDay
     * rejects are dropped without sending.
     */
    private void sendStayTimeLog(Context context, String tab, String tag, String protab, String protag, float staytime) {
        if (!VersionInfo.isFloatDurationUnderOneDay(staytime)) {
            return;
        }
        JSONObject json = new JSONObject();
        try {
            json.put("k", "notice");
            json.put("v", "staytime");
            json.put("tab", tab);
            json.put("tag", tag);
            // Three decimal places, for example 3.5 seconds becomes "3.500".
            json.put("time", mDecimalFormat.format(staytime));
            json.put("protab", protab);
            json.put("protag", protag);
            json.put("vid", "none");
            json.put("pos_int", 0);
            // The monitor is reset after its FPS is read, so each event carries the frame rate
            // since the previous one.
            if (mFrameSkipMonitor != null) {
                json.put("perf_fps", mFrameSkipMonitor.getFps());
                mFrameSkipMonitor.reset();
            }
        } catch (JSONException e) {
        }
        // Sent even if a put failed midway, in which case the event holds only the fields added
        // before the failure.
        KPILog.logOnEvent(json, false, true);
    }

    /**
     * Same event plus the caller's extra parameters; unlike the other variant it adds no FPS and
     * does not reset the frame monitor.
     */
    private void sendStayTimeLog(Context context, String tab, String tag, String protab, String protag, float staytime, List<AbstractMap.SimpleEntry<String, String>> list) {
        if (!VersionInfo.isFloatDurationUnderOneDay(staytime)) {
            return;
        }
        JSONObject json = new JSONObject();
        try {
            json.put("k", "notice");
            json.put("v", "staytime");
            json.put("tab", tab);
            json.put("tag", tag);
            json.put("time", mDecimalFormat.format(staytime));
            json.put("protab", protab);
            json.put("protag", protag);
            json.put("vid", "none");
            json.put("pos_int", 0);
            KPILog.structureUgcOtherParams(json, list);
        } catch (JSONException e) {
        }
        KPILog.logOnEvent(json, false, true);
    }
}
