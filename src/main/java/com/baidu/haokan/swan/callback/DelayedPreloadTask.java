/*
 * Posted by aUp after a delay of 60000; unlike DelayedCheckTask, it checks the type and starts the
 * preload itself instead of going through ThreadManager.
 */
package com.baidu.haokan.swan.callback;

/**
 * 内核初始化后延时，状态仍为初始状态时进行预下载
 */
public class DelayedPreloadTask implements Runnable {

    private final SwanPreloader preloader;


    public DelayedPreloadTask(SwanPreloader preloader) {
        this.preloader = preloader;
    }

    @Override
    public void run() {
        if (SwanPreloader.getType(preloader) == 22)
            SwanPreloader.runPreload(preloader);
    }
}
