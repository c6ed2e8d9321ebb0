// Stand-in for the maker's NPS plug-in host (com.baidu.nps), which is not served.
package com.baidu.nps.interfa;

import com.baidu.nps.pm.IBundleInfo;

import java.util.List;

public interface IPackageGetCallback {
    void onBundleInfoGetSuccess(List<IBundleInfo> bundles);

    void onBundleInfoGetFail(int code, String message);
}
