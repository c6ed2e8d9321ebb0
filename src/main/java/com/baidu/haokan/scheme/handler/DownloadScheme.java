/*
 * Bridges download requests from a web page to DownloadBridge, choosing the action from the type
 * field of the params JSON. Requests are acted on only when the scheme keeps the page open and the
 * context is a WebViewActivity with a web view. When storage permission is missing, handle
 * requests it under code 102 and parks the download arguments in the public fields.
 * onRequestPermissionsResult then starts the download from those fields if permission is granted.
 * Apart from a null context or scheme, handle returns true, so parse errors and missing keys are
 * silently dropped.
 */
package com.baidu.haokan.scheme.handler;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.baidu.haokan.activity.WebViewActivity;
import com.baidu.haokan.app.feature.downloader.DownloadBridge;
import com.baidu.haokan.scheme.base.BaseSchemeMatcher;
import com.baidu.haokan.scheme.builder.SchemeBuilder;
import com.baidu.haokan.widget.WebView;
import com.baidu.rm.utils.PermissionUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class DownloadScheme extends BaseSchemeMatcher {
    /**
     * These fields hold one pending startdownload while the permission dialog is open. A second
     * request arriving before the result replaces them.
     */
    public WebView webView;

    public String url;
    public String fileId;
    public String callback;
    public String extInfo;

    public Context context;


    @Override
    public boolean handle(Context ctx, SchemeBuilder scheme) {
        if (ctx == null || scheme == null) {
            return false;
        }
        String data = scheme.getExtraValue("params");
        try {
            JSONObject jsonObject = new JSONObject(data);
            if (!jsonObject.has("type")) {
                return true;
            }
            if (scheme.isKeepOpen() && ctx instanceof WebViewActivity) {
                WebViewActivity activity = (WebViewActivity) ctx;
                if (activity.mWebview == null) {
                    return true;
                }

                String type = jsonObject.getString("type");
                if ("startdownload".equals(type)) {
                    // url, file_id and callback are read with getString, which throws when a key
                    // is absent, and the catch below then ends the request with no download.
                    // ext_info is optional and defaults to empty.
                    String url = jsonObject.getString("url");
                    if (TextUtils.isEmpty(url)) {
                        return true;
                    }
                    String fileid = jsonObject.getString("file_id");
                    String callback = jsonObject.getString("callback");
                    String extInfo = "";
                    if (jsonObject.has("ext_info")) {
                        extInfo = jsonObject.getString("ext_info");
                    }

                    if (!PermissionUtils.hasPermission(ctx, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                        // 先申请存储权限，授权结果回来后再开始下载
                        PermissionUtils.requestPermissions((Activity) ctx,
                                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 102);
                        // The application context is kept for the DownloadBridge lookup made once
                        // the permission result arrives.
                        context = ctx.getApplicationContext();
                        webView = activity.mWebview.getmWebview();
                        this.url = url;
                        this.fileId = fileid;
                        this.callback = callback;
                        this.extInfo = extInfo;
                    } else {
                        // The same arguments, including the literal true, are passed here and in
                        // the delayed start after a permission grant.
                        DownloadBridge.getInstance(ctx.getApplicationContext())
                                .startDownload(activity.mWebview.getmWebview(),
                                        url,
                                        fileid,
                                        true,
                                        callback,
                                        extInfo);
                    }
                } else if ("register".equals(type)) {
                    // register and unregister attach or remove a callback for one file_id on this
                    // page's web view through DownloadBridge.
                    String fileId = jsonObject.getString("file_id");
                    String callback = jsonObject.getString("callback");

                    DownloadBridge.getInstance(ctx.getApplicationContext())
                            .setCallback(activity.mWebview.getmWebview(),
                                    fileId,
                                    callback);
                } else if ("unregister".equals(type)) {
                    String fileId = jsonObject.getString("file_id");
                    String callback = jsonObject.getString("callback");

                    DownloadBridge.getInstance(ctx.getApplicationContext())
                            .clearCallback(activity.mWebview.getmWebview(),
                                    fileId,
                                    callback);
                } else if ("batchgetdownloadstatus".equals(type)) {
                    if (!jsonObject.has("query") || !jsonObject.has("callback")) {
                        return true;
                    }

                    String callback = jsonObject.getString("callback");
                    JSONArray query = jsonObject.getJSONArray("query");

                    List<String> fileIds = new ArrayList<String>();
                    // Query entries without file_id are skipped, and an entry that is not a JSON
                    // object throws and abandons the whole batch. For example, three entries of
                    // which one lacks file_id yield two ids. Zero collected ids means no call is
                    // made.
                    if (query.length() > 0) {
                        for (int i = 0; i < query.length(); i++) {
                            if (query.getJSONObject(i).has("file_id")) {
                                fileIds.add(query.getJSONObject(i).getString("file_id"));
                            }
                        }
                    }

                    if (fileIds.size() > 0) {
                        DownloadBridge.getInstance(ctx.getApplicationContext())
                                .checkDownloadStates(activity.mWebview.getmWebview(), fileIds, callback);
                    }
                }
            }
        } catch (Exception e) {
        }

        return true;
    }


    /**
     * Runs when the permission result for code 102 arrives. The download starts only if
     * verifyPermissions accepts grantResults. context and webView are cleared after either
     * outcome, while the other pending fields keep their values until the next request.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 102) {
            if (PermissionUtils.verifyPermissions(grantResults)) {
                DownloadBridge.getInstance(context).startDownload(webView,
                        url,
                        fileId,
                        true,
                        callback,
                        extInfo);
            }

            context = null;
            webView = null;
        }
    }
}
