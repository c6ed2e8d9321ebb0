/*
 * Runnable wrapper that runs the given runnable and silently drops any RuntimeException it throws,
 * while an Error still propagates.
 */
package com.baidu.haokan.framework.widget;

/**
 * Adapt to Android 7.1
 * To avoid toast exceptions
 */
public class SafeRunnable implements Runnable {

    public Runnable mRunnable;

    public SafeRunnable(Runnable runnable) {
        this.mRunnable = runnable;
    }

    @Override
    public void run() {
        try {
            mRunnable.run();
        } catch (RuntimeException e) {
        }
    }

}
