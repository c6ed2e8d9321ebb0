package com.lorvidor.elvetor.teenage;

import android.app.Activity;

import com.lorvidor.elvetor.eventbus.AntiAddictionEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.List;

/**
 * Follows the user's teenage (anti-addiction) mode, as the user info posts it, for a screen:
 * when it changes, and on each check, its callbacks hear onOpen (mode on) or onClose (off).
 */
public class TeenageModeHelper {
    private final Activity activity;
    private final List<TeenageModeCallback> callbacks = new ArrayList<>();
    private int state = -1;
    private boolean started;

    public TeenageModeHelper(Activity activity) {
        this.activity = activity;
    }

    public void start() {
        if (!started) {
            started = true;
            EventBus.getDefault().register(this);
        }
    }

    public void setCallback(TeenageModeCallback callback) {
        registerCallback(callback);
    }

    public void registerCallback(TeenageModeCallback callback) {
        if (callback != null && !callbacks.contains(callback)) {
            callbacks.add(callback);
        }
    }

    public boolean isTeenageMode() {
        return state == 1;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAntiAddiction(AntiAddictionEvent event) {
        boolean changed = state != event.state;
        state = event.state;
        if (changed) {
            check();
        }
    }

    /** Tells the callbacks the mode as last known; nothing before it is known. */
    public void check() {
        if (state < 0 || activity.isFinishing()) {
            return;
        }
        for (TeenageModeCallback callback : new ArrayList<>(callbacks)) {
            if (state == 1) {
                callback.onOpen();
            } else {
                callback.onClose();
            }
        }
    }

    public void checkTeenageMode() {
        check();
    }

    public void destroy() {
        if (started) {
            started = false;
            EventBus.getDefault().unregister(this);
        }
        callbacks.clear();
    }

    public void release() {
        destroy();
    }
}
