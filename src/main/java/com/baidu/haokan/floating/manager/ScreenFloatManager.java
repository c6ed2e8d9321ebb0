/*
 * Shows the projection ball on the home screen while casting, driving the shared
 * FloatingBallManager. tryAttach sets the ball up in the home activity's content frame once per
 * resume, and onPause detaches it and clears isBallAttached so the next tryAttach sets it up
 * again. Tapping the ball opens the detail page and hides it; removing it hides it.
 */
package com.baidu.haokan.floating.manager;

import android.app.Activity;
import android.view.View;

import com.baidu.haokan.ActivityTracker;
import com.baidu.haokan.app.activity.HomeActivity;
import com.baidu.haokan.app.hkvideoplayer.dlna.DlnaPlayer;
import com.baidu.haokan.app.hkvideoplayer.dlna.ProjectionStats;
import com.baidu.haokan.floating.widget.FloatingMagnetView;
import com.baidu.haokan.floating.widget.FloatingViewListener;
import com.lorvidor.elvetor.R;

public class ScreenFloatManager {
    public static volatile ScreenFloatManager instance;
    /**
     * True from a successful tryAttach until the next onPause, so repeated tryAttach calls do not
     * reconfigure the ball.
     */
    public boolean isBallAttached;
    public FloatingViewListener ballListener;

    public ScreenFloatManager() {
        isBallAttached = false;
        ballListener = new FloatingViewListener() {
            @Override
            public void onClick(FloatingMagnetView view) {
                if (view != null && view.getContext() != null) {
                    DlnaPlayer.openDetail(ActivityTracker.getTopActivity(), null, "open_from_dlan_float_view");
                    updateBallVisibility(false);
                }
                // The click is reported even when the view or its context is null.
                ProjectionStats.sendClick("projection_screen_ball");
            }

            @Override
            public void onRemove(FloatingMagnetView view) {
                FloatingBallManager.getInstance().hide();
            }
        };
    }

    public static ScreenFloatManager getInstance() {
        if (instance == null) {
            synchronized (ScreenFloatManager.class) {
                if (instance == null) {
                    instance = new ScreenFloatManager();
                }
            }
        }
        return instance;
    }

    public void showBall() {
        FloatingBallManager.getInstance().show();
    }

    public void updateBallVisibility(boolean isShowPlay) {
        // With isShowPlay false this hides only while casting; nothing here makes the ball visible
        // again.
        if (DlnaPlayer.getInstance().casting || isShowPlay) {
            FloatingBallManager.getInstance().hide();
        }
    }

    // Attaches the projection ball to the home page while casting; otherwise just shows the existing ball.
    public boolean tryAttach(Activity activity) {
        boolean projectionHome = isProjectionHome(activity);
        if (projectionHome && !isBallAttached && DlnaPlayer.getInstance().isScreenProjectionEnabled()) {
            // Order matters: on the first call the view does not exist, so attachTo only records
            // the content frame and init then creates the view and adds it there; on later calls
            // attachTo moves the existing view and init does nothing.
            FloatingBallManager.getInstance().attachTo(activity);
            FloatingBallManager.getInstance().init(ballListener);
            FloatingBallManager.getInstance().setCanMove(true);
            FloatingBallManager.getInstance().setCloseVisible(View.GONE);
            FloatingBallManager.getInstance().setDesVisible(View.GONE);
            FloatingBallManager.getInstance().setBackgroundRes(R.drawable.for_screen_floatball);
            isBallAttached = true;
            DlnaPlayer.getInstance().reportDisplay("projection_screen_ball");
            // Casting is true on this path, so this hides the ball whenever the DlnaPlayer flag is
            // set.
            if (DlnaPlayer.getInstance().flag) {
                updateBallVisibility(false);
            }
            return true;
        }
        showBall();
        return false;
    }

    public void onPause(Activity activity) {
        FloatingBallManager.getInstance().detachFrom(activity);
        isBallAttached = false;
    }

    private boolean isProjectionHome(Activity activity) {
        if (activity == null) {
            return false;
        }
        return DlnaPlayer.getInstance().casting && activity instanceof HomeActivity;
    }
}
