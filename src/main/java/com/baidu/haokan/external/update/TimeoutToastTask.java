/*
 * Shows a short timeout toast. UpdateCheckCallback posts it only for a connect timeout when the
 * caller asked for toasts and the activity still exists.
 */
package com.baidu.haokan.external.update;

import android.widget.Toast;

import com.baidu.haokan.framework.widget.MToast;
import com.lorvidor.elvetor.R;

public class TimeoutToastTask implements Runnable {

    public final UpdateCheckCallback owner;

    public TimeoutToastTask(UpdateCheckCallback owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        MToast.showToastMessage(R.string.updating_timeout, Toast.LENGTH_SHORT);
    }

}
