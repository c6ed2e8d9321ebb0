/*
 * Confirmation dialog for leaving a chat group that only its buttons can close. Confirming posts a
 * QuitChatGroupEvent on the default EventBus for some subscriber to handle, and both buttons
 * dismiss the dialog.
 */
package com.lorvidor.elvetor.chatgroup.view;

import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;

import com.lorvidor.elvetor.R;
import com.lorvidor.elvetor.chatgroup.model.QuitChatGroupEvent;
import com.lorvidor.elvetor.utilView.BaseConfirmDialog;

import org.greenrobot.eventbus.EventBus;

public class QuitChatGroupDialog extends BaseConfirmDialog {

    private String groupId;

    @Override
    protected void onStart() {
        super.onStart();
        Window window = getWindow();
        if (null != window)
        {
            window.setGravity(Gravity.CENTER);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

            WindowManager.LayoutParams layoutParams = window.getAttributes();
            // The window manager reads horizontalMargin as a fraction of the container width, not
            // as pixels.
            layoutParams.horizontalMargin = 0.3f;
            window.setAttributes(layoutParams);
        }
    }

    public QuitChatGroupDialog(@NonNull Context context, boolean fullscreen) {
        super(context, fullscreen);
        // Back presses and outside taps cannot close the dialog, so the user has to pick a button.
        setCanceledOnTouchOutside(false);
        setCancelable(false);
    }

    /**
     * Returns this so the call can be chained after the constructor.
     */
    public QuitChatGroupDialog setGroupId(String groupId) {
        this.groupId = groupId;
        return this;
    }

    @Override
    protected void confirmClick() {
        EventBus.getDefault().post(new QuitChatGroupEvent());
        dismiss();
    }

    @Override
    protected void cancelClick() {
        dismiss();
    }

    @Override
    protected int getContentView() {
        return R.layout.dialog_quit_chat_group;
    }
}
