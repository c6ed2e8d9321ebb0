/*
 * Runnable posted to the UI thread when the download-info HTTP request fails, so the retry
 * network-error toast is raised on the main thread rather than on the OkHttp worker.
 */
package com.baidu.haokan.task;

import com.baidu.haokan.framework.widget.MToast;
import com.lorvidor.elvetor.R;

public class TaskAdVideoActivity$1$1$1 implements Runnable {
    public final TaskAdVideoActivity$1$1 callback;

    public TaskAdVideoActivity$1$1$1(TaskAdVideoActivity$1$1 callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        MToast.showToastMessage(
                R.string.task_ad_network_error_retry);
    }
}
