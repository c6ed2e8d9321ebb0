/*
 * Callback interface signalling that the comment input has been dismissed.
 */
package com.baidu.haokan.app.feature.comment.base.view.input;

public interface OnInputDismissListener {
    void onInputDismiss();
}
