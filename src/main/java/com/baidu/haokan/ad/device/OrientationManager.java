/*
 * Tracks the device's physical rotation as a process-wide singleton, fed by an
 * OrientationEventListener. bind() creates and enables one listener on the application context,
 * unbind() disables and drops it, and getCurrentOrientation() reads the last stored code. The
 * listener writes the singleton's orientation and lastUpdateTime fields directly, mapping degree
 * bands to the codes listed on the orientation field and accepting at most one change per second.
 */
package com.baidu.haokan.ad.device;

import android.content.Context;
import android.view.OrientationEventListener;

import com.baidu.haokan.app.feature.privacy.PrivacyManager;

/**
 * 检测设备朝向
 */
public class OrientationManager {

    private static String TAG;
    private static boolean DEBUG = false;

    static {
        TAG = OrientationManager.class.getSimpleName();
    }

    /**
     * 当前朝向，-1为未知，0为横屏，1为竖屏，8为反向横屏，9为反向竖屏
     */
    private int orientation;

    /**
     * 上次更新朝向的时间，1秒内不再更新
     */
    private long lastUpdateTime;

    /**
     * Non-null only between a successful bind() and unbind(), and it is what stops bind() from
     * registering a second listener.
     */
    private OrientationEventListener orientationListener;


    private static class InstanceHolder {

        /**
         * Instance of this class to provide a singleton class
         */
        private static final OrientationManager INSTANCE = new OrientationManager();

        public static OrientationManager getInstance() {
            return INSTANCE;
        }
    }

    private OrientationManager() {
        orientation = -1;
        lastUpdateTime = 0;
    }

    public static OrientationManager getInstance() {
        return InstanceHolder.getInstance();
    }

    public void bind(Context context) {

        if (orientationListener != null) {
            return;
        }

        // While PrivacyManager.isClicked() is false no listener is created, orientation keeps its
        // value (-1 if never set), and a later bind() can try again.
        if (!PrivacyManager.isClicked()) {
            return;
        }

        orientationListener = new OrientationListener(context.getApplicationContext());
        if (orientationListener.canDetectOrientation()) {
            orientationListener.enable();
        } else {
            orientationListener.disable();
        }

        // Starts the one-second window at bind time, so readings in the first second after binding
        // are ignored.
        lastUpdateTime = System.currentTimeMillis();
    }

    public void unbind() {
        if (orientationListener != null) {
            orientationListener.disable();
            orientationListener = null;
        }
    }

    public int getCurrentOrientation() {
        return orientation;
    }

    private static class OrientationListener extends OrientationEventListener {

        private OrientationListener(Context context) {
            super(context);
        }

        @Override
        public void onOrientationChanged(int degree) {
            OrientationManager manager = OrientationManager.getInstance();

            long current = System.currentTimeMillis();
            // lastUpdateTime moves only when the code changes, so holding the device still does
            // not keep extending the window.
            if (current - 1000 < manager.lastUpdateTime) {
                return;
            }
            // Each band is 40 degrees wide around 0, 180, 270 or 90. A reading between bands, such
            // as 45, or the unknown value -1 matches none and keeps the previous code. Example: a
            // reading of 275 more than a second after the last change sets 0.
            if ((degree >= 0 && degree <= 20) || degree >= 340) {
                if (manager.orientation != 1) {
                    manager.orientation = 1;
                    manager.lastUpdateTime = current;
                }
            } else if (degree >= 160 && degree <= 200) {
                if (manager.orientation != 9) {
                    manager.orientation = 9;
                    manager.lastUpdateTime = current;
                }
            } else if (degree >= 250 && degree <= 290) {
                if (manager.orientation != 0) {
                    manager.orientation = 0;
                    manager.lastUpdateTime = current;
                }
            } else if (degree >= 70 && degree <= 110) {
                if (manager.orientation != 8) {
                    manager.orientation = 8;
                    manager.lastUpdateTime = current;
                }
            }
        }
    }
}
