/*
 * A static interface method that hands out StatusBarHelper's shared instance.
 */
package com.lorvidor.elvetor.uikit.statusbar;

public interface StatusBarHelperProvider {
    public static StatusBarHelper get() {
        return StatusBarHelper.getInstance();
    }
}
