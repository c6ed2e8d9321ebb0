/*
 * Collects launch diagnostics for a mini-app and turns them into log text, stats reports and
 * toasts when loading looks slow or broken. startMonitoring resets a single shared TipsTracker,
 * then starts its loading and first-paint timers. Request hooks (addPendingRequest, recordError,
 * recordRequestTime) fill the tracker's lists until the loading timer expires. checkRequestStatus
 * then judges those lists, checks network quality and reports the outcome through a LaunchResult.
 * Log lines written before any tracker exists are buffered and replayed into the next tracker on
 * reset, which marks them for display on the next activity event.
 */
package com.baidu.swan.apps.core.launchtips;

import android.content.DialogInterface;
import android.text.TextUtils;
import android.util.Log;

import com.baidu.swan.apps.R;
import com.baidu.swan.apps.SwanAppActivity;
import com.baidu.swan.apps.SwanAppConfig;
import com.baidu.swan.apps.console.ConsoleLog;
import com.baidu.swan.apps.event.message.JSEvent;
import com.baidu.swan.apps.framework.FrameworkCallback;
import com.baidu.swan.apps.network.SwanAppNetworkUtils;
import com.baidu.swan.apps.performance.PerfManager;
import com.baidu.swan.apps.res.widget.dialog.DialogBuilder;
import com.baidu.swan.apps.runtime.LaunchParams;
import com.baidu.swan.apps.runtime.SwanAppRuntime;
import com.baidu.swan.apps.session.SwanAppSession;
import com.baidu.swan.apps.settings.AppSettings;
import com.baidu.swan.apps.utils.HandlerUtils;
import com.baidu.swan.apps.utils.TimeUtils;
import com.baidu.swan.apps.view.dialog.DialogViewConfig;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.TreeMap;

/**
 * 小程序提示
 */
public final class SwanAppLaunchTips {
    /**
     * Gates the Logcat output in checkSkeletonStatus and TipsTracker.addLog; ConsoleLog output
     * does not depend on it.
     */
    public static final boolean DEBUG = SwanAppConfig.DEBUG;

    /**
     * The single live tracker; reset replaces it, and almost every public entry point does nothing
     * while it is null.
     */
    public static TipsTracker sTipsTracker;
    /**
     * Holds log lines written while no tracker exists, keyed by message in insertion order; a
     * repeated message keeps its first position but takes the latest time prefix.
     */
    public static LinkedHashMap<String, String> sPendingTipsBuffer;

    /**
     * 开始监控，frameType 为 1 时不监控
     */
    public static void startMonitoring() {
        // Disabled by settings means no tracker is created here, so every later call that requires
        // a tracker stays a no-op.
        if (!Config2.enabled) {
            return;
        }
        int frameType = SwanAppRuntime.getInstance().getFrameType();
        if (frameType == 1) {
            return;
        }

        // reset must run first: both timer calls act on sTipsTracker and skip silently while it is
        // null.
        reset();
        startLoadingTimer();
        startFcpTimer();
    }

    /**
     * 启动加载计时器
     */
    public static synchronized void startLoadingTimer() {
        if (null != sTipsTracker) {
            sTipsTracker.startLoadingTimer();
        }
    }

    /**
     * 启动 FCP 倒计时，倒计时结束后检测网络
     */
    public static void startFcpTimer() {
        if (null != sTipsTracker) {
            sTipsTracker.startFcpTimer();
        }
    }


    /**
     * 检查网络并记录日志、上报和提示
     *
     * @param monitorType 监控type
     * @param log         网络日志
     */
    public static void logNetworkStatus(final String monitorType, final String log) {
        // Status codes map to report labels: 1 is "good", 2 is "bad", 3 is "offline", and anything
        // else is "unknown". Only status 2 uses the net-unavailable toast; every other status
        // shows the loading-slow toast.
        checkNetwork(new SwanAppNetworkUtils.NetworkCallback() {
            @Override
            public void onResult(int status) {
                switch (status) {
                    case 1:
                        SwanAppLaunchTips.log(log + "; 网络：正常");
                        StatsReporter.reportNetworkStatus(monitorType, "good");
                        ToastHelper.showToast(R.string.swanapp_tip_loading_slow);
                        break;
                    case 2:
                        SwanAppLaunchTips.log(log + "; 网络：弱网");
                        StatsReporter.reportNetworkStatus(monitorType, "bad");
                        ToastHelper.showToast(R.string.swanapp_tip_net_unavailable);
                        break;
                    case 3:
                        SwanAppLaunchTips.log(log + "; 网络：离线");
                        StatsReporter.reportNetworkStatus(monitorType, "offline");
                        ToastHelper.showToast(R.string.swanapp_tip_loading_slow);
                        break;
                    default:
                        SwanAppLaunchTips.log(log + "; 网络：未知");
                        StatsReporter.reportNetworkStatus(monitorType, "unknown");
                        ToastHelper.showToast(R.string.swanapp_tip_loading_slow);
                        break;
                }
            }
        });
    }

