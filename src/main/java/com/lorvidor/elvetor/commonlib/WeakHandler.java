package com.lorvidor.elvetor.commonlib;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;

/**
 * Handler that holds its callback weakly, so a posted message does not keep an activity, fragment
 * or view alive. Messages that arrive after the callback is gone are dropped.
 */
public class WeakHandler extends Handler {

    /**
     * Receives the messages of a WeakHandler.
     */
    public interface WeakHandlerCallback {
        void handleWeakMessage(Message msg);
    }

    public interface Callback extends WeakHandlerCallback {
    }

    public interface HandlerCallback extends WeakHandlerCallback {
    }

    public interface MessageCallback extends WeakHandlerCallback {
    }

    public interface WeakMessageCallback extends WeakHandlerCallback {
    }

    private final WeakReference<WeakHandlerCallback> callbackRef;

    public WeakHandler(WeakHandlerCallback callback) {
        this(Looper.getMainLooper(), callback);
    }

    public WeakHandler(Looper looper, WeakHandlerCallback callback) {
        super(looper);
        callbackRef = new WeakReference<>(callback);
    }

    @Override
    public void handleMessage(Message msg) {
        WeakHandlerCallback callback = callbackRef.get();
        if (callback != null) {
            callback.handleWeakMessage(msg);
        }
    }
}
