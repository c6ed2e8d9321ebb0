/*
 * Shows an answer-tips dialog only when a date saved in shared preferences passes a comparison,
 * and closes it on its own after four seconds. showDialog gates the display on that stored date,
 * bindView schedules the automatic close through a WeakHandler, and onDismiss cancels the pending
 * close.
 */
package com.zalretor.vc.wdiget;

import android.content.DialogInterface;
import android.os.Message;
import androidx.fragment.app.FragmentManager;

import com.lorvidor.elvetor.commonlib.ActivityHelper;
import com.lorvidor.elvetor.commonlib.AppContextHolder;
import com.lorvidor.elvetor.commonlib.WeakHandler;
import com.lorvidor.elvetor.uikit.dialog.DialogConfig;
import com.lorvidor.elvetor.uikit.dialog.DialogFragment;
import com.lorvidor.elvetor.uikit.dialog.SimpleDialog;
import com.zalretor.android.lib.util.DateUtil;

public class AnswerTipsDialog extends SimpleDialog implements WeakHandler.HandlerCallback {
    private WeakHandler weakHandler = new WeakHandler(this);
    private Runnable dismissTask = ()-> dismissAllowingStateLoss();

    public AnswerTipsDialog() {
        setLayoutId(R.layout.jkq_vc_view_answer_tips);
        setStyleId(R.style.no_anim_dialog_style);
        setOutsideCancelable(false);
        setWidth(320);
        setHeight(312);
        setDimAmount(0.4f);
    }

    @Override
    public DialogFragment showDialog(FragmentManager fm, String tag) {
        //每天第一次展示
        if (DateUtil.compareTime(ActivityHelper.getSpValue(AppContextHolder.get(), "ANSWER_TIPS", "last_date")) >= 1) {
            // The current date is saved before the dialog is shown. When the comparison gives less
            // than 1, nothing is shown and this instance is returned as it is.
            ActivityHelper.putSpValue(AppContextHolder.get(), "ANSWER_TIPS", "last_date", DateUtil.getDateStr(System.currentTimeMillis()));
            return super.showDialog(fm, tag);
        }

        return this;
    }

    @Override
    public void bindView(DialogConfig config, DialogFragment dialogFragment) {
        super.bindView(config, dialogFragment);
        // Removing the task first stops a repeated bind from queueing two dismissals. The delay is
        // 4000 ms.
        weakHandler.removeCallbacks(dismissTask);
        weakHandler.postDelayed(dismissTask, 4000);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Cancels the pending dismissal so it cannot run after the dialog is already gone.
        weakHandler.removeCallbacks(dismissTask);
    }

    @Override
    public void handleWeakMessage(Message msg) {

    }
}
