/*
 * Runnable that the dialog's handler posts so the dialog closes once the auto-dismiss delay has
 * passed.
 */
package com.baidu.haokan.widget.dialog;

public class AutoDismissTask implements Runnable {
    public final InterestCardDialog dialog;

    public AutoDismissTask(InterestCardDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void run() {
        dialog.dismiss();
    }

}
