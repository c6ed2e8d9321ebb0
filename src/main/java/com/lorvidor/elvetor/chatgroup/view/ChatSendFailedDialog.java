/*
 * Shows a dialog for a failed chat send, with its content taken from dialog_chat_failed. Touching
 * outside and the back key cannot close it, so it closes only through the confirm action. Cancel
 * does nothing.
 */
package com.lorvidor.elvetor.chatgroup.view;

import android.content.Context;

import androidx.annotation.NonNull;

import com.lorvidor.elvetor.R;
import com.lorvidor.elvetor.utilView.BaseConfirmDialog;

public class ChatSendFailedDialog extends BaseConfirmDialog {

    public ChatSendFailedDialog(@NonNull Context context, boolean horizontal) {
        super(context, horizontal);
        setCanceledOnTouchOutside(false);
        setCancelable(false);
    }

    @Override
    protected void confirmClick() {
        dismiss();
    }

    @Override
    protected void cancelClick() {

    }

    @Override
    protected int getContentView() {
        return R.layout.dialog_chat_failed;
    }
}
