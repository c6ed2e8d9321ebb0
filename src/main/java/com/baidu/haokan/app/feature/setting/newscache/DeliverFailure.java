/*
 * Reports an exception thrown while a load task ran, passing only the exception's message text to
 * the task's listener on the main thread.
 */
package com.baidu.haokan.app.feature.setting.newscache;

public class DeliverFailure implements Runnable {
    private final NewsRepository.LoadTask loadTask;
    private final Exception error;

    public DeliverFailure(NewsRepository.LoadTask loadTask, Exception error) {
        this.loadTask = loadTask;
        this.error = error;
    }
    @Override
    public void run() {
        loadTask.listener.onFailure(error.getMessage());
    }
}
