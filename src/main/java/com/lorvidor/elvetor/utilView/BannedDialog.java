package com.lorvidor.elvetor.utilView;

import com.lorvidor.elvetor.chat.private_chat.PrivateChatNativeActivity;

public class BannedDialog {
    private boolean showing;

    public boolean isShowing() {
        return showing;
    }

    public BannedDialog(PrivateChatNativeActivity arg0) {
    }

    public void show() {
    }

    public void dismiss() {
    }
}
