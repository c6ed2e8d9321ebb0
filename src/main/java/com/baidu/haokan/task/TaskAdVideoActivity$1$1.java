/*
 * OkHttp callback for the request that probes an ad's download link before a download is offered;
 * both outcomes arrive on an OkHttp worker thread, so each posts a Runnable to the UI thread:
 * failure shows the retry toast, success forwards the URL, file-name header and size to the
 * download dialog.
 */
package com.baidu.haokan.task;

import com.baidu.rm.utils.LogUtils;
import com.baidu.rm.utils.UiUtils;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

public class TaskAdVideoActivity$1$1 implements Callback {
    public final TaskAdVideoActivity$1 listener;

    public TaskAdVideoActivity$1$1(TaskAdVideoActivity$1 listener) {
        this.listener = listener;
    }

    @Override
    public void onFailure(Call call, IOException e) {
        UiUtils.runOnUiThread(new TaskAdVideoActivity$1$1$1(this));
    }

    @Override
    public void onResponse(Call call, Response response) throws IOException {
        // response.request() is the request that produced this response, so after redirects this
        // is the final URL, and the dialog and download use it instead of the clicked one.
        String downUrl = response.request().url().toString();
        String contentDisposition = response.header("Content-Disposition");
        // OkHttp reports -1 when the server sends no length; showDownloadDialog then shows no
        // size.
        long contentLength = response.body().contentLength();
        LogUtils.info("TaskAdVideo", "downUrl:" + downUrl + ",contentDisposition:" + contentDisposition +
                ",contentLength:" + contentLength);
        UiUtils.runOnUiThread(new TaskAdVideoActivity$1$1$2(this, downUrl, contentDisposition, contentLength));
    }
}
