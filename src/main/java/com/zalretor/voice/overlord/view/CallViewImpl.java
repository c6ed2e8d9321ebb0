/*
 * Wraps one CallActivity and forwards each presenter callback to the activity's method of the same
 * name, but only while the activity is non-null and not finishing. A result that arrives after the
 * screen has started closing is therefore dropped. It holds no state besides the activity.
 */
package com.zalretor.voice.overlord.view;

import com.zalretor.voice.overlord.model.LineData;
import com.zalretor.voice.overlord.ui.call.CallActivity;

/** What CallPresenter tells the call screen; each call goes to the screen's own method. */
public class CallViewImpl {
    private final CallActivity activity;

    public CallViewImpl(CallActivity activity) {
        this.activity = activity;
    }

    /**
     * isFinishing turns true as soon as finish() has been called, so callbacks stop before the
     * activity is actually destroyed.
     */
    private boolean gone() {
        return activity == null || activity.isFinishing();
    }

    public void startCall() {
        if (!gone()) {
            activity.startCall();
        }
    }

    public void onCallWaiting() {
        if (!gone()) {
            activity.onCallWaiting();
        }
    }

    public void onLineAssigned(LineData lineData) {
        if (!gone()) {
            activity.onLineAssigned(lineData);
        }
    }

    public void onCallConnected() {
        if (!gone()) {
            activity.onCallConnected();
        }
    }

    public void onDialFailed(String tip) {
        if (!gone()) {
            activity.onDialFailed(tip);
        }
    }

    public void onDialTimeout(int code, String tip) {
        if (!gone()) {
            activity.onDialTimeout(code, tip);
        }
    }

    public void onAcceptReady() {
        if (!gone()) {
            activity.onAcceptReady();
        }
    }

    public void onAcceptFailed(String reason, boolean isNeedCallFailed) {
        if (!gone()) {
            activity.onAcceptFailed(reason, isNeedCallFailed);
        }
    }

    public void onHangupFailed() {
        if (!gone()) {
            activity.onHangupFailed();
        }
    }

    public void onCallEnded(String hangUpType, String hangupReason) {
        if (!gone()) {
            activity.onCallEnded(hangUpType, hangupReason);
        }
    }

    public void onNetworkError() {
        if (!gone()) {
            activity.onNetworkError();
        }
    }

    /**
     * Returns the wrapped activity even when it is finishing or null, so callers must check it
     * themselves.
     */
    public CallActivity getActivity() {
        return activity;
    }
}