    public static void checkNetwork(SwanAppNetworkUtils.NetworkCallback listener) {
        if (!Config2.enabled) {
            return;
        }
        if (null == sTipsTracker) {
            return;
        }
        // The tracker marks its log as pending before it starts the quality check, so the next
        // activity event can show the accumulated text.
        sTipsTracker.checkNetwork(listener);
    }

    /**
     * 白屏提示带回调
     *
     * @param baseCallback 回调
     */
    public static void checkRequestWithTip(final LaunchResult.ResultCallback baseCallback) {
        if (!Config2.enabled) {
            return;
        }
        if (null == sTipsTracker) {
            return;
        }
        // Maps the outcome to one toast: code 4 gives the request-fail text; code 8 gives the
        // bad-network text when network status is 1 and the slow text otherwise; any other code,
        // including 12, gives the default text. The caller's callback runs before the toast, and
        // the tracker may already have shown a toast of its own.
        sTipsTracker.checkRequestStatus(new LaunchResult.ResultCallback() {
            @Override
            public void onResult(LaunchResult result) {
                int resultCode = result.getResultCode();
                int networkStatus = result.getNetworkStatus();

                int tipResource;
                if (resultCode == 4) {
                    tipResource = R.string.swanapp_tip_request_fail;
                } else if (resultCode == 8) {
                    if (networkStatus == 1) {
                        tipResource = R.string.swanapp_tip_request_bad_network;
                    } else {
                        tipResource = R.string.swanapp_tip_request_slow;
                    }
                } else {
                    tipResource = R.string.swanapp_tip_request_default;
                }

                baseCallback.onResult(result);

                // update ui
                ToastHelper.showToast(tipResource);
            }
        });
    }

    /**
     * 检测正在运行的请求的状态
     *
     * @param callback 检测完毕后的回调
     */
    public static void checkRequestStatus(LaunchResult.ResultCallback callback) {
        if (!Config2.enabled) {
            return;
        }
        if (null == sTipsTracker) {
            return;
        }
        sTipsTracker.checkRequestStatus(callback);
    }

    /**
     * 添加一条日志，监控尚未创建时先暂存
     */
    public static void addLog(String message, String timePrefix) {
        // Unlike log, this does not check Config2.enabled, so lines can accumulate in the buffer
        // even while monitoring is switched off.
        if (null != sTipsTracker) {
            sTipsTracker.addLog(message, timePrefix);
        } else {
            if (sPendingTipsBuffer == null) {
                sPendingTipsBuffer = new LinkedHashMap<>();
            }
            sPendingTipsBuffer.put(message, timePrefix);
        }
    }

    /**
     * 增加一条带时间前缀的日志
     *
     * @param rawMessage 日志内容
     */
    public static void log(String rawMessage) {
        if (!Config2.enabled) {
            return;
        }
        // The pattern wraps the wall-clock time in brackets, so each line reads as the bracketed
        // time followed directly by the message.
        String timePrefix = TimeUtils.formatTime(System.currentTimeMillis(),
                "【HH:mm:ss】");
        addLog(rawMessage, timePrefix);
    }

