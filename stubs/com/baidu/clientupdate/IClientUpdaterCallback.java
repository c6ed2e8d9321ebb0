// Stand-in for the maker's client update SDK (com.baidu.clientupdate), which is not served: the
// answers of an update check.
package com.baidu.clientupdate;

import com.baidu.clientupdate.appinfo.ClientUpdateInfo;
import com.baidu.clientupdate.appinfo.RuleInfo;

import org.json.JSONObject;

public interface IClientUpdaterCallback {
    void onCompleted(ClientUpdateInfo updateInfo, RuleInfo ruleInfo);

    void onError(JSONObject errorData);

    void onException(JSONObject exceptionData);

    void onFetched(JSONObject fetchData);
}
