/*
 * Bridges download requests from a web page to DownloadManager2 and reports acknowledgement,
 * progress, completion, failure and stored status back by calling a named JavaScript function in a
 * WebView. startDownload queues the URL and stores a PendingDownload in taskMap keyed by file id,
 * together with a listener registered for that task. At event time the listener reads the task's
 * webView and callbackName, so setCallback, clearCallback, updateWebView and detachWebView decide
 * where later events go. Status queries run on a ThreadManager worker, read DownLoadInfo rows
 * through LitePal, add placeholders for unknown ids and post the JSON result on the UI thread.
 */
package com.baidu.haokan.app.feature.downloader;

import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import com.baidu.haokan.DownLoadInfo;
import com.baidu.haokan.concurrent.ThreadManager;
import com.baidu.haokan.widget.WebView;
import com.baidu.rm.utils.UiUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.litepal.crud.DataSupport;

/**
 * 下载JsBridge 统一管理器，协调 DownloadManager2 + WebView 回调
 * <p>
 * 功能：
 * 1. 启动下载（带回调 + 不带回调）
 * 2. 批量查询下载状态
 * 3. 配置回调 / 取消回调
 * 4. 统一通知网页回调（进度、完成、失败）
 * 5. 任务映射管理（taskId -> 回调目标）
 */
public class DownloadBridge {

    /**
     * Maps a file id to the callback target of a started download. An entry lives from
     * registration until the finish or update event removes it, and while the key is present
     * startDownload ignores the same id.
     */
    public Map<String, PendingDownload> taskMap;
    /**
     * Volatile so that the double-checked locking in getInstance hands other threads a fully
     * constructed instance.
     */
    public static volatile DownloadBridge instance;
    /**
     * Used to turn local file paths into URIs. It is the context given to the first getInstance
     * call, since later calls return the existing instance and ignore their argument.
     */
    public Context appContext;

    private DownloadBridge(Context context) {
        this.taskMap = new HashMap<>();
        this.appContext = context;
    }

    public static DownloadBridge getInstance(Context context) {
        if (instance == null) {
            synchronized (DownloadBridge.class) {
                if (instance == null) {
                    instance = new DownloadBridge(context);
                }
            }
        }
        return instance;
    }


    /**
     * 1. 启动下载
     */
    public void startDownload(WebView webView, String url, String fileId, boolean isSilent, String callback, String fileName) {
        // A second start for a file id that is still tracked is dropped silently, with no
        // callback.
        if (taskMap.containsKey(fileId)) {
            return;
        }
        // The task starts with no callbackName, so progress, finish and failure events send
        // nothing until setCallback names one. The callback passed here receives only the
        // acknowledgement below.
        PendingDownload pending = new PendingDownload(webView, null);
        registerTask(url, fileId, isSilent, pending, fileName);
        if (!TextUtils.isEmpty(callback)) {
            // The acknowledgement has status "0", process "0" and downStatus "1", and it is sent
            // as soon as the download is queued.
            JSONObject success = buildResponse("0", "0", "", fileId, "1", "", "");
            sendToWeb(pending.webView, callback, success);
        }

    }