    /**
     * 重置监控，并写入暂存的日志
     */
    public static synchronized void reset() {
        // The old tracker's timers and activity callback are released before it is replaced, so
        // nothing from the previous launch keeps firing against stale lists.
        if (null != sTipsTracker) {
            ToastHelper.reset();
            sTipsTracker.cancel();
        }
        sTipsTracker = new TipsTracker();
        if (sPendingTipsBuffer != null) {
            for (Map.Entry<String, String> entry : sPendingTipsBuffer.entrySet()) {
                sTipsTracker.addLog(entry.getKey(), entry.getValue());
            }
            // Replayed lines are marked pending so the new tracker's activity callback can show
            // them once loading starts.
            sTipsTracker.setTipPending(true);
            // Clearing the buffer means later log calls go straight to the new tracker instead of
            // being replayed a second time.
            sPendingTipsBuffer = null;
        }
    }

    /**
     * 弹框提示错误详情
     */
    public static void showErrorDialog() {
        if (!Config2.enabled) {
            return;
        }
        if (null == sTipsTracker) {
            return;
        }
        sTipsTracker.showErrorDialog();
    }

    /**
     * 设置首屏绘制时间，只记录第一次
     *
     * @param time  耗时
     */
    public static void setFirstPaintTime(long time) {
        // Only the first non-zero time is kept (see TipsTracker.setFirstPaintTime); a value of 0
        // leaves the slot open for a later call.
        if (!Config2.enabled) {
            return;
        }
        if (null == sTipsTracker) {
            return;
        }
        sTipsTracker.setFirstPaintTime(time);
    }

    /**
     * 每次请求开始时，记录请求放到正在请求的列表中
     *
     * @param url 请求的URL
     */
    public static void addPendingRequest(String url) {
        if (!Config2.enabled) {
            return;
        }
        if (null == sTipsTracker) {
            return;
        }
        sTipsTracker.addPendingRequest(url);
    }

    /**
     * 请求出现错误时，记录请求到报错列表中
     *
     * @param url     请求的URL
     * @param errCode 错误码
     */
    public static void recordError(final String url, final int errCode) {
        if (!Config2.enabled) {
            return;
        }
        if (null == sTipsTracker) {
            return;
        }
        sTipsTracker.recordError(url, errCode);
    }

    /**
     * 请求成功后，移出正在请求列表，并把请求完成的 URL 和请求耗时放进去 finishedRequests 列表中
     *
     * @param url         请求的URL
     * @param requestTime 此次请求的耗时，单位 ms
     */
    public static void recordRequestTime(String url, long requestTime) {
        if (!Config2.enabled) {
            return;
        }
        if (null == sTipsTracker) {
            return;
        }
        sTipsTracker.recordRequestTime(url, requestTime);
    }

    public static void setTipType(int tipType) {
        if (!Config2.enabled) {
            return;
        }
        if (null == sTipsTracker) {
            return;
        }
        sTipsTracker.setTipType(tipType);
    }

    public static void checkSkeletonStatus() {
        if (!Config2.enabled) {
            return;
        }
        if (null == sTipsTracker) {
            return;
        }
        sTipsTracker.checkSkeletonStatus();
    }

    /**
     * Every value is read once from AppSettings when this class is first loaded; later settings
     * changes are not seen until the process restarts.
     */
    public static final class Config2 {
        /**
         * 加载计时器时长，超时后停止记录请求
         */
        public static final int loadingDelayMs = AppSettings.getInstance().getLoadingTipsDelay();

        /**
         * 请求耗时阈值
         */
        public static final int slowRequestMs = AppSettings.getInstance().getSlowRequestThreshold();

        /**
         * 请求错误率阈值
         */
        public static final double errorRateThreshold = AppSettings.getInstance().getErrorRateThreshold();

        /**
         * 是否开启检查
         */
        public static final boolean enabled = AppSettings.getInstance().isLaunchTipsEnabled();

        /**
         * 慢请求占比阈值
         */
        public static final double slowRatio = AppSettings.getInstance().getSlowRatio();

        /**
         * 坏请求占比阈值
         */
        public static final double badRatio = AppSettings.getInstance().getBadRatio();

        /**
         * fcp超时时间
         */
        public static final int fcpTimeoutMs = AppSettings.getInstance().getFcpTimeout();
    }

    /**
     * 记录一个URL
     */
    private static final class UrlRecord {
        /**
         * Only pending records carry a real start time; finished and failed records are built with
         * start time 0.
         */
        public String mUrl;
        public long mStartTime;
        public long durationMs;
        public int mErrCode;

        public UrlRecord(String url, long startTime, long duration) {
            // Successful records get 200 as their error code; hasHighErrorRate only counts codes
            // from 400 to 599, so these are never counted as errors.
            this(url, startTime, duration, 200);
        }

