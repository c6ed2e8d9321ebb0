/*
 * Measures how long each page stays in front and reports it through KPILog. A resume call reads
 * the page's tab, tag, entry, source and from, stores the start time in items under tab+tag, keeps
 * the page in the old* fields and asks VisitLog to send a visit log. A matching pause takes that
 * start time out and sends the elapsed seconds with the running in and out counts. While a page is
 * open, a main-looper Handler reports the time so far every minute and restarts the clock, so a
 * resume must come first for a pause or periodic report to find its key.
 */
package com.baidu.haokan.external.kpi.businessutil;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.baidu.haokan.act.BaseAct;
import com.baidu.haokan.activity.BaseActivity;
import com.baidu.haokan.activity.LoadingActivity;
import com.baidu.haokan.external.kpi.KPILog;
import com.baidu.haokan.fragment.BaseFragment;
import com.baidu.haokan.fragment.BaseFragmentActivity;
import com.baidu.haokan.framework.data.BaseData;
import com.baidu.haokan.scheme.DecodeModeManager;
import com.baidu.haokan.swan.page.SwanPageContext;

import java.util.AbstractMap;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class StayTimeLog extends BaseData {

    public static StayTimeLog _instance = null;
    public static final long serialVersionUID = -7241192966157773023L;
    /**
     * Start time in milliseconds for each open page, keyed by tab followed by tag; a key is
     * removed when its pause is reported.
     */
    public HashMap<String, Long> items = new HashMap<String, Long>();
    /**
     * Used both as the repost interval and as the minimum age before reportStayTimeLog sends
     * anything.
     */
    public static final long DELAYTIME = 60 * 1000; //每隔一分钟记录一下
    public String oldTab = "";
    public String oldTag = "";
    public String oldEntry = "";
    public String oldRoomId = "";
    public String oldFrom = "";
    /**
     * inCount counts each resume that got past the empty-tab check; outCount counts each pause
     * that found a start time; both go out with every stay-time log.
     */
    public int inCount = 0;
    public int outCount = 0;
    public Handler mHandler;
    public Runnable mRunable;

    private StayTimeLog() {
        inCount = 0;
        outCount = 0;
        // Bound to the main looper, so the runnable always runs on the UI thread.
        mHandler = new Handler(Looper.getMainLooper());
        mRunable = new Runnable() {
            @Override
            public void run() {
                reportStayTimeLog();
                // Reposts itself, so once started it repeats each minute until a resume or pause
                // clears the handler.
                mHandler.postDelayed(this, DELAYTIME);
            }
        };
    }

    /**
     * Created lazily on first call; every caller shares this one instance and its state.
     */
    public static StayTimeLog get() {
        if (_instance == null) {
            synchronized (StayTimeLog.class) {
                if (_instance == null) {
                    _instance = new StayTimeLog();
                }
            }
        }
        return _instance;
    }

    /**
     * Which fields are read depends on the context type: LoadingActivity gives no source or from,
     * and SwanPageContext supplies its pre-tab as entry and its pre-tag as from. Any other context
     * leaves tab empty, so parceResume does nothing; roomid is always empty here.
     */
    public void resume(Context context) {
        String tab = "", tag = "", entry = "", roomid = "", from = "", source = "";
        if (context instanceof BaseActivity) {
            BaseActivity act = (BaseActivity) context;
            tab = act.mPageTab;
            tag = act.mPageTag;
            entry = act.mPageEntry;
            source = act.mPageSource;
            from = act.mPageFrom;
        } else if (context instanceof BaseFragmentActivity) {
            BaseFragmentActivity act = (BaseFragmentActivity) context;
            tab = act.mPageTab;
            tag = act.mPageTag;
            entry = act.mPageEntry;
            from = act.mPageFrom;
        } else if (context instanceof LoadingActivity) {
            LoadingActivity act = (LoadingActivity) context;
            tab = act.mPageTab;
            tag = act.mPageTag;
            entry = act.mPageEntry;
        } else if (context instanceof SwanPageContext) {
            SwanPageContext act = (SwanPageContext) context;
            tab = act.mPageTab;
            tag = act.mPageTag;
            entry = act.mPagePreTab;
            from = act.mPagePreTag;
            source = act.mPageSource;
        }
        parceResume(tab, tag, entry, roomid, source, from, null);
    }

    /**
     * Reads the page fields straight from the BaseAct.
     */
    public void resume(BaseAct act, List<? extends Map.Entry> json) {
        parceResume(act.mPageTab, act.mPageTag, act.mPageEntry, "", act.mPageSource, act.mPageFrom, json);
    }

    public void resume(BaseFragment act, List<? extends Map.Entry> json) {
        parceResume(act.mPageTab, act.mPageTag, act.mPageEntry, "", act.mPageSource, act.mPageFrom, json);
    }

    public void parceResume(String tab, String tag, String entry, String roomid, final String source, String from,
                            List<? extends Map.Entry> json) {
        // Without a tab there is no key, so nothing is recorded or sent and the previous page's
        // state is left as it was.
        if (TextUtils.isEmpty(tab)) {
            return;
        }
        // Closes the previous page if it was never paused, so its time is not lost; if it was
        // already paused its key is gone and that inner pause sends nothing.
        if (!TextUtils.isEmpty(oldTab)) {
            parcePause(oldTab, oldTag, oldEntry, oldRoomId, oldFrom, null);
            oldTab = "";
        }
        if (mHandler != null) {
            // Clears every pending callback first, so only one periodic report is queued, due one
            // minute after this resume.
            mHandler.removeCallbacksAndMessages(null);
            if (mRunable != null) {
                mHandler.postDelayed(mRunable, DELAYTIME);
            }
        }
        long curentTime = System.currentTimeMillis();
        // Replaces any older start time held under the same key.
        items.put(tab + tag, curentTime);
        // With no source, the visit log waits for DecodeModeManager's timing and sends the elapsed
        // time from the callback; if postWithTiming returns false it sends at once with time 0.
        if (TextUtils.isEmpty(source)) {
            final String entryType = entry;
            final DecodeModeManager scheme = DecodeModeManager.getInstance();
            if (!scheme.postWithTiming(null, new DecodeModeManager.TimingCallback() {
                @Override
                public void onElapsed(long time) {
                    scheme.isSchemeAvailable();
                    VisitLog.get().send(entryType, source, time);
                }
            })) {
                scheme.isSchemeAvailable();
                VisitLog.get().send(entry, source, 0);
            }
        } else {
            // VisitLog.send goes out only once per visit id, so on most resumes this sends
            // nothing.
            VisitLog.get().send(entry, source, 0);
        }
        // Remembered for the implicit pause above and for the periodic report.
        oldTab = tab;
        oldTag = tag;
        oldEntry = entry;
        oldRoomId = roomid;
        oldFrom = from;
        inCount++;
    }

    /**
     * Same context mapping as resume(Context), without source.
     */
    public void pause(Context context) {
        String tab = "", tag = "", entry = "", from = "";
        if (context instanceof BaseActivity) {
            BaseActivity act = (BaseActivity) context;
            tab = act.mPageTab;
            tag = act.mPageTag;
            entry = act.mPageEntry;
            from = act.mPageFrom;
        } else if (context instanceof BaseFragmentActivity) {
            BaseFragmentActivity act = (BaseFragmentActivity) context;
            tab = act.mPageTab;
            tag = act.mPageTag;
            entry = act.mPageEntry;
            from = act.mPageFrom;
        } else if (context instanceof LoadingActivity) {
            LoadingActivity act = (LoadingActivity) context;
            tab = act.mPageTab;
            tag = act.mPageTag;
            entry = act.mPageEntry;
        } else if (context instanceof SwanPageContext) {
            SwanPageContext act = (SwanPageContext) context;
            tab = act.mPageTab;
            tag = act.mPageTag;
            entry = act.mPagePreTab;
            from = act.mPagePreTag;
        }
        parcePause(tab, tag, entry, "", from, null);
    }

    public void pause(BaseAct act, List<? extends Map.Entry> json) {
        parcePause(act.mPageTab, act.mPageTag, act.mPageEntry, "", act.mPageFrom, json);
    }

    public void pause(BaseFragment act, List<? extends Map.Entry> json) {
        parcePause(act.mPageTab, act.mPageTag, act.mPageEntry, "", act.mPageFrom, json);
    }

    public void parcePause(String tab, String tag, String entry, String roomid, String from,
                           List<? extends Map.Entry> json) {
        if (TextUtils.isEmpty(tab)) {
            return;
        }
        // Stops the periodic report; the next parceResume queues it again. oldTab is kept, so the
        // next resume runs its implicit pause, which finds no key.
        mHandler.removeCallbacksAndMessages(null);
        long curentTime = System.currentTimeMillis();
        String key = tab + tag;
        synchronized (items) {
            // A missing key means no matching resume, or the page was already paused; nothing is
            // sent and outCount is unchanged.
            if (items.containsKey(key)) {
                outCount++;
                // Example: start 10,000 and now 10,400 gives 400 ms; 400/1000 is 0, so it becomes
                // 1000 and "1" is sent. 65,300 ms is sent as "65" because the division truncates.
                long timeUsed = curentTime - items.get(key);
                items.remove(key);
                //停留时长最小为1秒
                if (timeUsed / 1000 < 1) {
                    timeUsed = 1000;
                }
                KPILog.sendStayTimeLog(tab, tag, entry, String.valueOf(timeUsed / 1000), roomid, "" + inCount,
                        "" + outCount, from, "", json);
            }
        }

    }

    /**
     * 每隔一段时间，记录一次当前的停留时间，以及进出次数
     */
    final void reportStayTimeLog() {
        // With no current page it only writes a test log; the runnable still reposts itself.
        if (TextUtils.isEmpty(oldTab)) {
            KPILog.sendTestLog("reportStayTimeLog\n incount = " + inCount + "\n outcount = " + outCount
                    + "\n oldtab = null" + "\n oldtag = " + oldTag + "\n oldentry = " + oldEntry);
            return;
        }

        long curentTime = System.currentTimeMillis();
        String key = oldTab + oldTag;
        synchronized (items) {
            if (items.containsKey(key)) {
                long timeUsed = curentTime - items.get(key);
                // The run that sees exactly 60,000 ms sends nothing; the next one, near 120,000
                // ms, reports 120 seconds. Resetting the start to now means later reports and the
                // final pause count only the time since this report.
                if (timeUsed > DELAYTIME) { //超过一分钟的时间才统计
                    items.put(key, curentTime);
                    KPILog.sendStayTimeLog(oldTab, oldTag, oldEntry, String.valueOf(timeUsed / 1000), oldRoomId,
                            "" + inCount, "" + outCount, oldFrom, "", null);
                }
            }
        }
    }
}
