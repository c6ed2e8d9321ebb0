/*
 * Reports each feed item's show log at most once per reset period. bind hands the work to
 * ThreadManager; the background task builds a key from the item's vid, url and
 * KpiUtils.getResetTime(), and sends KPILog.sendShowLog only if that key is not already in
 * mReportedList. When the caller asks for it and passes a VideoDBEntity, the same first-time
 * report also sends a comment display log. resetShowList empties the shared list, so every item
 * can report again.
 */
package com.baidu.haokan.external.kpi.businessutil;

import com.baidu.haokan.app.feature.comment.feature.immersive.CommentKpiLogger;
import com.baidu.haokan.app.feature.index.entity.VideoDBEntity;
import com.baidu.haokan.app.feature.video.StatisticsEntity;
import com.baidu.haokan.external.kpi.KPILog;
import com.baidu.haokan.external.kpi.KpiUtils;
import com.baidu.haokan.concurrent.ThreadManager;
import com.baidu.haokan.framework.data.BaseData;

import java.util.ArrayList;
import java.util.List;

public class FeedTimeLog extends BaseData {

    public static final long serialVersionUID = -7241192966157773023L;
    public static final String TAG = "FeedTimeLog";

    /**
     * Created lazily by get() with a check, a lock on the class, and a second check, so concurrent
     * first callers build one instance.
     */
    public static FeedTimeLog _instance;
    /**
     * Keys that have already been reported. Each read and write locks on the list itself. Without
     * resetShowList the list only grows.
     */
    public List<String> mReportedList = new ArrayList<>();

    public static FeedTimeLog get() {

        if (_instance == null) {
            synchronized (FeedTimeLog.class) {
                if (_instance == null) {
                    _instance = new FeedTimeLog();
                }
            }
        }
        return _instance;
    }

    private FeedTimeLog() {
    }

    public void resetShowList() {
        synchronized (mReportedList) {
            if (mReportedList.size() > 0) {
                mReportedList.clear();
            }
        }
    }

    public void bind(String tab, String tag, StatisticsEntity entity) {
        // Sends only the show log, with no comment display log.
        bind(tab, tag, entity, false, null);
    }

    /**
     * entity is read on the background thread, so it must be non-null when the task runs.
     */
    public void bind(String tab, String tag, final StatisticsEntity entity, final boolean needVocDisplay, final VideoDBEntity videoDBEntity) {
        ThreadManager.getInstance().run(new Runnable() {
            @Override
            public void run() {
                // Example: vid "v1", url "u" and reset time T give the key "v1uT". A new reset
                // time yields a new key, so the same item is reported again. A null vid or url is
                // appended as "null".
                String key = new StringBuilder().append(entity.vid).append(entity.url).append(KpiUtils.getResetTime()).toString();
                // The check and the add share one lock, so two tasks for the same key still send
                // only one log.
                synchronized (mReportedList) {
                    if (!mReportedList.contains(key)) {
                        mReportedList.add(key);
                        KPILog.sendShowLog(entity);
                        // The display log is tied to the first report of the key, and is skipped
                        // when videoDBEntity is null.
                        if (needVocDisplay && videoDBEntity != null) {
                            CommentKpiLogger.sendRealVocDisplay(videoDBEntity.vEntity, videoDBEntity.mTab, videoDBEntity.tag);
                        }
                    }
                }
            }
        });


    }

}
