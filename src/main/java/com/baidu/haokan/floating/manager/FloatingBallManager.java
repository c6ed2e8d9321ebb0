/*
 * Keeps one floating ball view and the FrameLayout hosting it, and moves that single view between
 * activity content frames. init builds the view once from the application context and adds it to
 * any container recorded earlier; attachTo and setContainer move it later, and detachFrom or
 * removeFromContainer take it out. Each setter, show and hide does nothing until the view exists,
 * and show is skipped while young mode or the DlnaPlayer flag is on.
 */
package com.baidu.haokan.floating.manager;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import androidx.core.view.ViewCompat;

import com.baidu.haokan.Application;
import com.baidu.haokan.app.feature.youngmode.YoungModeManager;
import com.baidu.haokan.app.hkvideoplayer.dlna.DlnaPlayer;
import com.baidu.haokan.floating.widget.EnFloatingView;
import com.baidu.haokan.floating.widget.FloatingViewListener;
import com.baidu.rm.utils.DensityUtils;

public class FloatingBallManager {
    /**
     * Created lazily by getInstance with double-checked locking; volatile so other threads see a
     * fully built instance.
     */
    public static volatile FloatingBallManager instance;
    public EnFloatingView floatingView;
    /**
     * Current host, or the host to use once the view is created; it can be set while floatingView
     * is still null.
     */
    public FrameLayout mContainer;

    private FloatingBallManager() {
    }

    public static FloatingBallManager getInstance() {
        if (instance == null) {
            synchronized (FloatingBallManager.class) {
                if (instance == null) {
                    instance = new FloatingBallManager();
                }
            }
        }
        return instance;
    }

    private void ensureView(Context context, FloatingViewListener listener) {
        // Locking on the manager makes creation happen once even if init runs on two threads;
        // later calls return early, so a listener passed to a later init is never applied.
        synchronized (this) {
            if (floatingView != null) {
                return;
            }
            floatingView = new EnFloatingView(context.getApplicationContext());
            floatingView.setLayoutParams(createLayoutParams(context));
            setMagnetListener(listener);
            // Adds the view only if a container was recorded earlier, as attachTo does before
            // init; otherwise it stays unparented until setContainer.
            addToContainer(floatingView);
        }
    }

    public FloatingBallManager init(FloatingViewListener listener) {
        ensureView(Application.get(), listener);
        return this;
    }

    public FloatingBallManager attachTo(Activity activity) {
        FrameLayout container = findContentContainer(activity);
        return setContainer(container);
    }

    // Moves the floating view from the previous container into the given one.
    public FloatingBallManager setContainer(FrameLayout container) {
        if (container == null || floatingView == null) {
            mContainer = container;
            return this;
        }
        if (floatingView.getParent() == container) {
            return this;
        }
        // The view is taken from its old host first, because a view can have only one parent and
        // addView would throw otherwise.
        if (mContainer != null) {
            if (floatingView.getParent() == mContainer) {
                mContainer.removeView(floatingView);
            }
        }
        mContainer = container;
        // If the view is still attached to a window, for example under a parent other than the
        // recorded container, it is not added again and only mContainer changes.
        if (ViewCompat.isAttachedToWindow(floatingView)) {
            return this;
        }
        container.addView(floatingView);
        show();
        return this;
    }

    public FloatingBallManager detachFrom(Activity activity) {
        FrameLayout container = findContentContainer(activity);
        return removeFromContainer(container);
    }

    public FloatingBallManager removeFromContainer(FrameLayout container) {
        // Removal happens only while the view is attached to a window, and the recorded container
        // is cleared only when it is the one passed in, so detaching another activity keeps the
        // current host.
        if (floatingView != null && container != null && ViewCompat.isAttachedToWindow(floatingView)) {
            container.removeView(floatingView);
        }
        if (mContainer == container) {
            mContainer = null;
        }
        return this;
    }

    public FloatingBallManager setBackgroundRes(int resId) {
        if (floatingView != null) {
            floatingView.setBackgroundResource(resId);
        }
        return this;
    }

    public FloatingBallManager setCloseVisible(int visible) {
        if (floatingView != null) {
            floatingView.setCloseImgVisible(visible);
        }
        return this;
    }

    public void setDesVisible(int visible) {
        if (floatingView != null) {
            floatingView.setDesVisible(visible);
        }
    }
    public FloatingBallManager setMagnetListener(FloatingViewListener listener) {
        if (floatingView != null) {
            floatingView.setMagnetViewListener(listener);
        }
        return this;
    }

    private void addToContainer(EnFloatingView floatingView) {
        if (mContainer == null) {
            return;
        }
        mContainer.addView(floatingView);
    }

    public FrameLayout.LayoutParams createLayoutParams(Context context) {
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.BOTTOM;
        // Anchored to the bottom edge with a left margin of 12 and a bottom margin of 95, each
        // passed through DensityUtils.dip2px with the given context.
        layoutParams.setMargins(DensityUtils.dip2px(context, 12.0f), 0, 0, DensityUtils.dip2px(context, 95.0f));
        return layoutParams;
    }

    private FrameLayout findContentContainer(Activity activity) {
        if (activity == null) {
            return null;
        }
        try {
            // Any exception, including a failed cast of the content view to FrameLayout, is logged
            // and becomes null, which setContainer then stores as the current container.
            return (FrameLayout) activity.getWindow().getDecorView().findViewById(android.R.id.content);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public void show(){
        if (floatingView == null || YoungModeManager.getInstance().isYoungMode() || DlnaPlayer.getInstance().flag) {
            return;
        }
        floatingView.setVisibility(View.VISIBLE);
    }

    public void hide(){
        if (floatingView == null){
            return;
        }
        floatingView.setVisibility(View.GONE);
    }

    public void setCanMove(boolean canMove){
        if (floatingView != null){
            floatingView.setCanMove(canMove);
        }
    }

}
