// Stand-in for the maker's plug-in engine (com.baidu.searchbox.aps), which no registry serves: sets up
// the plug-ins that ship preset in the host. This build ships none, so an init ends at once.
package com.baidu.searchbox.aps.center.init.manager;

import android.content.Context;

public class PluginInitManager {
    private static PluginInitManager sInstance;

    public interface InitCallback {
        void onInited(String packageName);

        void onFinish();
    }

    private PluginInitManager() {
    }

    public static synchronized PluginInitManager getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new PluginInitManager();
        }
        return sInstance;
    }

    /** Sets up the preset plug-ins (none ship here), then tells the end. */
    public void doInit(InitCallback callback) {
        if (callback != null) {
            callback.onFinish();
        }
    }

    /** Whether the plug-in has been set up in this process: none is, without a preset. */
    public boolean hasInited(String packageName) {
        return false;
    }
}
