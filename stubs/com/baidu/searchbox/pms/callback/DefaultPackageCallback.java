// Stand-in for the maker's package-manager SDK (com.baidu.searchbox.pms), which no registry serves.
// A PackageCallback that ignores what its subclass does not handle.
package com.baidu.searchbox.pms.callback;

import com.baidu.searchbox.pms.bean.DegradeData;
import com.baidu.searchbox.pms.bean.ErrorInfo;
import com.baidu.searchbox.pms.bean.ResultData;

public class DefaultPackageCallback implements PackageCallback {
    @Override
    public void onResultData(ResultData resultData) {
    }

    @Override
    public void onFetchError(ErrorInfo errorInfo) {
    }

    @Override
    public void onDegradeData(DegradeData degradeData) {
    }
}
