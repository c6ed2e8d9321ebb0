/*
 * Registers a PhoneStateListener in start and removes it in stop, so the two must be paired. While
 * it is registered, every change to a non-idle state posts a CallEvent with a null argument on the
 * default EventBus.
 */
package com.zalretor.voice.overlord.service;

import android.content.Context;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import com.zalretor.voice.overlord.event.CallEvent;

import org.greenrobot.eventbus.EventBus;

/**
 * Watches the phone line while the call screen is open: a phone call coming in or going out
 * ends the hotline call (a CallEvent closes the screen).
 */
public class CallManager {
    private final Context context;
    private TelephonyManager telephonyManager;
    private final PhoneStateListener listener = new PhoneStateListener() {
        @Override
        public void onCallStateChanged(int state, String phoneNumber) {
            // A phone call that rings and is then picked up goes from RINGING to OFFHOOK, so two
            // events are posted.
            if (state != TelephonyManager.CALL_STATE_IDLE) {
                EventBus.getDefault().post(new CallEvent(null));
            }
        }
    };

    public CallManager(Context context) {
        // The application context is kept, so holding this manager does not keep the caller's
        // activity alive.
        this.context = context.getApplicationContext();
    }

    public void start() {
        telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (telephonyManager != null) {
            try {
                telephonyManager.listen(listener, PhoneStateListener.LISTEN_CALL_STATE);
            } catch (SecurityException e) {
                // Without the phone-state permission, listen throws. Clearing the field makes stop
                // do nothing.
                telephonyManager = null;
            }
        }
    }

    public void stop() {
        if (telephonyManager != null) {
            telephonyManager.listen(listener, PhoneStateListener.LISTEN_NONE);
            telephonyManager = null;
        }
    }
}
