/*
 * Runs on a worker thread and starts a preload only if the preloader's type is still 22, the value
 * it is built with.
 */
package com.baidu.haokan.swan.callback;

/**
 * 状态仍为初始状态时进行预下载
 */
public class CheckTypeTask implements Runnable {

    private final SwanPreloader preloader;


    public CheckTypeTask(SwanPreloader preloader) {
        this.preloader = preloader;
    }

    @Override
    public void run() {
        // 23 is set when a preload starts and 24 or 25 by the download callback, so any of these
        // values skips the preload.
        if (SwanPreloader.getType(preloader) == 22)
            SwanPreloader.runPreload(preloader);
    }
}
