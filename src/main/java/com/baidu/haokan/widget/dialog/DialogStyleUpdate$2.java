package com.baidu.haokan.widget.dialog;

import android.content.DialogInterface;


public class DialogStyleUpdate$2 implements DialogInterface.OnDismissListener {

    // 外部实体类
    public final DialogStyleUpdate outer;

    // 构造函数
    public DialogStyleUpdate$2(DialogStyleUpdate dialogStyleUpdate) {
        this.outer = dialogStyleUpdate;
    }

    /**
     * 1、实现窗口对话框关闭事件
     * @param arg0
     */
    @Override
    public void onDismiss(DialogInterface arg0) {
        // Runs on every dismissal, including ones the listener triggers. It clears the manager's
        // current-dialog reference if it still points at this dialog.
        DialogManager.clearIfDialog(DialogStyleUpdate.getDialog(this.outer));
    }
}
