/*
 * Handler callback that forwards each message to the wrapped handler, swallowing
 * RuntimeExceptions.
 */
package com.baidu.haokan.framework.widget;

import android.os.Handler;
import android.os.Message;

public class SafeHandlerCallback implements Handler.Callback {

    public Handler mHandler;

    public SafeHandlerCallback(Handler handler) {
        this.mHandler = handler;
    }

    @Override
    public boolean handleMessage(Message msg) {

        try {
            mHandler.handleMessage(msg);
        } catch (RuntimeException e) {
        }

        // Returning true keeps Handler.dispatchMessage from handling the message a second time.
        return true;
    }

}
