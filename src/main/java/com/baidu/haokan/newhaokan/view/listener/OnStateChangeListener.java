/*
 * Single-method listener receiving a visibility flag, true when visible.
 */
package com.baidu.haokan.newhaokan.view.listener;

public interface OnStateChangeListener {
    void onVisibilityChanged(boolean visible);
}
