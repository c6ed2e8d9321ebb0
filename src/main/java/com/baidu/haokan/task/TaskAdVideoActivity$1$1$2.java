/*
 * Carries the final URL, the Content-Disposition header and the body length read on the OkHttp
 * thread over to the UI thread, where run hands them to the listener's startDownloadPrompt with
 * the activity as the Context for the confirmation dialog.
 */
package com.baidu.haokan.task;

public class TaskAdVideoActivity$1$1$2 implements Runnable {
    public final TaskAdVideoActivity$1$1 callback;
    public final String url;
    public final String contentDisposition;
    public final long contentLength;

    public TaskAdVideoActivity$1$1$2(TaskAdVideoActivity$1$1 callback, String url, String contentDisposition, long contentLength) {
        this.callback = callback;
        this.url = url;
        this.contentDisposition = contentDisposition;
        this.contentLength = contentLength;
    }

    @Override
    public void run() {
        TaskAdVideoActivity$1.startDownloadPrompt(callback.listener, callback.listener.activity, url,
                contentDisposition, contentLength);
    }
}
