/*
 * Fetches and installs a hotfix patch: startRequest asks the PMS manager of
 * CenterCallbackController for packages on a HotfixChannel, onPackagesReceived picks the first
 * package from a received list, startDownload compares its version with the one saved in
 * DownloadInfoStore and checks the network flag, and downloadPatch fetches the file, verifies its
 * MD5, saves the info and hands the file to HotfixInstaller. The isLoading flag spans these steps
 * to block a second request while one is in flight, and request and download outcomes go to
 * HotfixReporter.
 */
package com.baidu.haokan.app.feature.aps.hotfix;

import android.text.TextUtils;

import com.baidu.fc.devkit.NetworkUtils;
import com.baidu.haokan.app.feature.aps.ApsConstants;
import com.baidu.haokan.external.kpi.download.DownloadHelper;
import com.baidu.rm.utils.AppContext;
import com.baidu.rm.utils.LogUtils;
import com.baidu.searchbox.aps.center.callback.CenterCallbackController;
import com.baidu.searchbox.bddownload.DownloadTask;
import com.baidu.searchbox.bddownload.core.cause.EndCause;
import com.baidu.searchbox.bddownload.core.listener.DownloadListener;
import com.baidu.searchbox.bddownload.core.listener.DownloadTaskStartEndListener;
import com.baidu.searchbox.pms.bean.PackageInfo;
import com.baidu.searchbox.pms.init.RequestParams;

import java.io.File;
import java.util.List;

public class HotfixDownloader {

    /**
     * Set when a request starts and cleared only inside the download end callback.
     */
    public boolean isLoading = false;
    public DownloadListener downloadListener;

    public void startRequest(final InstallResultCallback callback) {
        // Returns without calling the callback if a request is already running or there is no
        // connection.
        if (isLoading) {
            return;
        }

        if (!NetworkUtils.isConnected(AppContext.get())) {
            return;
        }
        isLoading = true;

        RequestParams params = new RequestParams();
        params.addChannel(new HotfixChannel(callback));
        params.setRunType(ApsConstants.apsVersionTag44);
        CenterCallbackController.getInstance(AppContext.get()).getPmsManager().execute(params);

    }

    public void onPackagesReceived(List<PackageInfo> modulePacks, InstallResultCallback callback) {
        if (modulePacks == null) {
            return ;
        }
        if (modulePacks.size() == 0) {
            return ;
        }
        // Only the first package is used; any others in the list are ignored.
        PackageInfo target = modulePacks.get(0);
        startDownload(target, callback);
    }

    private void startDownload(PackageInfo info, InstallResultCallback callback) {
        // The saved info is looked up under a fixed patch package name, while the new info is
        // later saved under the received package name.
        HotfixPatchInfo infoStore = DownloadInfoStore.getDownloadInfo(AppContext.get(), "com.baidu.titan.patch");
        // With no saved info the previous version is empty, which needsUpdate treats as needing an
        // update.
        String preVersion = infoStore == null ? "" : infoStore.updateVersion;
        boolean needUpdate = needsUpdate(String.valueOf(info.updateVersion), preVersion);

        HotfixReporter.reportRequestAps(1, String.valueOf(info.updateVersion), preVersion, info.downloadUrl, null, "hotfix");
        HotfixPatchInfo downloadInfo = new HotfixPatchInfo();
        downloadInfo.packageName = info.packageName;
        downloadInfo.downloadUrl = info.downloadUrl;
        downloadInfo.downloadDir = DownloadInfoStore.getDownloadFile(info.packageName, AppContext.get()).getAbsolutePath();
        // Must equal the directory plus the "/patch.apk" name given to DownloadHelper, because the
        // MD5 check and the installer read the file from this path.
        downloadInfo.filePath = downloadInfo.downloadDir + "/patch.apk";
        downloadInfo.downloadType = 2;
        downloadInfo.updateVersion = String.valueOf(info.updateVersion);

        LogUtils.info("haokan-hotfix", "start download hotfix patch！！！download info is : " + downloadInfo.toJSONString());

        // The download starts only when the network flag allows it and the server version is
        // newer.
        if (isNetworkAllowed(String.valueOf(info.wifi)) && needUpdate) {
            downloadPatch(downloadInfo, info.md5, callback);
        }
    }

    /**
     * An empty current version means update, an empty server version means no update; otherwise
     * both are compared as longs, so "12" against "9" gives true, and if either is not numeric
     * they fall back to string order, so "12" against "9a" gives false because '1' sorts before
     * '9'.
     */
    private boolean needsUpdate(String updateVersion, String currectVersion) {
        if (TextUtils.isEmpty(currectVersion)) {
            return true;
        }

        if (TextUtils.isEmpty(updateVersion)) {
            return false;
        }

        try {
            return Long.parseLong(updateVersion.trim()) > Long.parseLong(currectVersion.trim());
        } catch (NumberFormatException e) {
            return (updateVersion.compareTo(currectVersion) > 0);
        }
    }

    private void downloadPatch(final HotfixPatchInfo patchInfo, final String md5, final InstallResultCallback callback) {
        if (patchInfo == null) {
            return ;
        }
        if (TextUtils.isEmpty(patchInfo.filePath)) {
            return ;
        }

        if (TextUtils.isEmpty(patchInfo.downloadUrl)) {
            return ;
        }

        // Only taskEnd does work, and it clears isLoading first on both the completed and the
        // failed path.
        downloadListener = new DownloadTaskStartEndListener() {
            @Override
            public void taskStart(DownloadTask task) {

            }

            @Override
            public void taskEnd(DownloadTask task, EndCause cause, Exception realCause) {
                if (cause == EndCause.COMPLETED) {
                    isLoading = false;
                    // A mismatched MD5 stops here with nothing saved, reported or installed.
                    if (!Md5Utils.checkFullMd5(new File(patchInfo.filePath), md5)) {
                        LogUtils.info("haokan-hotfix", "Downloaded File Check Md5 Not Match!!!");
                        return;
                    }
                    // Saving happens before installing, so the next startDownload treats this
                    // version as current even if the install then fails.
                    DownloadInfoStore.saveDownloadInfo(AppContext.get(), patchInfo.packageName, patchInfo);
                    HotfixReporter.reportDownload(1, patchInfo.filePath, patchInfo.downloadUrl, null, "hotfix");
                    LogUtils.info("haokan-hotfix", "start install hotfix patch");
                    HotfixInstaller installer = new HotfixInstaller();
                    installer.installFromFile(callback, patchInfo.packageName, patchInfo.filePath);
                } else {
                    isLoading = false;
                    LogUtils.d("haokan-aps", "patch onFailed " + cause);
                    HotfixReporter.reportDownload(0, patchInfo.filePath, patchInfo.downloadUrl, null, "hotfix");
                }

            }
        };

        LogUtils.info("haokan-hotfix", "start download and url is " + patchInfo.downloadUrl + "and folder is " + patchInfo.downloadDir);

        DownloadHelper.startDownload(patchInfo.downloadUrl, patchInfo.downloadDir, "/patch.apk", downloadListener);
    }

    /**
     * Returns false only when Wi-Fi is not connected and the flag parses to 1; an empty flag
     * counts as 0, so "1" on mobile data gives false while "0" gives true.
     */
    private boolean isNetworkAllowed(String flag) {
        int fl = Integer.parseInt(TextUtils.isEmpty(flag)? "0": flag);
        boolean isWIFI= NetworkUtils.isWifiConnected(AppContext.get());
        if(isWIFI == true){
            return true;
        }else{
            if(fl == 1){
                return false;
            }
        }
        return true;
    }
}
