/*
 * onApplyData posts this 500 ms after setting up the pager. It retries the page-shown log only if
 * resetLogState has not yet managed to send it.
 */
package com.baidu.haokan.app.feature.longvideo;

public class LogStateCheckRunnable implements Runnable {
    public final LongVideoAct owner;

    public LogStateCheckRunnable(final LongVideoAct longVideoAct) {
        this.owner = longVideoAct;
    }

    @Override
    public void run() {
        if (!this.owner.initLogState) {
            LongVideoAct.resetLogStateOf(this.owner);
        }
    }
}
