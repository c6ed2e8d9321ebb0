package com.zalretor.voice.overlord.puller;

import android.os.Handler;
import android.os.Looper;

import com.zalretor.android.foundation.speedy.Speedy;
import com.zalretor.android.foundation.speedy.okhttp.RealRsp;
import com.zalretor.voice.overlord.api.LineApi;
import com.zalretor.voice.overlord.model.ListenMsg;
import com.zalretor.voice.overlord.model.MsgStatus;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

/**
 * Asks the server every few seconds whether someone is calling this user on the hotline (the
 * listen call): a new line that waits (status 1) is an incoming call; a line that timed out
 * (status 4) was missed. Answers arrive on the main thread.
 */
public class CallPuller {
    static final long INTERVAL_MS = 3000;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private CallPullerListener listener;
    private Disposable request;
    private boolean running;
    private String lastLineId;

    private final Runnable poll = this::pollOnce;

    public void setListener(CallPullerListener listener) {
        this.listener = listener;
    }

    public boolean isRunning() {
        return running;
    }

    /** Starts polling after delaySeconds (again from the start when already polling). */
    public void start(int delaySeconds) {
        cancel();
        running = true;
        handler.postDelayed(poll, Math.max(0, delaySeconds) * 1000L);
    }

    /** Stops polling; the listener hears onPollerStopped. */
    public void stop() {
        boolean wasRunning = running;
        cancel();
        if (wasRunning && listener != null) {
            listener.onPollerStopped();
        }
    }

    /** Stops polling for good and forgets the listener. */
    public void release() {
        cancel();
        listener = null;
    }

    private void cancel() {
        running = false;
        handler.removeCallbacks(poll);
        if (request != null) {
            request.dispose();
            request = null;
        }
    }

    private void pollOnce() {
        if (!running) {
            return;
        }
        request = Speedy.get().appendObservalApi(LineApi.class)
                .listen("{}")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onAnswer, error -> {
                    if (listener != null) {
                        listener.onPollerError();
                    }
                    next();
                });
    }

    void onAnswer(RealRsp<ListenMsg> rsp) {
        ListenMsg msg = rsp == null ? null : rsp.data;
        if (msg != null && msg.getLine_id() != null && listener != null) {
            if (msg.isValid()) {
                lastLineId = msg.getLine_id();
                listener.onIncomingCall(msg);
            } else if (msg.getStatus() == MsgStatus.TIME_OUT && msg.getLine_id().equals(lastLineId)) {
                lastLineId = null;
                listener.onCallMissed(msg, "");
            }
        }
        next();
    }

    private void next() {
        if (running) {
            handler.postDelayed(poll, INTERVAL_MS);
        }
    }
}
