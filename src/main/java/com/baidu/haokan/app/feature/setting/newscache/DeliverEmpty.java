/*
 * Runs on the main thread after a failed save and hands the caller's original page, unchanged,
 * back to its listener.
 */
package com.baidu.haokan.app.feature.setting.newscache;

public class DeliverEmpty implements Runnable {
    private final NewsRepository.LoadTask loadTask;

    public DeliverEmpty(NewsRepository.LoadTask loadTask) {
        this.loadTask = loadTask;
    }
    @Override
    public void run() {
        loadTask.listener.onLoaded(loadTask.page);
    }
}