    /**
     * Queues the download first and then builds a listener bound to this url and fileId. Each
     * callback skips events whose url differs, so events for other downloads that reach this
     * listener are ignored. With a null pending the download is queued but not tracked.
     */
    private void registerTask(final String url, final String fileId, final boolean isSilent, final PendingDownload pending, final String fileName) {
        DownloadManager2.getInstance().addApkFromUrl(url, fileId, isSilent, fileName);
        if (pending != null) {
            final String taskUrl = url;
            pending.downloadListener =
                    new DownloadCallback2() {
                        @Override
                        public void onDownloadProgress(String url, long current, long total, String filePath) {
                            if (!TextUtils.equals(taskUrl, url)) {
                                return;
                            }
                            if (pending.webView != null && !TextUtils.isEmpty(pending.callbackName)) {
                                // The percentage is computed in float and then truncated: 3,500 of
                                // 10,000 bytes gives 35. A zero total yields 0 instead of dividing
                                // by zero.
                                int progress = total == 0 ? 0 : (int) (current * 1.0f / total * 100);
                                JSONObject progressObj = buildResponse("0", progress + "", "", fileId, "1", "", "");
                                sendToWeb(pending.webView, pending.callbackName, progressObj);
                            }
                        }

                        @Override
                        public void onDownloadStatusChanged(String url, int status, String filePath) {

                        }

                        @Override
                        public void onDownloadFinished(String downloadUrl, String filePath, String taskId, String mimeType, String message) {
                            if (!TextUtils.equals(url, downloadUrl)) {
                                return;
                            }
                            String completime = "";
                            // The completion time comes from DownloadManager2's cached info. It
                            // stays empty when no info is found, and buildResponse then leaves it
                            // out.
                            DownLoadInfo info = DownloadManager2.getInstance().findCachedInfo(url, true);
                            if (null != info) {
                                completime = info.getmDownLoadCompletime();
                            }
                            if (pending.webView != null && !TextUtils.isEmpty(pending.callbackName)) {
                                // If no URI can be made for the path, an empty string is used, and
                                // buildResponse then omits uri.
                                Uri fileRes = DownloadHelper.getFileUri(appContext, filePath);
                                String uri = fileRes != null ? fileRes.toString() : "";
                                // downStatus "3" with process "100" marks completion for the page.
                                JSONObject resultObj = buildResponse("0", "100", uri, fileId, "3", completime, "");
                                sendToWeb(pending.webView, pending.callbackName, resultObj);
                            }
                            // Unregistering the listener and dropping the entry ends tracking, so
                            // a later startDownload with the same file id queues a new download.
                            if (taskMap.containsKey(fileId)) {
                                DownloadManager2.getInstance().removeListener(taskMap.get(fileId).downloadListener);
                                taskMap.remove(fileId);
                            }
                        }

                        @Override
                        public void onDownloadUpdate(String downloadUrl, int status, long current, long total, String filePath) {
                            if (!TextUtils.equals(url, downloadUrl)) {
                                return;
                            }
                            // This event is handled as a failure: the download is cancelled in
                            // DownloadManager2, the page gets status "202" with an empty
                            // downStatus, and the task is removed the same way as on finish.
                            DownLoadInfo info = DownloadManager2.getInstance().findDownloadInfo(url);
                            if (null != info) {
                                DownloadManager2.getInstance().cancelDownload(info.getDownLoadId());
                            }
                            if (pending.webView != null && !TextUtils.isEmpty(pending.callbackName)) {
                                JSONObject errorObj = buildResponse("202", "0", "", fileId, "", "", "失败");
                                sendToWeb(pending.webView, pending.callbackName, errorObj);
                            }
                            if (taskMap.containsKey(fileId)) {
                                DownloadManager2.getInstance().removeListener(taskMap.get(fileId).downloadListener);
                                taskMap.remove(fileId);
                            }
                        }

                        @Override
                        public void onPauseAll() {
                        }

                        @Override
                        public void onListLoaded(List list) {
                        }
                    };
            DownloadManager2.getInstance().addListener(pending.downloadListener);
            taskMap.put(fileId, pending);
        }
    }

    /**
     * 更新WevView
     */
    public void updateWebView(WebView newWebView) {
        // Rebinds every tracked task to the new WebView, so events for all pending downloads go to
        // it.
        for (PendingDownload pending : taskMap.values()) {
            pending.webView = newWebView;
        }
    }

    /**
     * 解除所有任务与 WebView 的绑定
     */
    public void detachWebView() {
        // Tasks and listeners stay registered, but nothing is sent while webView is null, because
        // each listener checks it before sending. updateWebView reattaches them.
        for (PendingDownload pending : taskMap.values()) {
            pending.webView = null;
        }
    }

