/*
 * Process-wide singleton holding the current screen orientation and full-screen mode. Building it
 * starts a SensorOrientationListener, which writes orientation and calls the single
 * ScreenModeCallback. setScreenMode notifies every FullScreenListener only when the mode value
 * actually changes. release stops the sensor and drops the instance, so the next getInstance
 * builds a fresh manager and enables sensing again.
 */
package com.baidu.haokan.newhaokan.bbq;

import android.content.pm.ActivityInfo;
import android.text.TextUtils;
import android.view.OrientationEventListener;

import com.baidu.haokan.Application;
import com.baidu.haokan.framework.manager.ScreenManager;

import java.util.ArrayList;
import java.util.List;

public class OrientationManager {

    /**
     * volatile is needed for the double-checked locking in getInstance, so other threads never see
     * a partly constructed instance.
     */
    public volatile static OrientationManager instance;
    public OrientationEventListener mOrientationEventListener;
    /**
     * A value of 2 means full screen; the starting value is 1.
     */
    public int screenMode;
    public List<FullScreenListener> listeners;
    public ScreenModeCallback callback;
    public static String TYPE_DEFAULT = "0";
    public static String TYPE_LANDSCAPE = "1";
    public String type;
    /**
     * Holds an ActivityInfo SCREEN_ORIENTATION constant, starting at portrait. It is written only
     * by SensorOrientationListener.
     */
    public int orientation;


    private OrientationManager() {
        this.type = TYPE_DEFAULT;
        orientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
        screenMode = 1;
        listeners = new ArrayList<>();
        ScreenManager.get();
        // Runs last, so the listener receives this with orientation and listeners already
        // initialized.
        registerOrientationListener();
    }

    public static OrientationManager getInstance() {
        if (instance == null) {
            synchronized (OrientationManager.class) {
                if (instance == null) {
                    instance = new OrientationManager();
                }
            }
        }
        return instance;
    }


    public boolean isFullScreen() {
        return screenMode == 2;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        if (!TextUtils.equals(getType(), type)) {
            this.type = type;
        }
    }

    private void registerOrientationListener() {
        // The null check keeps at most one sensor listener per manager.
        if (mOrientationEventListener == null) {
            mOrientationEventListener = new SensorOrientationListener(this, Application.get());
            mOrientationEventListener.enable();
        }
    }

    public void release() {
        if (mOrientationEventListener != null) {
            mOrientationEventListener.disable();
            mOrientationEventListener = null;
        }
        listeners.clear();
        // Clears the singleton; code still holding the old manager keeps a disabled sensor and an
        // empty listener list.
        instance = null;
        callback = null;
    }

    public void setScreenMode(int screenMode) {
        // Notification is keyed on the raw value, not on the full-screen state. Going from 1 to 3
        // still notifies listeners with false, while calling setScreenMode(2) twice notifies only
        // once.
        if (this.screenMode != screenMode) {
            this.screenMode = screenMode;
            notifyFullScreenChanged(isFullScreen());
        }
    }

    private void notifyFullScreenChanged(final boolean isFullScreen) {
        if (listeners != null && listeners.size() > 0) {
            for (FullScreenListener listener : listeners) {
                listener.onFullScreenChanged(isFullScreen);
            }
        }
    }

    public void addListener(FullScreenListener listener) {
        // Duplicates are detected with equals, so adding the same listener twice registers it
        // once.
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(FullScreenListener listener) {
        listeners.remove(listener);
    }

    public void setCallback(ScreenModeCallback callback) {
        this.callback = callback;
    }

    public interface ScreenModeCallback {
        /**
         * 参数为新的屏幕方向，取值为 ActivityInfo.SCREEN_ORIENTATION_PORTRAIT | REVERSE_PORTRAIT
         * | LANDSCAPE | REVERSE_LANDSCAPE 之一
         */
        void onScreenModeChanged(int screenMode);
    }

    public interface FullScreenListener {
        void onFullScreenChanged(boolean isFullScreen);
    }
}
