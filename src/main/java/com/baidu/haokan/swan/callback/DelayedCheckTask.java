/*
 * Scheduled by the SwanPreloader constructor after a delay of 30000; it hands off to runCheck,
 * which queues a CheckTypeTask on ThreadManager instead of checking here.
 */
package com.baidu.haokan.swan.callback;

/**
 * 延时触发预下载检查
 */
public class DelayedCheckTask implements Runnable {

    private final SwanPreloader preloader;


    public DelayedCheckTask(SwanPreloader preloader) {
        this.preloader = preloader;
    }

    @Override
    public void run() {
        SwanPreloader.runCheck(preloader);
    }
}