        public UrlRecord(String url, long startTime, long duration, int errCode) {
            mUrl = url;
            mStartTime = startTime;
            durationMs = duration;
            mErrCode = errCode;
        }
    }

    /**
     * 监控策略
     */
    private static final class TipsTracker {

        /**
         * FCP倒计时，倒计时结束后检测网络
         */
        public Timer fcpTimer;

        /**
         * 正在加载的计时器
         */
        public Timer loadingTimer;

        /**
         * 页面回调及其注册的页面
         */
        private FrameworkCallback activityCallback;
        /**
         * Kept with the callback so cancel can unregister it from the same activity that
         * registered it.
         */
        private SwanAppActivity callbackActivity;

        /**
         * 首屏绘制时间
         */
        public long firstPaintTime = 0;

        /**
         * 正在发起网络请求的 url 列表
         */
        public List<UrlRecord> pendingRequests = new ArrayList<>();

        /**
         * 已经完成的请求的 url 列表；记录请求完成的 URL 和请求耗时
         */
        public List<UrlRecord> finishedRequests = new ArrayList<>();

        /**
         * 请求发生错误的 url 列表
         */
        public List<UrlRecord> failedRequests = new ArrayList<>();

        /**
         * 是否记录请求
         */
        public volatile boolean enabled = Config2.enabled;

        /**
         * 用于提示的log
         */
        public String logText = "";

        /**
         * 标记tipLog是否处于待输出状态
         */
        public boolean tipPending = false;

        /**
         * 加载开始时间
         */
        public long loadStartTime = 0;

        /**
         * 提示类型
         */
        public int tipType = 0;

        /**
         * 设置提示信息类型
         *
         * @param tipType 提示信息类型
         */
        public void setTipType(int tipType) {
            // Only the value 1 lets checkSkeletonStatus continue.
            this.tipType = tipType;
        }

        /**
         * Sends "check-skeleton-status" to the current slave only when tipType is 1, the current
         * page path equals the skeleton-error first page, and a non-empty slave id exists; every
         * other case returns without side effects.
         */
        public void checkSkeletonStatus() {
            if (tipType != 1) {
                return;
            }

            final SwanAppSession session = SwanAppSession.getInstance();

            String currentPage = session.getCurrentPagePath();

            if (!TextUtils.equals(currentPage, PageStatus.getSkeletonErrorFirstPage())) {
                if (DEBUG) {
                    Log.d("SwanAppLaunchTips", "current page is not skeleton error first page");
                    Log.d("SwanAppLaunchTips", "current page: " + session.getCurrentPagePath());
                    String pageUrl = PageStatus.getSkeletonErrorFirstPage();
                    Log.d("SwanAppLaunchTips", "skeleton error first page: " + (pageUrl == null ? "" : pageUrl));
                }
                return;
            }

            String slaveId = session.getCurrentSlaveId();

            if (TextUtils.isEmpty(slaveId)) {
                return;
            }

            JSEvent event = new JSEvent("check-skeleton-status");

            session.dispatchEvent(slaveId, event);
        }

