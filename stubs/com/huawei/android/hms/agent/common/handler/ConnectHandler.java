// Stands in for Huawei push (HMS), a push service that is not rebuilt; called members only.
package com.huawei.android.hms.agent.common.handler;

public interface ConnectHandler {
    void onConnect(int rst);
}
