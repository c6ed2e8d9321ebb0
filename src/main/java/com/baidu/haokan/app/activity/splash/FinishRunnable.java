/*
 * Finishes the activity held by the given ClickRunnable, which posts this 300 ms after a click.
 */
package com.baidu.haokan.app.activity.splash;

public class FinishRunnable implements Runnable {
    private final ClickRunnable clickRunnable;

    public FinishRunnable(ClickRunnable clickRunnable) {
        this.clickRunnable = clickRunnable;
    }

    @Override
    public void run() {
        clickRunnable.activity.finish();
    }

}
