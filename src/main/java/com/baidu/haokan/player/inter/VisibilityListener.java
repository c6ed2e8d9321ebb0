/*
 * Callback told each time the controls become visible or hidden.
 */
package com.baidu.haokan.player.inter;

public interface VisibilityListener {
    void onVisibilityChanged(boolean isVisible);
}
