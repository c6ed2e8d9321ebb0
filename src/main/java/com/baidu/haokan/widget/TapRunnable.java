/*
 * Deferred single tap: when run, it reports a click on its owning layout through that layout's own
 * click dispatch.
 */
package com.baidu.haokan.widget;

public class TapRunnable implements  Runnable {

    private final AdVideoLayout owner;

    public TapRunnable(AdVideoLayout owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.dispatchClick(owner);
    }
}
