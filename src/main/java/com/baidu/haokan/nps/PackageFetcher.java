/*
 * Connects the plugin framework's package-getter interface to the PMS service, always on channel
 * "118". An empty bundle list from getBundleInfo means "wait for the fetch-all channel". That
 * channel is built by getChannel. Its result or error is stored and then delivered once a callback
 * is registered, whichever of the two arrives first. A non-empty list sends a separate request for
 * just those package names and reports straight to the caller's callback. downloadBundle turns
 * framework bundle info into a PackageInfo and downloads it through PmsManager.
 */
package com.baidu.haokan.nps;

import com.baidu.haokan.app.feature.aps.ApsConstants;
import com.baidu.nps.interfa.IPackageDownloadCallback;
import com.baidu.nps.interfa.IPackageGetCallback;
import com.baidu.nps.interfa.IPackageGetter;
import com.baidu.nps.pm.IBundleInfo;
import com.baidu.searchbox.pms.bean.DegradeData;
import com.baidu.searchbox.pms.bean.ErrorInfo;
import com.baidu.searchbox.pms.bean.PackageInfo;
import com.baidu.searchbox.pms.bean.ResultData;
import com.baidu.searchbox.pms.callback.PackageCallback;
import com.baidu.searchbox.pms.download.DownloadOptions;
import com.baidu.searchbox.pms.init.PmsManager;
import com.baidu.searchbox.pms.init.RequestParams;

import java.util.ArrayList;
import java.util.List;

public class PackageFetcher implements IPackageGetter {
    /**
     * Built on the first getChannel call and returned unchanged afterwards.
     */
    public RequestParams.Channel channel;
    /**
     * Waiting callback for the fetch-all path; flushCallback clears it after it has received one
     * result or error.
     */
    public IPackageGetCallback callback;
    /**
     * Fetch-all outcome that no callback has received yet; written, like errorInfo, under this
     * object's lock.
     */
    public volatile ResultData resultData;
    public volatile ErrorInfo errorInfo;

    @Override
    public void getBundleInfo(List<IBundleInfo> bundleLists, IPackageGetCallback callback) {
        // Uses the same lock as the channel callbacks, so storing a result and registering a
        // callback cannot interleave. If a result is already stored, it is delivered right away;
        // otherwise the later channel callback will deliver it.
        if (bundleLists == null || bundleLists.isEmpty()) {
            synchronized (this) {
                this.callback = callback;
                flushCallback();
            }
        } else {
            requestBundleInfo(bundleLists, callback);
        }
    }

    @Override
    public void downloadBundle(IBundleInfo bundleInfo, String targetPath, int downloadTool, final IPackageDownloadCallback cb) {
        PackageInfo packageInfo = toPackageInfo(bundleInfo);
        packageInfo.filePath = targetPath;
        DownloadOptions options = new DownloadOptions();
        // The download target is the caller's targetPath, and saveToDb is false, so PMS is asked
        // not to record this download in its database.
        options.saveToDb = false;
        PmsManager.getInstance().download(packageInfo, options, new DownloadCallbackWrapper(cb));
    }

    /**
     * Callers hold the object lock. An error takes priority: if both an error and a result are
     * stored, only the error is delivered, and the result stays stored for the next callback. With
     * neither stored, the callback is kept for later.
     */
    private void flushCallback() {
        if (callback == null) {
            return;
        }
        if (errorInfo != null) {
            notifyError(errorInfo, callback);

            callback = null;
            errorInfo = null;
        } else if (resultData != null) {
            notifyResult(resultData, callback);

            callback = null;
            resultData = null;
        }
    }

    private void notifyError(ErrorInfo errorInfo, IPackageGetCallback callback) {
        callback.onBundleInfoGetFail(errorInfo.code, errorInfo.errorMsg);
    }

    private void notifyResult(ResultData resultData, IPackageGetCallback callback) {
        // Added packages come first, then updated ones. For example, two added and one updated
        // give three bundles in that order; if both lists are empty, the callback gets null.
        List<PackageInfo> packageInfos = new ArrayList<>();
        packageInfos.addAll(resultData.addList);
        packageInfos.addAll(resultData.updateList);
        callback.onBundleInfoGetSuccess(toBundleInfos(packageInfos));
    }

    /**
     * Builds a one-off channel whose package names follow the order of bundleLists. Its results go
     * straight to the given callback and are never stored, and degrade data is ignored.
     */
    private void requestBundleInfo(List<IBundleInfo> bundleLists, final IPackageGetCallback callback) {
        RequestParams params = new RequestParams();
        params.setRunType(ApsConstants.apsVersionTag118);
        RequestParams.Channel channel = new RequestParams.Channel();
        channel.setChannelId("118");
        List<String> packageNames = new ArrayList<>();
        for (IBundleInfo bundleInfo : bundleLists) {
            packageNames.add(bundleInfo.getPackageName());
        }
        channel.setPackageNames(packageNames);
        channel.setCallback(new PackageCallback() {
            @Override
            public void onResultData(ResultData resultData) {
                notifyResult(resultData, callback);
            }

            @Override
            public void onFetchError(ErrorInfo errorInfo) {
                notifyError(errorInfo, callback);
            }

            @Override
            public void onDegradeData(DegradeData degradeData) {
            }
        });
        params.addChannel(channel);
        PmsManager.getInstance().execute(params);
    }

    public RequestParams.Channel getChannel() {
        if (channel != null) {
            return channel;
        }
        channel = new RequestParams.Channel();
        // Asks for every package on channel "118" instead of a named list.
        channel.setFetchAllPackages(true);
        channel.setChannelId("118");
        // Results are kept until a callback is registered through getBundleInfo
        channel.setCallback(new PackageCallback() {
            @Override
            public void onResultData(ResultData resultData) {
                synchronized (PackageFetcher.this) {
                    PackageFetcher.this.resultData = resultData;
                    flushCallback();
                }
            }

            @Override
            public void onFetchError(ErrorInfo errorInfo) {
                synchronized (PackageFetcher.this) {
                    PackageFetcher.this.errorInfo = errorInfo;
                    flushCallback();
                }
            }

            @Override
            public void onDegradeData(DegradeData degradeData) {
            }
        });
        return channel;
    }

    private List<IBundleInfo> toBundleInfos(List<PackageInfo> packageInfos) {
        List<IBundleInfo> bundleInfos = new ArrayList<>();
        // Gives null instead of an empty list when the input is null or empty.
        if (packageInfos != null && !packageInfos.isEmpty()) {
            for (PackageInfo packageInfo : packageInfos) {
                bundleInfos.add(new PackageInfoBundle(packageInfo));
            }
            return bundleInfos;
        }
        return null;
    }

    /**
     * Copies only the package name, md5 and download URL; the channel is fixed at "118" and
     * isSilence is set to 1.
     */
    private PackageInfo toPackageInfo(IBundleInfo bundleInfo) {
        PackageInfo packageInfo = new PackageInfo();
        packageInfo.channelId = "118";
        packageInfo.packageName = bundleInfo.getPackageName();
        packageInfo.md5 = bundleInfo.getMd5();
        packageInfo.downloadUrl = bundleInfo.getDownloadUrl();
        packageInfo.isSilence = 1;
        return packageInfo;
    }
}
