/*
 * Declares the callbacks a dialog owner gets for back presses, dismissal and showing.
 */
package com.baidu.haokan.widget.dialog;

/**
 *
 * 通用弹窗接口
 *
 */
public interface DialogCallback {

    /**
     *
     * 响应backPressed
     *
     */
    boolean onBackPressed(boolean isFromCardBackNav);

    /**
     *
     * Dialog 消失以后触发
     *
     */
    void onDialogDismiss();

    void onDialogShow();

}
