/*
 * Moves stored log rows to the collection server and also offers a one-shot immediate send. When a
 * type's timer fires, reportPending loads up to 20 rows and trims them to a batch within the
 * length limit. It has the config build the query, then either posts a gzip and Base64 body or
 * issues a GET with the data in the URL. Success deletes the sent rows and schedules the next
 * batch at once, so a table drains batch by batch; failure keeps the rows. Static fields hold the
 * throttle, overflow and day state shared by all types.
 */
package com.baidu.rm.api.impl;

import android.util.Base64;

import com.baidu.rm.api.LogManager;
import com.baidu.rm.api.LogSender;
import com.baidu.rm.log.executor.HaoKanLogExecutor;
import com.baidu.rm.utils.AppContext;
import com.baidu.rm.utils.LogUtils;
import com.baidu.rm.utils.NetworkUtil;
import com.baidu.rm.utils.PreferenceUtils2;
import com.baidu.rm.utils.UrlUtils;
import com.baidu.searchbox.util.algorithm.GZIP;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class LogReporter implements LogSender {

    /**
     * Read once when the class loads, so the config returned by LogManager must be ready before
     * LogReporter is first touched.
     */
    public static final String baseUrl = LogManager.getConfig().getServerHost();
    public static final String gifUrl = baseUrl + "/v.gif?";
    public static final String jpgUrl = baseUrl + "/c.jpg?";
    /**
     * Shared by all types: set just before a batch is sent and reset to 0 by both the success and
     * the failure handler.
     */
    public static long lastReportTime = 0;
    /**
     * Set when a single row alone exceeds the length limit, so that a failed upload of that lone
     * row deletes it instead of keeping it.
     */
    public static boolean hasOverflow = false;
    private static final int MAX_COUNT = 20;
    /**
     * Local midnight in seconds, recorded after the last successful batch containing a visit
     * record; it stays 0 until then, so hasDayChanged reports true until that first success.
     */
    public static long lastResetDay = 0;
    // URL 最大长度限制
    private static final int MAX_URL_LENGTH = 2048;

    @Override
    public void sendDetailLog(JSONObject logObj) {
        LogHandler.submitLog(logObj, LogStorage.REAL_TIME_STREAMING);
    }

    @Override
    public void sendFeedLog(JSONObject logObj) {
        // Feed records are stored under REAL_ATTR_STREAMING, which getTableName maps to the
        // log_event_list table.
        LogHandler.submitLog(logObj, LogStorage.REAL_ATTR_STREAMING);
    }

    @Override
    public void sendLog(JSONObject logObj, int mode) {
        LogHandler.submitLog(logObj, mode);
    }

    @Override
    public void flush() {
        LogHandler.start();
    }


    @Override
    public boolean report(JSONObject logObj) {
        return sendLog(logObj, false);
    }


    @Override
    public boolean reportAndRecord(JSONObject logObj) {
        return sendLog(logObj, true);
    }

    public static void scheduleReport(final int type) {
        HaoKanLogExecutor.getInstance().run(new Runnable() {

            @Override
            public void run() {
                reportAll(type);
            }
        });
    }

    /**
     * Sends one record directly without storing it. It returns false for a null record, no
     * network, a dropped oversized applist_st record, a null log extra, a failed request or an
     * exception.
     */
    private boolean sendLog(final JSONObject logObj, boolean isFlush) {
        if (logObj == null) {
            return false;
        }
        boolean isNetworkAvailable = NetworkUtil
                .isNetworkAvailable(AppContext.get());
        if (!isNetworkAvailable) {
            return false;
        }
        try {
            long t = LogHandler.nextTimestamp(logObj);
            logObj.put("t", String.valueOf(t));
            if (LogManager.getConfig().isDebug()) {
                LogUtils.d("LogReport", "doSaveEventLog logObj:" + logObj);
            }

            boolean success = false;
            List<JSONObject> ops = new ArrayList<JSONObject>();

            try {
                //url check，
                if (UrlUtils.URLEncode(logObj.toString()).getBytes().length > MAX_URL_LENGTH && "applist_st".equals
                        (logObj.optString("k"))) {
                    //url 过长的applist 数据舍去
                    return false;
                }
                // Only an applist_st record whose URL-encoded form exceeds 2048 bytes is dropped;
                // other oversized records are still sent.
                ops.add(logObj);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (ops.size() == 0) {
                return false;
            }

            String logExtraStr = buildData(LogStorage.REAL_ATTR_STREAMING, new JSONArray(ops));
            if (logExtraStr == null) {
                return false;
            }

            HashMap<String, String> postMap = null;
            String url = "";
            //支持 gzip 时以 post 方式上报
            String encode = encodeIfEnabled(logExtraStr);
            if (encode != null) {
                postMap = new HashMap<String, String>(1);
                postMap.put("zdata", encode);
                url = buildExtraUrl(LogStorage.REAL_ATTR_STREAMING);
            } else {
                url = gifUrl + logExtraStr;
            }

            if (LogManager.getConfig().isDebug()) {
                LogUtils.info("LogReport", "logExtraStr url: " + url);
            }

            success = LogRequester.sendLog(url, postMap);
            // Called after every request attempt, whether or not it succeeded; encode is null when
            // the data went in the URL.
            LogManager.getConfig().onUploadResult(encode, logExtraStr, isFlush);
            return success;
        } catch (Exception e) {
            LogUtils.info("LogReport", "error: " + e.toString());
            return false;
        }
    }


    public static void reportAll(int type) {
        reportPending(type);
    }

    public static void reportPending(final int type) {
        boolean isNetworkAvailable = NetworkUtil.isNetworkAvailable(AppContext.get());

        if (!isNetworkAvailable) {
            return;
        }
        // Because both handlers clear lastReportTime, this 30-second guard only blocks a report
        // while a batch of any type is between being stamped and finishing, or for 30 s after a
        // send that throws before either handler runs.
        long now = System.currentTimeMillis();
        //距上次上报不足 30 秒时不再上报
        if ((now - lastReportTime) < 30000) {
            return;
        }
        // At most 20 rows, or 1 for the real-time type, in no defined order.
        Map<String, String> data = LogStorage.getInstance().loadLogs(type);
        if (data == null || data.size() < 1) {
            return;
        }
        //上报的行
        ArrayList<String> uploadKeys = new ArrayList<String>();
        ArrayList<JSONObject> uploadRows = new ArrayList<JSONObject>();
        //本批是否包含 visit 日志
        boolean isRealTime = false;
        collectBatch(type, data, uploadKeys, uploadRows);
        JSONArray ops = new JSONArray(uploadRows);
        if (uploadRows.size() == 0) {
            return;
        }
        String logExtraStr = buildData(type, ops);
        if (logExtraStr == null) {
            return;
        }
        lastReportTime = now;
        // A plain substring test on the whole query, so any occurrence of visit in the data marks
        // the batch as a visit batch.
        isRealTime = logExtraStr.contains("visit");
        HashMap<String, String> postMap = null;
        String url;
        //支持 gzip 时以 post 方式上报
        String encode = encodeIfEnabled(logExtraStr);
        if (encode != null) {
            postMap = new HashMap<String, String>(1);
            postMap.put("zdata", encode);
            url = buildExtraUrl(type);
        } else {
            url = gifUrl + logExtraStr;
        }

        if (LogManager.getConfig().isDebug()) {
            LogUtils.info("LogReport", "logExtraStr url: " + url);
        }
        boolean isResult = LogRequester.sendLog(url, postMap);
        LogManager.getConfig().recordUpload(encode, logExtraStr);
        if (isResult) {
            onReportSuccess(type, uploadKeys, isRealTime);
        } else {
            onReportFailure(type, uploadKeys);
        }
    }

    /**
     * Deletes the sent rows and clears the overflow flag. For a visit batch it also notifies the
     * config and records today as the last reset day, which returns the default branch of
     * LogHandler.scheduleSend to 5000 ms. It then queues another report of the same type for the
     * next batch.
     */
    public static void onReportSuccess(int type, ArrayList<String> uploadKeys, boolean isVisitButch) {
        lastReportTime = 0;
        hasOverflow = false;
        //上报成功删除本地之前的日志
        LogStorage.getInstance().deleteLogs(type, uploadKeys);
        uploadKeys.clear();
        if (isVisitButch) {
            LogManager.getConfig().onReportSent();
            updateResetDay();
        }
        scheduleReport(type);
    }

    /**
     * Reports status 1 and clears the throttle. The rows stay stored for a later attempt, except a
     * lone overflowing row, which is deleted.
     */
    public static void onReportFailure(int type, ArrayList<String> uploadKeys) {
        LogManager.getConfig().reportStatus(1, null);
        lastReportTime = 0;
        if (uploadKeys.size() == 1 && hasOverflow) {
            hasOverflow = false;
            LogStorage.getInstance().deleteLogs(type, uploadKeys);
            uploadKeys.clear();
        }
    }

    /**
     * Adds each value's URL-encoded byte length to a running total. When the total passes 2048
     * with two or more rows, the last row is taken out and the batch ends; a lone oversized row
     * sets hasOverflow. An oversized applist_st row is deleted at once and collection restarts
     * from zero; any other oversized row is kept as a one-row batch. The batch stops at 20 rows,
     * or after the first row for the real-time type. Example: values of 900, 900 and 400 bytes
     * give totals 900, 1800 and 2200, so only the first two are sent.
     */
    public static void collectBatch(int type, Map<String, String> data, ArrayList<String> uploadKeys, ArrayList<JSONObject> uploadRows) {
        int length = 0;
        boolean realType = type == LogStorage.REAL_TIME_STREAMING;
        for (Map.Entry<String, String> entry : data.entrySet()) {
            try {
                String value = entry.getValue();
                // The key is added before parsing, so a value that is not valid JSON leaves its
                // key in uploadKeys without a row, and a successful send deletes that key too.
                uploadKeys.add(entry.getKey());
                JSONObject row = new JSONObject(value);
                uploadRows.add(row);
                length += UrlUtils.URLEncode(value).getBytes().length;
                if (length > MAX_URL_LENGTH) {
                    if (uploadKeys.size() >= 2) {
                        uploadKeys.remove(entry.getKey());
                        uploadRows.remove(row);
                        break;
                    } else {
                        hasOverflow = true;
                        String k = row.optString("k");
                        if ("applist_st".equals(k)) {
                            LogStorage.getInstance().deleteLogs(type, uploadKeys);
                            uploadKeys.clear();
                            uploadRows.clear();
                            hasOverflow = false;
                            length = 0;
                            continue;
                        } else {
                            break;
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (uploadKeys.size() >= MAX_COUNT) {
                break;
            } else if (realType && uploadKeys.size() > 0) {
                break;
            }
        }
    }

    /**
     * ct is fixed at 8; flow is empty for REAL_ATTR_STREAMING and 1 for every other type.
     */
    public static String buildExtraUrl(int mode) {
        String flow = (mode == LogStorage.REAL_ATTR_STREAMING) ? "" : "1";
        return jpgUrl + "ct=" + 8 + "&flow=" + flow;
    }


    /**
     * 判断当前是否处于新的一天
     */
    public static boolean hasDayChanged() {
        boolean isNewDay = false;
        long dayStamp = currentDayStamp();
        if (dayStamp != lastResetDay) {
            isNewDay = true;
        }
        return isNewDay;
    }

    public static void updateResetDay() {
        lastResetDay = currentDayStamp();
    }

    /**
     * 取出当前时间戳，精确到天
     */
    public static long currentDayStamp() {
        // Returns today's local midnight in seconds, so any time on one day yields the same value.
        // The millisecond field is not cleared, but the integer division drops it.
        long stamp = 0;
        try {
            Calendar todayStart = Calendar.getInstance();
            todayStart.setTimeInMillis(System.currentTimeMillis());
            // Calendar.HOUR 默认12时制，这里统一改为24时制
            todayStart.set(Calendar.HOUR_OF_DAY, 0);
            todayStart.set(Calendar.MINUTE, 0);
            todayStart.set(Calendar.SECOND, 0);
            // 去掉毫秒级时间
            stamp = todayStart.getTimeInMillis() / 1000l;
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return stamp;
    }


    /**
     * gzip 编码
     */
    public static String gzipEncode(String input) {
        // Returns null on any exception, so callers fall back to a GET with the data in the URL.
        try {
            byte[] gzip = GZIP.gZip(input.getBytes());

            byte[] encode = Base64.encode(gzip, Base64.DEFAULT);

            return new String(encode);
        } catch (Exception e) {

        }
        return null;
    }

    public static String encodeIfEnabled(String content) {
        if (isGzipEnabled()) {
            return gzipEncode(content);
        }
        return null;
    }

    /**
     * Off when both debug mode and the log switch are on. Otherwise it is on only when the
     * thunder_gzip preference equals 1; -1 is the default when the preference is unset.
     */
    public static boolean isGzipEnabled() {
        if (LogManager.getConfig().isDebug() && LogManager.getConfig().getLogSwitch()) {
            return false;
        }
        return PreferenceUtils2.getInt("thunder_gzip", -1) == 1;
    }

    public static String buildData(int type, JSONArray ops) {
        String logExtraStr = LogManager.getConfig().buildLogExtra(type, ops);
        if (logExtraStr == null) {
            return null;
        }
        if (LogManager.getConfig().isDebug()) {
            LogUtils.info("LogReport", "logExtraStr data: " + logExtraStr);
        }
        // Only the logExtra value is URL-encoded here; the query string from buildQueryString is
        // appended exactly as returned.
        String extraStr = UrlUtils.URLEncode(logExtraStr);
        return LogManager.getConfig().buildQueryString(type, ops) + "&logExtra=" + extraStr;
    }


}