        /**
         * 记录开始时间并启动加载计时器
         */
        public void startLoadingTimer() {
            // With a zero or negative delay, no loading timer and no activity callback are set up,
            // request recording never switches off on its own, and loadStartTime stays 0.
            if (!enabled || Config2.loadingDelayMs <= 0) {
                return;
            }
            // checkRequestStatus measures elapsed time from here; if this never runs, the 3000 ms
            // gate there is always passed.
            loadStartTime = System.currentTimeMillis();

            loadingTimer = new Timer();
            // Runs on the Timer's own thread; enabled is volatile so request hooks on other
            // threads see the switch-off.
            loadingTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    // 超时后停止记录请求
                    enabled = false;
                    // The timer cancels itself after one run, so its thread does not stay alive.
                    cancelLoadingTimer();
                }
            }, Config2.loadingDelayMs);

            // 页面回调时输出待提示的日志，输出后注销回调
            final SwanAppActivity activity = SwanAppSession.getInstance()
                    .getActivity();
            if (activity != null && !activity.isFinishing()) {
                activityCallback = new FrameworkCallback() {
                    @Override
                    public void onActivityEvent() {
                        // The callback unregisters itself after a tip was actually shown, and
                        // cancel also removes it. Until then it runs on every activity event.
                        if (showPendingTip()) {
                            activity.unregisterCallback(this);
                        }
                    }
                };
                callbackActivity = activity;
                // The registered callback runs on every activity event until showPendingTip
                // reports a shown tip; cancel also unregisters it.
                activity.registerCallback(activityCallback);
            }
        }

        private boolean showPendingTip() {
            // Both conditions are needed: a tip is shown only when something marked it pending and
            // the log has text. The flag is then cleared so the same text is not shown twice.
            if (tipPending && !TextUtils.isEmpty(logText)) {
                LaunchLogger.showTips(getLaunchTime(), logText);
                tipPending = false;
                return true;
            }

            return false;
        }

        public void showErrorDialog() {
            final SwanAppActivity activity = SwanAppSession.getInstance()
                    .getActivity();
            if (activity == null || activity.isFinishing()) {
                return;
            }

            // 显示具体的错误原因
            StringBuilder sb = new StringBuilder(activity.getText(R.string.swanapp_tip_cur_title));
            // When nothing has been logged, a fixed fallback line stands in for the log.
            sb.append(TextUtils.isEmpty(logText) ? "未检测到异常\n" : logText);

            // 同时显示整体监控时长
            String logDurationSb = LaunchLogger.getDurationLog();
            if (!TextUtils.isEmpty(logDurationSb)) {
                sb.append(logDurationSb);
            }

            DialogBuilder.Builder builder = new DialogBuilder.Builder(activity);
            // Not cancelable, so the dialog cannot be dismissed by back or an outside tap; the
            // positive button's listener adds no action of its own.
            builder.setTitle(R.string.swanapp_tip_title)
                    .setMessage(sb.toString())
                    .applyMessageStyle()
                    .setViewConfig(new DialogViewConfig())
                    .setCancelable(false);
            builder.setPositiveButton(R.string.swanapp_tip_dialog_close, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                }
            });
            builder.show();
        }

        /**
         * 取消加载计时器
         */
        private void cancelLoadingTimer() {
            if (loadingTimer != null) {
                loadingTimer.cancel();
                loadingTimer = null;

            }
        }

        /**
         * 获得启动时间
         */
        private long getLaunchTime() {
            LaunchParams params = LaunchParams.get();
            // Returns 0 when there are no launch params or the extras hold no "launch_time" entry.
            return params != null ? params.getExtras().getLong("launch_time", 0L) : 0L;
        }

        /**
         * 判断请求错误次数是否到达阈值，如果是慢请求
         * 发出提示，发出对应的 toast
         */
        public void checkRequestStatus(final LaunchResult.ResultCallback callback) {
            final LaunchResult result = new LaunchResult();
            // Too early to judge: at most two finished requests, or under 3000 ms since loading
            // began. For example, two finished requests give code 12 whatever their timings; only
            // the network check runs.
            if (finishedRequests == null || finishedRequests.size() <= 2
                    || (System.currentTimeMillis() - loadStartTime) < 3000L) {
                result.setResultCode(12);
                checkNetwork(new SwanAppNetworkUtils.NetworkCallback() {
                    @Override
                    public void onResult(int status) {
                        if (status == 2) {
                            ToastHelper.showToast(R.string.swanapp_tip_request_bad_network);
                            // Network status 1 in a LaunchResult marks a weak network here; in
                            // this early path it is set only for quality status 2.
                            result.setNetworkStatus(1);
                        }
                        callback.onResult(result);
                    }
                });
                return;
            }

            // Error rate is checked before slowness, so a launch that is both failing and slow
            // reports code 4 and skips the network check.
            if (hasHighErrorRate(result)) {
                ToastHelper.showToast(R.string.swanapp_tip_request_fail);
                result.setResultCode(4);
                callback.onResult(result);
                return;
            }

            if (hasSlowRequests(result)) {
                // 统计缓慢的请求
                result.setResultCode(8);
                // 有慢请求时，检查网络质量
                checkNetwork(new SwanAppNetworkUtils.NetworkCallback() {
                    @Override
                    public void onResult(int status) {
                        switch (status) {
                            case 1:
                                ToastHelper.showToast(R.string.swanapp_tip_request_slow);
                                result.setNetworkStatus(0);
                                break;
                            case 2:
                                ToastHelper.showToast(R.string.swanapp_tip_request_bad_network);
                                result.setNetworkStatus(1);
                                break;
                            default:
                                result.setNetworkStatus(3);
                                ToastHelper.showToast(R.string.swanapp_tip_request_slow);
                                break;
                        }
                        callback.onResult(result);
                    }
                });

                return;
            }
            // Neither too many errors nor enough slow requests: the result code stays at its
            // default, and only a weak network adds a toast and network status 1.
            checkNetwork(new SwanAppNetworkUtils.NetworkCallback() {
                @Override
                public void onResult(int status) {
                    if (status == 2) {
                        ToastHelper.showToast(R.string.swanapp_tip_request_bad_network);
                        result.setNetworkStatus(1);
                    }
                    callback.onResult(result);
                }
            });
        }

        /**
         * 查找请求耗时超过阈值的请求
         *
         * @return 慢请求数量不少于两个时返回true，否则返回false
         */
        private boolean hasSlowRequests(LaunchResult result) {
            // Keyed by URL, so a URL that is slow twice keeps only its last duration and the map
            // iterates in URL order, while badCount still counts every slow record.
            Map<String, Integer> slowRequests = new TreeMap<>();

            int badCount = 0;

            for (int i = 0; i < finishedRequests.size(); i++) {
                UrlRecord oneRequest = finishedRequests.get(i);
                // Strictly greater than the threshold. With a 1000 ms threshold and durations
                // 1200, 800 and 1500, two records qualify, so the method returns true.
                if (oneRequest.durationMs > Config2.slowRequestMs) {
                    badCount += 1; // 耗时超过 Config2.slowRequestMs 的请求数量
                    slowRequests.put(oneRequest.mUrl, (int) oneRequest.durationMs);
                }
            }
            result.slowRequests = slowRequests;
            return badCount >= 2;
        }

        /**
         * 判断请求错误占比是否超过了阈值
         *
         * @return 错误占比达到阈值，返回true
         */
        private boolean hasHighErrorRate(LaunchResult result) {
            List<String> urlLists = new ArrayList<>();

            int errorCount = 0;
            for (int i = 0; i < failedRequests.size(); i++) {
                UrlRecord oneRequest = failedRequests.get(i);
                if (oneRequest == null) {
                    continue;
                }
                // 请求错误码
                int code = oneRequest.mErrCode;
                // Only codes from 400 to 599 count; failed records with any other code are neither
                // errors here nor part of the total.
                if (code >= 400 && code < 600) {
                    errorCount++;
                    urlLists.add(oneRequest.mUrl);
                }
            }
            // 请求总数：已完成、出错和正在请求的数量之和
            int totalRequest = errorCount
                    + finishedRequests.size()
                    + pendingRequests.size();
            result.failedUrls = urlLists;
            result.totalRequestCount = totalRequest;

            // The caller only reaches this after more than two finished requests, so the total is
            // at least 3 and never zero. For example, 2 errors, 5 finished and 1 pending give 2/8
            // = 0.25, which is compared against the threshold.
            return ((double) errorCount / totalRequest) >= Config2.errorRateThreshold;
        }

        /**
         * 添加到正在请求列表中
         *
         * @param url 请求的URL
         */
        public synchronized void addPendingRequest(String url) {
            // Once the loading timer has switched recording off, new requests are ignored, as are
            // errors and completions for requests already pending.
            if (enabled) {
                pendingRequests.add(new UrlRecord(url, System.currentTimeMillis(), 0));
            }
        }

        /**
         * 添加到请求错误的列表中，同时移出正在请求的列表
         *
         * @param url     请求的url
         * @param errCode 请求错误的错误码
         */
        public synchronized void recordError(String url, int errCode) {
            if (enabled) {
                failedRequests.add(new UrlRecord(url, 0, 0, errCode));
                // Only the first pending record with a matching URL is removed, so repeated
                // requests to one URL are removed one per result.
                removePendingRequest(url);
            }
        }

        /**
         * 添加到请求时间的列表中，同时移出正在请求的列表
         *
         * @param url          请求的url
         * @param requestTimeM 请求时间
         */
        public synchronized void recordRequestTime(String url, long requestTimeM) {
            if (enabled) {
                // The stored duration is whatever the caller measured; the pending record's start
                // time is not used to compute it.
                finishedRequests.add(new UrlRecord(url, 0, requestTimeM));
                removePendingRequest(url);
            }
        }

        /**
         * 移出正在请求的列表
         *
         * @param target 请求的url
         */
        private void removePendingRequest(String target) {
            for (int i = 0; i < pendingRequests.size(); i++) {
                if (TextUtils.equals(pendingRequests.get(i).mUrl, target)) {
                    // The loop stops after the first match, so the removal while indexing does not
                    // skip entries.
                    pendingRequests.remove(pendingRequests.get(i));
                    break;
                }
            }
        }

        /**
         * 检查网络质量，并标记日志待输出
         */
        public void checkNetwork(SwanAppNetworkUtils.NetworkCallback callback) {
            // Every network check marks the log as pending, so the accumulated text is shown on
            // the next activity event after the check starts.
            tipPending = true;
            SwanAppNetworkUtils.checkNetworkQuality(callback);
        }

        /**
         * 添加error和info
         *
         * @param message    info信息
         * @param timePrefix 时间前缀
         */
        public void addLog(String message, String timePrefix) {
            // The log text only grows during one tracker's life; reset starts a new tracker with
            // an empty log.
            logText += timePrefix + message + "\n";

            if (DEBUG) {
                Log.d("SwanAppLaunchTips", message);
            }
            ConsoleLog.info("SwanAppLaunchTips", timePrefix + message);
        }

        /**
         * 设置提示为待提示
         *
         * @param tipPending 是否待提示
         */
        public void setTipPending(boolean tipPending) {
            this.tipPending = tipPending;
        }

        /**
         * 取消
         */
        public void cancel() {
            // Releases both timers and the activity callback; firstPaintTime is also cleared by
            // cancelFcpTimer.
            cancelLoadingTimer();
            cancelFcpTimer();
            if (callbackActivity != null && activityCallback != null) {
                callbackActivity.unregisterCallback(activityCallback);
                callbackActivity = null;
                activityCallback = null;
            }
        }

        public void cancelFcpTimer() {
            if (fcpTimer != null) {
                fcpTimer.cancel();
                fcpTimer = null;
            }
            // Because startFcpTimer calls this first, any paint time recorded before the timer
            // starts is discarded.
            firstPaintTime = 0;
        }

        public void startFcpTimer() {
            cancelFcpTimer();
            fcpTimer = new Timer();
            fcpTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    // Checks both the locally recorded paint time and PerfManager's status, so the
                    // timeout path runs only when neither has seen a first paint.
                    if (firstPaintTime == 0
                            && PerfManager.getInstance().getFirstPaintStatus() == 0) {
                        checkNetwork(new SwanAppNetworkUtils.NetworkCallback() {
                            @Override
                            public void onResult(int status) {
                                // The network result may come back after teardown; when the
                                // handler is not ready, nothing is reported or logged.
                                if (!HandlerUtils.isReady()) {
                                    return;
                                }
                                // The raw status is reported before the switch, and only status 2
                                // also shows a toast; the other statuses only add a log line.
                                StatsReporter.report("fcp_timeout", status);
                                switch (status) {
                                    case 1:
                                        SwanAppLaunchTips.log(TipConstants.fcpTimeoutMessage + "; 网络：正常");
                                        break;
                                    case 2:
                                        SwanAppLaunchTips.log(TipConstants.fcpTimeoutMessage + "; 网络：弱网");
                                        ToastHelper.showToast(R.string.swanapp_tip_net_unavailable);
                                        break;
                                    case 3:
                                        SwanAppLaunchTips.log(TipConstants.fcpTimeoutMessage + "; 网络：离线");
                                        break;
                                    default:
                                        SwanAppLaunchTips.log(TipConstants.fcpTimeoutMessage + "; 网络：未知");
                                        break;
                                }
                            }
                        });
                    }
                }
            }, Config2.fcpTimeoutMs);
        }

        public void setFirstPaintTime(long time) {
            // The first non-zero value wins; later calls are ignored until cancelFcpTimer clears
            // it.
            if (firstPaintTime == 0) {
                firstPaintTime = time;
            }
        }
    }
}
