package com.lorvidor.elvetor.chatgroup;

import android.app.Activity;
import android.text.TextUtils;

import androidx.appcompat.app.AlertDialog;

import com.lorvidor.elvetor.R;
import com.lorvidor.elvetor.log.EventLogger;

/**
 * Shows a group's whole notice in a dialog; source tells where it was opened (the banner or the
 * notice message), for the statistics.
 */
public class ChatGroupNoticeDialog {

    public static AlertDialog showNoticePop(Activity activity, String content, String source) {
        if (activity == null || activity.isFinishing() || TextUtils.isEmpty(content)) {
            return null;
        }
        AlertDialog dialog = new AlertDialog.Builder(activity)
                .setTitle(R.string.chat_group_notice_title)
                .setMessage(content)
                .setPositiveButton(R.string.chat_group_notice_ok, null)
                .create();
        dialog.show();
        EventLogger.getInstance().log("group_notice_pop_show", source);
        return dialog;
    }
}
