// Stands in for Huawei push (HMS), a push service that is not rebuilt; called members only.
package com.huawei.android.hms.agent.push.handler;

public interface GetTokenHandler {
    void onResult(int rst);
}
