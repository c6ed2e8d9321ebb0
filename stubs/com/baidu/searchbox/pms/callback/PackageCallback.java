// Stand-in for the maker's package-manager SDK (com.baidu.searchbox.pms), which no registry serves.
package com.baidu.searchbox.pms.callback;

import com.baidu.searchbox.pms.bean.DegradeData;
import com.baidu.searchbox.pms.bean.ErrorInfo;
import com.baidu.searchbox.pms.bean.ResultData;

public interface PackageCallback {
    void onResultData(ResultData resultData);

    void onFetchError(ErrorInfo errorInfo);

    void onDegradeData(DegradeData degradeData);
}
