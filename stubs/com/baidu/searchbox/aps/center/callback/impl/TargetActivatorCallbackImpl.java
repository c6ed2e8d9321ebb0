// Stand-in for the maker's plug-in engine (com.baidu.searchbox.aps), which no registry serves. Called
// members only.
package com.baidu.searchbox.aps.center.callback.impl;

import com.baidu.searchbox.aps.center.callback.TargetActivatorCallback;

/** The default: the host does not handle a failed open, the engine reports it. */
public class TargetActivatorCallbackImpl implements TargetActivatorCallback {
    @Override
    public boolean onHandleOpenFailed(String packageName, Object[] userInfo) {
        return false;
    }
}
