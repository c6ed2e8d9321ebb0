/*
 * Holds one process-wide boolean flag in a singleton. The nested holder class creates it on the
 * first getInstance call, and the flag starts as false.
 */
package com.baidu.haokan.app.hkvideoplayer.state;

public class FlagHolder {
    private FlagHolder() {
    }

    public static FlagHolder getInstance() {
        return InstanceHolder.INSTANCE;
    }

    public void setEnabled(boolean isEnabled) {
        enabled = isEnabled;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public boolean enabled;

    private static class InstanceHolder {
        public static final FlagHolder INSTANCE = new FlagHolder();
    }
}
