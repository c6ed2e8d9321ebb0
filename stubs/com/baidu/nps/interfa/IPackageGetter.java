// Stand-in for the maker's NPS plug-in host (com.baidu.nps), which is not served.
// The host's side of bundle fetching: which bundles the server offers, and downloading one.
package com.baidu.nps.interfa;

import com.baidu.nps.pm.IBundleInfo;

import java.util.List;

public interface IPackageGetter {
    void getBundleInfo(List<IBundleInfo> bundles, IPackageGetCallback callback);

    void downloadBundle(IBundleInfo bundle, String targetPath, int downloadTool, IPackageDownloadCallback callback);
}
