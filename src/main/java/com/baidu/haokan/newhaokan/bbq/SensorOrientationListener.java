/*
 * Maps raw sensor angles to one of four ActivityInfo orientation constants and writes them into
 * the OrientationManager. A reading counts only when auto-rotate is on, no dialog is showing,
 * BarrageFlags.ready is false, and at least 1300 ms have passed since the last accepted change.
 * Each band spans 20 degrees either side of 0, 90, 180 or 270. Angles between bands leave the
 * state unchanged.
 */
package com.baidu.haokan.newhaokan.bbq;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.view.OrientationEventListener;

import com.baidu.haokan.Application;
import com.baidu.haokan.app.hkvideoplayer.barrage.render.BarrageFlags;
import com.baidu.haokan.widget.dialog.DialogManager;

public class SensorOrientationListener extends OrientationEventListener {
    public final OrientationManager manager;
    /**
     * Starting at 0 lets the first reading pass the throttle.
     */
    public long lastUpdateTime = 0;

    public SensorOrientationListener(OrientationManager manager, Context context) {
        super(context);
        this.manager = manager;
    }

    @Override
    public void onOrientationChanged(int orientation) {
        if (!com.baidu.haokan.app.hkvideoplayer.utils.OrientationManager.isAutoRotateEnabled(Application.get())) return;
        if (DialogManager.isDialogShowing()) {
            return;
        }
        if (BarrageFlags.ready) {
            return;
        }
        long currentTimeMillis = System.currentTimeMillis();
        // Example: after a change at t=10000, a reading at 11200 gives 9900 < 10000 and is
        // dropped. At 11300 it gives 10000, which is not less, so the reading is accepted.
        if (currentTimeMillis - 1300 < lastUpdateTime) {
            return;
        }
        // 350 and 15 both map to portrait. OrientationEventListener's ORIENTATION_UNKNOWN (-1)
        // matches no band.
        if ((orientation >= 0 && orientation <= 20) || (orientation >= 340)) {
            if (manager.orientation != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
                manager.orientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
                if (manager.callback != null)
                    manager.callback.onScreenModeChanged(manager.orientation);
                // The timestamp moves only on an actual change, so repeated readings in the same
                // band do not restart the throttle window.
                lastUpdateTime = currentTimeMillis;
            }
        } else if ((orientation >= 160 && orientation <= 200)) {
            if (manager.orientation != ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT) {
                manager.orientation = ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT;
                if (manager.callback != null)
                    manager.callback.onScreenModeChanged(manager.orientation);
                lastUpdateTime = currentTimeMillis;
            }
        } else if ((orientation >= 250 && orientation <= 290)) {
            if (manager.orientation != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                manager.orientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
                if (manager.callback != null)
                    manager.callback.onScreenModeChanged(manager.orientation);
                lastUpdateTime = currentTimeMillis;
            }
        } else if ((orientation >= 70 && orientation <= 110)) {
            if (manager.orientation != ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE) {
                manager.orientation = ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE;
                if (manager.callback != null)
                    manager.callback.onScreenModeChanged(manager.orientation);
                lastUpdateTime = currentTimeMillis;
            }
        }
    }
}
