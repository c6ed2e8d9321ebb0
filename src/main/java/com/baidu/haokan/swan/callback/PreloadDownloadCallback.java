/*
 * Receives the outcome of the pre-download that SwanPreloader starts and records it in two places.
 * It writes a final type into the shared preloader: 25 on a fetch error, and 24 on success or when
 * there is no package. It also sends a small_program_app_download notice log whose
 * download_swan_app_result is 0 or 1. The preloader only starts a download while its type is 22,
 * so either final value keeps pending delayed checks from starting another one unless aUp sets the
 * type back to 22.
 */
package com.baidu.haokan.swan.callback;

import com.baidu.haokan.external.kpi.KPILog;
import com.baidu.rm.utils.LogUtils;
import com.baidu.swan.apps.core.pms.a_2;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.List;

/**
 * 小程序预下载的回调
 */
public class PreloadDownloadCallback extends a_2 {

    private final SwanPreloader preloader;
    /**
     * Holds the same key list passed to PreDownloader.preDownload; it is read only by the success
     * paths, which log each key.
     */
    private final ArrayList appKeys;

    public PreloadDownloadCallback(SwanPreloader preloader, ArrayList appKeys) {
        this.preloader = preloader;
        this.appKeys = appKeys;
    }

    @Override
    public void onFetchError(int errorCode) {
        // Every error code gets the same handling: the code itself is neither logged nor reported,
        // and the KPI entry carries result 0 with cameFrom set to update.
        SwanPreloader.setType(preloader, 25);
        List<AbstractMap.SimpleEntry<String, String>> extList = new ArrayList<>();
        extList.add(new AbstractMap.SimpleEntry<>("download_swan_app_result", "0"));
        extList.add(new AbstractMap.SimpleEntry<>("cameFrom", "update"));
        KPILog.sendCommonPackLog("notice", "small_program_app_download",
                "", "", extList);
    }

    @Override
    public void onTotalPkgDownloadFinish() {
        SwanPreloader.setType(preloader, 24);
        LogUtils.d("SwanHostImpl", "preLoad swan app success -> onTotalPkgDownloadFinish");
        for (Object appKey : appKeys) {
            LogUtils.d("SwanHostImpl", "appKey : " + appKey);
        }
        List<AbstractMap.SimpleEntry<String, String>> extList = new ArrayList<>();
        extList.add(new AbstractMap.SimpleEntry<>("download_swan_app_result", "1"));
        extList.add(new AbstractMap.SimpleEntry<>("cameFrom", "update"));
        KPILog.sendCommonPackLog("notice", "small_program_app_download",
                "", "", extList);
    }

    @Override
    public void onNoPackage() {
        // No package counts as a success, with the same type 24 and result 1 as a finished
        // download; only the debug log text differs.
        SwanPreloader.setType(preloader, 24);
        LogUtils.d("SwanHostImpl", "preLoad swan app success -> onNoPackage");
        for (Object appKey : appKeys) {
            LogUtils.d("SwanHostImpl", "appKey : " + appKey);
        }
        List<AbstractMap.SimpleEntry<String, String>> extList = new ArrayList<>();
        extList.add(new AbstractMap.SimpleEntry<>("download_swan_app_result", "1"));
        extList.add(new AbstractMap.SimpleEntry<>("cameFrom", "update"));
        KPILog.sendCommonPackLog("notice", "small_program_app_download",
                "", "", extList);
    }
}
