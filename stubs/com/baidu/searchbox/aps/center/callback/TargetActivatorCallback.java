// Stand-in for the maker's plug-in engine (com.baidu.searchbox.aps), which no registry serves. Called
// members only.
package com.baidu.searchbox.aps.center.callback;

/** Told when a plug-in's page cannot open ("aps.plugin.callback.activator"). */
public interface TargetActivatorCallback {
    /** True when the host handled the failure itself. */
    boolean onHandleOpenFailed(String packageName, Object[] userInfo);
}
