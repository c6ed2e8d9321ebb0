/*
 * Fallback runtime used in a process that is neither the swan client nor the swan service. Every
 * method returns an empty, null, false or -1 value or does nothing, so callers must handle those
 * results.
 */
package com.baidu.swan.apps.runtime;

import android.os.Bundle;

import com.baidu.swan.apps.SwanAppActivity;
import com.baidu.swan.apps.extcore.cores.SwanAppCores;
import com.baidu.swan.apps.process.SwanAppProcessInfo;
import com.baidu.swan.pms.manager.PmsManager;

/**
 * 所有的 Runtime 处于不可用状态时的默认实现
 */
public class SwanAppDefaultRuntime extends SwanAppRuntime {
    /**
     * Created once per instance and returned by every getEventHub call.
     */
    public final EventHub defaultEventHub = new EventHub(this, "");

    @Override
    public void release() {
    }

    @Override
    public SwanAppProcessInfo getProcessInfo() {
        return SwanAppProcessInfo.current();
    }

    @Override
    public boolean isClientProcess() {
        return false;
    }

    @Override
    public boolean isServiceProcess() {
        return false;
    }

    @Override
    public com.baidu.swan.apps.process.messaging.client.MessagingClient getMessagingClient() {
        return null;
    }

    @Override
    public SwanAppActivity getActivity() {
        return null;
    }

    @Override
    public EventHub getEventHub() {
        return defaultEventHub;
    }

    @Override
    public PmsManager createPmsManager() {
        // Because this returns null, the cached getPmsManager in the base class calls it again on
        // every request.
        return null;
    }

    @Override
    public com.baidu.swan.apps.scheme.actions.forbidden.ForbiddenHandler createForbiddenHandler() {
        return null;
    }

    @Override
    public String getConfig(String... names) {
        return "";
    }

    @Override
    public SwanAppCores getCores() {
        return null;
    }

    @Override
    public void onEvent(Bundle bundle, String eventName) {

    }

    @Override
    public void onActivityCreated(SwanAppActivity activity) {

    }

    @Override
    public void onActivityDestroyed(SwanAppActivity activity) {

    }

    @Override
    public String getAppId() {
        return "";
    }

    @Override
    public int getFrameType() {
        // -1 is returned as the frame type here.
        return -1;
    }
}
