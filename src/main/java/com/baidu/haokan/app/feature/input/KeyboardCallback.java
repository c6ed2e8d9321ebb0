/*
 * Single-method callback, onDismiss, used to report a dismissal.
 */
package com.baidu.haokan.app.feature.input;

public interface KeyboardCallback {
    public void onDismiss();
}
