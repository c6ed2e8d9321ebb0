/*
 * Delayed task that closes the toast's dialog only if it is still showing, so it does nothing
 * after an earlier dismissal. Exceptions are printed, not rethrown.
 */
package com.baidu.haokan.newhaokan.view.halo.dialog;

public class ToastDismissTask implements Runnable{
    public final HaloToast toast;

    public ToastDismissTask(HaloToast toast) {
        this.toast = toast;
    }

    @Override
    public void run() {
        try {
            if (toast.mDialog!=null && toast.mDialog.isShowing()){
                toast.mDialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