    /**
     * 下载回调函数
     *
     * @param webView        需要回调的webview
     * @param callbackName   回调函数名称
     * @param callbackResult 回调参数
     */
    public void sendToWeb(WebView webView, String callbackName, JSONObject callbackResult) {
        if (webView == null || TextUtils.isEmpty(callbackName)) {
            return;
        }
        // The prefix is added only when it is missing, so both "cb" and "javascript:cb" work.
        if (!callbackName.startsWith("javascript:")) {
            callbackName = "javascript:" + callbackName;
        }
        StringBuilder sb = new StringBuilder(callbackName);
        sb.append("(");
        // The JSON is serialised and then quoted as a JavaScript string literal, so the page
        // function receives a string it must parse, for example cb("{\"status\":\"0\",...}").
        sb.append(JSONObject.quote(callbackResult.toString()));
        sb.append(")");
        try {
            // evaluateJavascript is used from KitKat (API 19) on. Older versions, and an
            // IllegalStateException thrown by evaluateJavascript, fall back to loadUrl with the
            // javascript: URL.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                webView.evaluateJavascript(sb.toString(), null);
            } else {
                webView.loadUrl(sb.toString(), null);
            }
        } catch (IllegalStateException e) {
            webView.loadUrl(sb.toString(), null);
        }
    }

    /**
     * Builds {status, message, data}. Status "0" gets the fixed success message and data with
     * downStatus, process and, when non-empty, uri and completime. Any other status carries the
     * given message and only downStatus. file_id is always added. For example,
     * ("0","35","",id,"1","","") gives data {"downStatus":"1","process":"35","file_id":id}. A
     * JSONException returns the object as far as it was filled.
     */
    private JSONObject buildResponse(
            String status,
            String process,
            String uri,
            String fileId,
            String downStatus, String completime, String message) {
        JSONObject response = new JSONObject();
        JSONObject data = new JSONObject();
        try {
            if ("0".equals(status)) {
                response.put("status", "0");
                response.put("message", "成功");
                data.put("downStatus", downStatus);
                data.put("process", "" + process);
                if (!TextUtils.isEmpty(uri)) {
                    data.put("uri", uri);
                }
                if (!TextUtils.isEmpty(completime)) {
                    data.put("completime", completime);
                }
            } else {
                response.put("status", status);
                response.put("message", message);
                data.put("downStatus", downStatus);
            }
            data.put("file_id", fileId);
            response.put("data", data);
        } catch (JSONException e) {
        }
        return response;
    }

    /**
     * 4. 设置进度/完成回调
     */
    public void setCallback(WebView webView, String fileId, String callback) {
        // Replaces any earlier callback name for the task. For an unknown id the page is answered
        // at once through the same callback with status "2" and downStatus "0".
        if (taskMap != null && taskMap.containsKey(fileId)) {
            taskMap.get(fileId).callbackName = callback;
        } else {
            sendToWeb(webView, callback, buildResponse("2", "0", "", fileId, "0", "", "不存在该任务"));
        }
    }

    /**
     * 5. 取消回调
     */
    public void clearCallback(WebView webView, String fileId, String callback) {
        if (taskMap != null && taskMap.containsKey(fileId)) {
            // Only the messages stop; the download itself continues and stays tracked.
            taskMap.get(fileId).callbackName = null;
        } else {
            sendToWeb(webView, callback, buildResponse("2", "0", "", fileId, "0", "", "不存在该任务"));
        }
    }

    /**
     * 6. 查询任务状态并回调网页
     */
    class StatusQueryTask implements Runnable {

        /**
         * Held weakly so a queued query does not keep the WebView alive. If the WebView is
         * collected before the result is ready, the result is dropped.
         */
        public WeakReference<WebView> webViewRef;
        public String callbackName;
        public List<String> fileIds;

        public StatusQueryTask(WebView webView, List<String> fileIds, String callbackName) {
            this.webViewRef = new WeakReference<>(webView);
            this.callbackName = callbackName;
            this.fileIds = fileIds;
        }

        @Override
        public void run() {
            // The database read and the JSON building happen on the worker thread; only sendToWeb
            // is posted to the UI thread.
            List<DownLoadInfo> infos = queryDownloadInfos(fileIds);
            // Each requested id without a row gets a placeholder with state -1, which
            // toStateString maps to "0", plus zero size and an empty path. The list is checked
            // again after each add, so a repeated missing id gets one placeholder.
            for (int i = 0; i < fileIds.size(); i++) {
                if (!containsFileId(infos, fileIds.get(i))) {
                    DownLoadInfo info = new DownLoadInfo();
                    info.setDownLoadState(-1);
                    info.setLocalPath("");
                    info.setmFileId(fileIds.get(i));
                    info.setCompleteSize(0);
                    info.setmDownLoadCompletime("");
                    infos.add(info);
                }
            }
            final JSONObject response = buildInfoResult(infos);
            UiUtils.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (webViewRef.get() != null) {
                        sendToWeb(webViewRef.get(), callbackName, response);
                    }
                }
            });
        }

    }

    /**
     * Builds a LitePal where-array: element 0 is the SQL fragment with one placeholder per id, and
     * the rest are the bound ids. For ["a","b","c"] it gives {" mFileId in (?,?,?) ", "a", "b",
     * "c"}. A null or empty list returns an empty list without querying.
     */
    private List<DownLoadInfo> queryDownloadInfos(List<String> fileIds) {
        // 1. 参数校验
        if (fileIds == null || fileIds.size() == 0) {
            return new ArrayList<>();
        }
        // 2. 查询（文件ID作为参数绑定）
        String[] conditions = new String[fileIds.size() + 1];
        String fileIdSql = " mFileId in (";
        for (int i = 0; i < fileIds.size(); i++) {
            // Every index except the last appends "?,". For size 3, indexes 0 and 1 (≤ 1) add "?,"
            // and index 2 adds "?".
            if (i <= fileIds.size() - 2) {
                fileIdSql = fileIdSql + "?,";
            } else {
                fileIdSql = fileIdSql + "?";
            }
            conditions[i + 1] = String.valueOf(fileIds.get(i));
        }
        fileIdSql += ") ";
        conditions[0] = fileIdSql;

        List<DownLoadInfo> downLoadInfos = DataSupport.where(conditions).find(DownLoadInfo.class);
        // Falls back to an empty list so the caller can still add placeholders.
        if (null == downLoadInfos) {
            downLoadInfos = new ArrayList<>();
        }
        return downLoadInfos;
    }

    /**
     * Produces {status:"0", message, data:{result:[...]}} with one object of string fields per
     * info. Any exception ends the loop and returns what was built so far, possibly without status
     * or data.
     */
    private JSONObject buildInfoResult(List<DownLoadInfo> downLoadInfos) {
        JSONObject response = new JSONObject();
        JSONObject data = new JSONObject();
        JSONArray result = new JSONArray();
        try {
            if (downLoadInfos != null) {
                for (int i = 0; i < downLoadInfos.size(); i++) {
                    DownLoadInfo downLoadInfo = downLoadInfos.get(i);
                    String file_id = downLoadInfo.getmFileId();
                    long downLoadTotalSize = downLoadInfo.getTotalSize();
                    long downloadLoadSize = downLoadInfo.getCompleteSize();
                    String completime = downLoadInfo.getmDownLoadCompletime();
                    // This uses the same truncated percentage as the progress event: 1,024 of
                    // 4,096 bytes gives 25.
                    int progress = downLoadTotalSize == 0 ? 0 : (int) (downloadLoadSize * 1.0f / downLoadTotalSize * 100);
                    Uri fileRes = DownloadHelper.getFileUri(appContext, downLoadInfo.getLocalPath());
                    // A null URI, as for a path with no file, becomes an empty string.
                    String uri = fileRes != null ? fileRes.toString() : "";
                    JSONObject jsonObject = new JSONObject();

                    jsonObject.put("downStatus", toStateString(downLoadInfo.getDownLoadState()) + "");
                    jsonObject.put("process", progress + "");
                    jsonObject.put("uri", uri);
                    jsonObject.put("file_id", file_id);
                    jsonObject.put("completime", completime);
                    result.put(jsonObject);
                }
            }
            response.put("status", "0");
            response.put("message", "调用成功");
            data.put("result", result);
            response.put("data", data);
        } catch (Exception e) {

        }
        return response;
    }

    /**
     * This is a linear scan by file id. An empty list or an empty id returns false, so an empty
     * requested id is always treated as missing.
     */
    private boolean containsFileId(List<DownLoadInfo> infos, String fileId) {
        // 1. transform sanity
        if (infos == null || infos.size() == 0 || TextUtils.isEmpty(fileId)) {
            return false;
        }
        // 2. query
        for (int i = 0; i < infos.size(); i++) {
            if (fileId.equals(infos.get(i).getmFileId())) {
                return true;
            }
        }
        return false;
    }

    /**
     * 7. 异步查询下载状态
     */
    public void checkDownloadStates(WebView webView, List<String> fileIds, String callback) {
        // Returns at once; the page gets its answer later through the callback.
        ThreadManager.getInstance().run(new StatusQueryTask(webView, fileIds, callback));
    }

    /**
     * Maps a stored download state to the page's downStatus: 0 gives "4", 1 gives "1", 3 gives "2"
     * and 4 gives "3", while 2, -1 and any other value give "0".
     */
    private String toStateString(int state) {
        if (0 == state) {
            return "4";
        } else if (1 == state) {
            return "1";
        } else if (2 == state || -1 == state) {
            return "0";
        } else if (3 == state) {
            return "2";
        } else if (4 == state) {
            return "3";
        }
        return "0";
    }

}
