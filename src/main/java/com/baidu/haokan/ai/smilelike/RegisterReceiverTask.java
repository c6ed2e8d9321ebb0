/*
 * Runnable that resume posts five seconds later to register the battery receiver; release removes
 * it while it is still pending.
 */
package com.baidu.haokan.ai.smilelike;

public class RegisterReceiverTask implements Runnable {
    private final SmileLikeController controller;

    public RegisterReceiverTask(SmileLikeController controller) {
        this.controller = controller;
    }

    @Override
    public void run() {
        SmileLikeController.invokeRegisterReceiver(controller);
    }
}
