// Stand-in for the maker's plug-in engine (com.baidu.searchbox.aps), which no registry serves: a hook
// the host may declare in its manifest meta-data. Called members only.
package com.baidu.searchbox.aps.center.callback;

import com.baidu.searchbox.pms.init.RequestParams;

/** May change a package request before it runs ("aps.plugin.callback.params"). */
public interface RequestParamsCallback {
    RequestParams onChangeRequestParams(int type, RequestParams params);
}
