/*
 * Holds one process-wide on/off flag for the debug tools, reached through a holder singleton.
 * StrategyDebugController and StrategyDebugView both read it before showing anything.
 */
package com.baidu.haokan.debugtools;

public class DebugSwitch {
    public boolean isOpen = false;

    public DebugSwitch() {
    }

    public static DebugSwitch getInstance() {
        return SwitchHolder.getInstance();
    }

    public void setOpen(boolean isOpen) {
        this.isOpen = isOpen;
    }

    public boolean isOpen() {
        return isOpen;
    }

    /**
     * The holder class is loaded on first use, so INSTANCE is built once by class initialization
     * without explicit locking.
     */
    private static class SwitchHolder {
        public static final DebugSwitch INSTANCE = new DebugSwitch();

        public static DebugSwitch getInstance() {
            return INSTANCE;
        }
    }
}
