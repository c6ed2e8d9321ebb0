/*
 * Registers a package-service channel for Titan patches and turns each fetch result into one
 * download pass. PatchCallback merges the added, updated and config-changed package lists into a
 * single list. It hands that list, with the install listener, to a new HotfixDownloader. Fetch
 * errors are logged and reported instead. The no-argument constructor supplies a listener that
 * only logs the install result type.
 */
package com.baidu.haokan.app.feature.aps.hotfix;

import com.baidu.rm.utils.LogUtils;
import com.baidu.searchbox.pms.bean.ErrorInfo;
import com.baidu.searchbox.pms.bean.PackageInfo;
import com.baidu.searchbox.pms.bean.ResultData;
import com.baidu.searchbox.pms.callback.DefaultPackageCallback;
import com.baidu.searchbox.pms.init.RequestParams;

import java.util.ArrayList;
import java.util.List;

public class HotfixChannel extends RequestParams.Channel {

    public HotfixChannel() {
        // Both constructors pass the same channel id and patch package name to the base Channel
        // and differ only in the listener.
        super("44", "com.baidu.titan.patch", new PatchCallback(new InstallResultCallback() {
            @Override
            public void onResult(String packageName, int type, String errorInfo) {
                LogUtils.info("haokan-hotfix", "install result code is : " + type);
            }
        }));
    }

    public HotfixChannel(InstallResultCallback listener) {
        super("44", "com.baidu.titan.patch", new PatchCallback(listener));
    }
    
    private static class PatchCallback extends DefaultPackageCallback {
        public InstallResultCallback listener;

        public PatchCallback(InstallResultCallback listener) {
            this.listener = listener;
        }

        @Override
        public void onResultData(ResultData resultData) {
            super.onResultData(resultData);
            // A null result stops after the base handling, so no downloader runs.
            if (resultData == null) {
                return;
            }
            // Lists are merged in add, update, config-change order; an all-empty result still
            // reaches the downloader as an empty list.
            List<PackageInfo> packageInfoList = new ArrayList<>();

            // 合并需要校验并下载的补丁包
            if (resultData.addList != null && resultData.addList.size() > 0) {
                packageInfoList.addAll(resultData.addList);
            }
            if (resultData.updateList != null && resultData.updateList.size() > 0) {
                packageInfoList.addAll(resultData.updateList);
            }
            if (resultData.configChangeList != null && resultData.configChangeList.size() > 0) {
                packageInfoList.addAll(resultData.configChangeList);
            }

            new HotfixDownloader().onPackagesReceived(packageInfoList, listener);
        }

        @Override
        public void onFetchError(ErrorInfo errorInfo) {
            super.onFetchError(errorInfo);
            LogUtils.info("haokan-aps", "request failed!" + errorInfo.errorMsg);
            // Request failures are reported with status 0 and only the error message set.
            HotfixReporter.reportRequestAps(0,
                    null, null, null, errorInfo.errorMsg, "hotfix");
        }
    }
}
