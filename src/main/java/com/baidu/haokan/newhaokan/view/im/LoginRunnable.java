/*
 * Background task that starts the IM login on the manager owned by the receiver that queued it.
 */
package com.baidu.haokan.newhaokan.view.im;

public class LoginRunnable implements Runnable {

    public final ConnectStateReceiver receiver;

    public LoginRunnable(ConnectStateReceiver receiver) {
        this.receiver = receiver;
    }

    @Override
    public void run() {
        ImSessionManager.loginAccessor(receiver.manager);
    }

}
