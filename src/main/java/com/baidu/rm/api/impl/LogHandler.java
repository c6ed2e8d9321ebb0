/*
 * Queues log records for upload. submitLog stamps each record on the caller's thread; then, on
 * LogSaveExecutor, the record is saved in its type's table and a delayed main-looper message is
 * armed for that type. When the message fires, the type goes to LogReporter.scheduleReport, which
 * uploads on another executor. scheduleSend arms at most one message per type, so a burst of
 * records shares one upload attempt.
 */
package com.baidu.rm.api.impl;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.baidu.rm.api.LogManager;
import com.baidu.rm.log.executor.LogSaveExecutor;
import com.baidu.rm.utils.LogUtils;

import org.json.JSONObject;

/**
 * 分发各个类型的日志到数据库
 */
public class LogHandler {

    /**
     * Added to the current time by nextTimestamp and incremented on every call for the life of the
     * process.
     */
    public static long sequence = 0;

    public static final MessageHandler handler = new MessageHandler();

    private static class MessageHandler extends Handler {
        MessageHandler() {
            super(Looper.getMainLooper());
        }

        @Override
        public void handleMessage(Message msg) {
            // Codes map as 100 to REAL_ATTR_STREAMING, 102 to REAL_TIME_STREAMING, 103 to
            // FEED_TIME_STREAMING and 104 to DETAIL_TIME_STREAMING.
            switch (msg.what) {
                case MSG_DELAY_REPORT:
                    LogReporter.scheduleReport(LogStorage.REAL_ATTR_STREAMING);
                    break;
                case MSG_DELAY_REPORT_GAP:
                    LogReporter.scheduleReport(LogStorage.REAL_TIME_STREAMING);
                    break;
                case MSG_DELAY_REPORT_ATTR:
                    LogReporter.scheduleReport(LogStorage.FEED_TIME_STREAMING);
                    break;
                case DETAIL_DELAY_REPORT_GAP:
                    LogReporter.scheduleReport(LogStorage.DETAIL_TIME_STREAMING);
                    break;
                default:
                    break;
            }
        }

    }

    public static final int MSG_DELAY_REPORT = 100;
    public static final int MSG_DELAY_REPORT_GAP = 102;
    public static final int MSG_DELAY_REPORT_ATTR = 103;
    public static final int DETAIL_DELAY_REPORT_GAP = 104;

    public static void flushType(int type) {
        scheduleSend(type);
    }


    /**
     * Posts each type's first upload staggered at 1 ms, 2 s, 4 s and 6 s. Only a pending type-1
     * message is removed first, so other types may end up with two queued messages.
     */
    public static void start() {
        handler.removeMessages(MSG_DELAY_REPORT);
        LogManager.getConfig().onStartup();
        // 错开时间依次启动各类日志的上报
        handler.sendEmptyMessageDelayed(MSG_DELAY_REPORT_GAP, 1);
        handler.sendEmptyMessageDelayed(MSG_DELAY_REPORT_ATTR, 2 * 1000);
        handler.sendEmptyMessageDelayed(DETAIL_DELAY_REPORT_GAP, 4 * 1000);
        handler.sendEmptyMessageDelayed(MSG_DELAY_REPORT, 6 * 1000);
    }

    public static void submitLog(final JSONObject log, final int type) {
        if (log == null) {
            return;
        }
        // The timestamp is taken before queuing, so keys are assigned in call order even if the
        // executor runs the saves later.
        final String tm = String.valueOf(nextTimestamp(log));
        LogSaveExecutor.getInstance().run(new Runnable() {

            @Override
            public void run() {
                saveLog(log, type, tm);
                flushType(type);
            }
        });
    }

    /**
     * Delays are 100 ms for real-time and 3000 ms for detail and feed. Any other type waits 5000
     * ms, or 100 ms while hasDayChanged reports a new day.
     */
    public static void scheduleSend(int type) {
        int what;
        long delay = 3000;
        if (type == LogStorage.REAL_TIME_STREAMING) {
            what = MSG_DELAY_REPORT_GAP;
            delay = 100;
        } else if (type == LogStorage.DETAIL_TIME_STREAMING) {
            what = DETAIL_DELAY_REPORT_GAP;
        } else if (type == LogStorage.FEED_TIME_STREAMING) {
            what = MSG_DELAY_REPORT_ATTR;
        } else {
            //如果存在日志跨天，加快LogEventList 日志上报
            if (LogReporter.hasDayChanged()) {
                delay = 100;
            } else {
                delay = 5000;
            }
            what = MSG_DELAY_REPORT;
        }
        if (!handler.hasMessages(what)) {
            handler.sendEmptyMessageDelayed(what, delay);
        }
    }


    public static void saveLog(JSONObject log, int type, String timeStamp) {
        if (log == null) {
            return;
        }
        try {
            // The timestamp goes into the record as t and also serves as the row key, so an
            // existing key has its value overwritten.
            log.put("t", timeStamp);
            if (LogManager.getConfig().isDebug()) {
                LogUtils.d("HKLogHandler", "doSaveEventLog logObj:" + log);
            }
            LogStorage.getInstance().upsertLog(type, timeStamp, log.toString());
        } catch (Exception e) {
            LogUtils.info("HKLogHandler", "error: " + e.toString());
        }
    }

    /**
     * Example: at 1000 ms with sequence 5 it returns 1005 and sequence becomes 6; a second call in
     * the same millisecond returns 1006. For a visit record whose visit_log_delay_time is a Long,
     * that delay is subtracted from now and the field is removed; a delay stored as another type
     * is neither subtracted nor removed.
     */
    public static synchronized long nextTimestamp(JSONObject log) {
        long now = System.currentTimeMillis();
        // 对“访问上报”做特殊处理，去除已延迟的时间
        if (log != null) {
            try {
                if ("visit".equals(log.optString("k")) && (log.opt("visit_log_delay_time") instanceof Long)) {
                    long delayTime = log.optLong("visit_log_delay_time");
                    now = (now - delayTime);
                    log.remove("visit_log_delay_time");
                }
            } catch (Exception e){

            }
        }
        long t = now + sequence;
        sequence++;
        return t;
    }
}
