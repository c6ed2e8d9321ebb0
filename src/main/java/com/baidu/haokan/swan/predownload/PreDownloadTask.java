/*
 * Runnable that PreDownloader posts with q.postOnIO: it builds a b from the app ids, sets the
 * source through KS and a fixed "1" through KR, then passes it to c_2.a with callback wrapped in
 * d_2.
 */
package com.baidu.haokan.swan.predownload;

import com.baidu.rm.utils.LogUtils;
import com.baidu.swan.apps.core.pms.a_2;
import com.baidu.swan.apps.core.pms.d_2;
import com.baidu.swan.pms.query.b;
import com.baidu.swan.pms.c_2;

import java.util.ArrayList;

/**
 * func:预下载任务
 */

public final class PreDownloadTask implements Runnable {

    public final ArrayList appIds;

    public final String source;

    public final a_2 callback;

    public PreDownloadTask(ArrayList appIds, String source, a_2 callback) {
        this.appIds = appIds;
        this.source = source;
        this.callback = callback;

    }

    @Override
    public void run() {

        b pmsAppBatch = new b(appIds);
        pmsAppBatch.KS(source);
        pmsAppBatch.KR("1");

        c_2.a(pmsAppBatch, new d_2(callback));

        // Logs once c_2.a returns.
        LogUtils.d("SwanHostImpl", "SwanAppExecutorUtils.postOnIO, done.....");
    }
}
