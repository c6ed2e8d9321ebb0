/*
 * UpdateCheckCallback.onError posts this to the UI thread to report false to the caller's
 * callback, if one was supplied.
 */
package com.baidu.haokan.external.update;

public class ErrorResetTask implements Runnable {

    public final UpdateCheckCallback owner;

    public ErrorResetTask(UpdateCheckCallback owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        if (owner.callback != null) {
            owner.callback.onResult(false);
        }
    }

}
