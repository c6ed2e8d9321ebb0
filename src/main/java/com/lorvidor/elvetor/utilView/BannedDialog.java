package com.lorvidor.elvetor.utilView;

import com.lorvidor.elvetor.chat.private_chat.PrivateChatNativeActivity;
import com.lorvidor.elvetor.uikit.dialog.ConfirmDialog;

/** Tells a banned user in a private chat that they cannot send, as the group chat tells it. */
public class BannedDialog {
    private final PrivateChatNativeActivity activity;
    private ConfirmDialog dialog;

    public boolean isShowing() {
        return dialog != null && !dialog.isDismissed();
    }

    public BannedDialog(PrivateChatNativeActivity activity) {
        this.activity = activity;
    }

    public void show() {
        dialog = ConfirmDialog.newInstance("您目前被禁言", "您因发布了违反平台规定被禁言\r\n\n", "知道了");
        dialog.show(activity.getSupportFragmentManager());
    }

    public void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
    }
}
