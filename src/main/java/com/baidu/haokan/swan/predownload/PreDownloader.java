/*
 * Starts a pre-download for a list of app ids. A null or empty list is reported at once, on the
 * calling thread, through callback.onFetchError(-2). Any other list is wrapped in a
 * PreDownloadTask posted with q.postOnIO, so the request runs off the caller's thread.
 */
package com.baidu.haokan.swan.predownload;

import com.baidu.rm.utils.LogUtils;
import com.baidu.swan.apps.aq.q;
import com.baidu.swan.apps.core.pms.a_2;

import java.util.ArrayList;

/**
 * func:小程序预下载
 */

public class PreDownloader {

    public static void preDownload(String source,
                                   ArrayList<String> appIds,
                                   a_2 callback) {
        if (appIds == null || appIds.size() == 0) {
            LogUtils.d("SwanHostImpl", "no swan app predown list, scene = " + source);
            callback.onFetchError(-2);
            return;
        }
        LogUtils.d("SwanHostImpl", "SwanAppExecutorUtils.postOnIO, scene = " + source);
        q.postOnIO(new PreDownloadTask(appIds, source, callback),
                "小程序预下载-批量下载");

    }
}
