/*
 * Turns raw sensor angles into one of four screen orientations and reports each change to a single
 * static callback. bind stores the callback and creates one shared instance on the application
 * context. enable starts the sensor listener only after the privacy prompt has been clicked, and
 * unbind stops it and drops both the instance and the callback. The listener ignores events while
 * a dialog is showing or the barrage flag is set, and reports at most one change per 1300 ms.
 * lastOrientation and lastUpdateTime are the state the listener and the static accessors share.
 */
package com.baidu.haokan.app.hkvideoplayer.utils;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.provider.Settings;
import android.view.OrientationEventListener;

import com.baidu.haokan.app.feature.privacy.PrivacyManager;
import com.baidu.haokan.app.hkvideoplayer.barrage.render.BarrageFlags;
import com.baidu.haokan.widget.dialog.DialogManager;

import java.lang.ref.WeakReference;

/**
 * @brief: 传感器旋转, 重力感应,方向感应 管理
 */
public class OrientationManager {
    /**
     * The shared instance is null until bind and again after unbind.
     */
    public static OrientationManager instance;

    public OrientationEventListener listener;

    // 缓存上一次横竖屏状态
    public int lastOrientation;

    /**
     * Holds the time of the last reported change in ms; enable also sets it, so a freshly enabled
     * listener waits 1300 ms before it reports.
     */
    public long lastUpdateTime;

    /**
     * The callback is replaced on every call, but the instance is built only once, so a later
     * context is ignored until unbind. The application context keeps the singleton from holding an
     * Activity.
     */
    public static void bind(final Context context, OrientationCallback callback) {
        OrientationManager.callback = callback;
        if (instance == null) {
            instance = new OrientationManager(context.getApplicationContext());
        }
    }

    public static void unbind() {
        callback = null;
        if (instance != null) {
            instance.listener.disable();
            instance.listener = null;
        }
        instance = null;
    }

    private OrientationManager(Context context) {
        // Starting as UNSPECIFIED makes the first angle inside any band count as a change.
        lastOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED;
        lastUpdateTime = 0;
        listener = new OrientationChangeListener(context, this);
    }

    private static class OrientationChangeListener extends OrientationEventListener {
        /**
         * A weak reference keeps the listener from holding the manager alive on its own.
         */
        public WeakReference<OrientationManager> ownerRef;

        public OrientationChangeListener(Context context, OrientationManager owner) {
            super(context);
            ownerRef = new WeakReference<OrientationManager>(owner);
        }

        @Override
        public void onOrientationChanged(int orientation) {
            // 弹窗显示时不处理
            if (DialogManager.isDialogShowing()) {
                return;
            }

            // 弹幕标记生效时不处理
            if (BarrageFlags.ready) {
                return;
            }

            OrientationManager manager = ownerRef.get();
            if (manager == null) {
                return;
            }

            final long currentTime = System.currentTimeMillis();
            // Debounce: with lastUpdateTime 10000, an event at 11000 gives 9700 < 10000 and is
            // dropped, while one at 11300 gives 10000, which is not smaller, so it is handled.
            if (currentTime - 1300 < getLastUpdateTime(manager)) {
                return;
            }
            // 接近竖屏
            if ((orientation >= 0 && orientation <= 20) || (orientation >= 340)) {
                // Only a change of band is reported; repeated angles in the same band stay silent.
                if (getLastOrientation(manager) != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
                    setLastOrientation(manager, ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    if (getCallback() != null) {
                        getCallback().onOrientationLevelChanged(getLastOrientation(manager));
                        // The orientation is stored even without a callback, but the timestamp
                        // only moves when a callback ran, so the debounce then stays open.
                        setLastUpdateTime(manager, currentTime);
                    }
                }
            }
            // 接近反向竖屏
            else if (orientation >= 160 && orientation <= 200) {
                if (getLastOrientation(manager) != ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT) {
                    setLastOrientation(manager, ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT);
                    if (getCallback() != null) {
                        getCallback().onOrientationLevelChanged(getLastOrientation(manager));
                        setLastUpdateTime(manager, currentTime);
                    }
                }
            }
            // 接近横屏
            else if (orientation >= 250 && orientation <= 290) {
                if (getLastOrientation(manager) != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                    setLastOrientation(manager, ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                    if (getCallback() != null) {
                        getCallback().onOrientationLevelChanged(getLastOrientation(manager));
                        setLastUpdateTime(manager, currentTime);
                    }
                }
            }
            // 接近反向横屏
            else if (orientation >= 70 && orientation <= 110) {
                if (getLastOrientation(manager) != ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE) {
                    setLastOrientation(manager, ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
                    if (getCallback() != null) {
                        getCallback().onOrientationLevelChanged(getLastOrientation(manager));
                        setLastUpdateTime(manager, currentTime);
                    }
                }
            }
        }

    }

    /**
     * The single receiver of changes, shared by all code that binds; each bind overwrites it.
     */
    public static OrientationCallback callback;

    public static OrientationCallback getCallback() {
        return callback;
    }

    /**
     * Receives one of the four ActivityInfo orientation constants chosen by the listener.
     */
    public interface OrientationCallback {
        // 主动变化角度就规定为 suggestedOrientation
        void onOrientationLevelChanged(int suggestedOrientation);
    }

    public static void enable() {
        // Until the privacy prompt is clicked, the sensor listener stays off.
        if (!PrivacyManager.isClicked()) {
            return;
        }
        if (instance != null && instance.listener != null) {
            instance.listener.enable();
            // Resetting the timestamp keeps the listener quiet for the first 1300 ms after it is
            // enabled.
            instance.lastUpdateTime = System.currentTimeMillis();
        }
    }

    public static void disable() {
        if (instance != null && instance.listener != null) {
            instance.listener.disable();
        }
    }

    /**
     * Returns the last recognised orientation, which stays at its old value after disable, or
     * UNSPECIFIED when not bound.
     */
    public static int getCurrentOrientation() {
        if (instance != null) {
            return instance.lastOrientation;
        }
        return ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED;
    }

    public static boolean isAutoRotateEnabled(Context context) {
        // Reads the system auto-rotate setting; if it is absent, the default 0 makes this false.
        return 1 == Settings.System.getInt(context.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 0);
    }

    /**
     * 记录方向
     */
    public static int setLastOrientation(OrientationManager mgr, int orientation) {
        // Returns the stored value, so callers can set and read it in one step.
        mgr.lastOrientation = orientation;
        return mgr.lastOrientation;
    }

    public static int getLastOrientation(OrientationManager mgr) {
        return mgr.lastOrientation;
    }

    /**
     * 记录时间戳
     */
    public static long setLastUpdateTime(OrientationManager mgr, long time) {
        // Returns the stored time, in the same way as setLastOrientation.
        mgr.lastUpdateTime = time;
        return mgr.lastUpdateTime;
    }

    public static long getLastUpdateTime(OrientationManager mgr) {
        return mgr.lastUpdateTime;
    }
}
