/*
 * Keeps the ball and its settings in fields: listener, whether it can move, and whether it is
 * shown. attachTo applies these when it first builds the view, and each setter changes both the
 * field and any existing view. The listener and the move setting survive clear, while clear resets
 * shown to false. Every view call depends on attachTo having built the ball; before that, the icon
 * and description setters do nothing.
 */
package com.baidu.haokan.floating.widget;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.baidu.rm.utils.DensityUtils;

import java.lang.ref.WeakReference;

/**
 * The one floating task ball of the app, shown over the page it is attached to (in the page's
 * content frame). It is made on first attach and moves with the pages: attach/attachTo puts it
 * on a page, detach or that page's pause takes it off, clear forgets it.
 */
public class FloatingBallController {
    /**
     * Built when the class loads, so getInstance needs no locking.
     */
    private static final FloatingBallController INSTANCE = new FloatingBallController();

    private EnFloatingView mView;
    private WeakReference<FrameLayout> mContainer = new WeakReference<>(null);
    private FloatingViewListener mListener;
    private boolean mCanMove = true;
    private boolean mShown;

    public static FloatingBallController getInstance() {
        return INSTANCE;
    }

    public EnFloatingView getFloatingView() {
        return mView;
    }

    /**
     * Returns the same view as getFloatingView, which is null until the first attachTo and after
     * clear.
     */
    public EnFloatingView getView() {
        return mView;
    }

    public FrameLayout.LayoutParams createLayoutParams(Context context) {
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT);
        lp.gravity = Gravity.BOTTOM | Gravity.END;
        // The ball sits at the bottom end corner, DensityUtils.dip2px(12) from the end edge and
        // DensityUtils.dip2px(95) from the bottom.
        lp.setMargins(0, 0, DensityUtils.dip2px(context, 12.0f), DensityUtils.dip2px(context, 95.0f));
        return lp;
    }

    public void attach(Activity activity) {
        attachTo(activity);
    }

    public void attachTo(Activity activity) {
        FrameLayout container = contentOf(activity);
        if (container == null) {
            return;
        }
        if (mView == null) {
            // Built with the application context so the one view can move to later pages without
            // holding on to the first one.
            mView = new EnFloatingView(activity.getApplicationContext());
            // Set on the view itself, so the plain addView below places it with these parameters.
            mView.setLayoutParams(createLayoutParams(activity));
            mView.setMagnetViewListener(mListener);
            mView.setCanMove(mCanMove);
            // Applies a show or hide that was called before the view existed.
            mView.setVisibility(mShown ? View.VISIBLE : View.GONE);
        }
        // When the ball is already in this page's frame nothing moves. Otherwise it is taken off
        // its old parent first, because addView throws IllegalStateException for a view that still
        // has one.
        if (mView.getParent() != container) {
            removeFromParent();
            container.addView(mView);
        }
        mContainer = new WeakReference<>(container);
    }

    public void detach(Activity activity) {
        FrameLayout container = contentOf(activity);
        // Removes the ball only when it hangs in this page's frame. A pause of a page the ball has
        // already left does not pull it off the page it is on now.
        if (mView != null && container != null && mView.getParent() == container) {
            container.removeView(mView);
        }
    }

    /**
     * After a pause the page must call attach again to get the ball back.
     */
    public void onActivityPause(Activity activity) {
        detach(activity);
    }

    public void setListener(FloatingViewListener listener) {
        mListener = listener;
        if (mView != null) {
            mView.setMagnetViewListener(listener);
        }
    }

    /**
     * The flag is kept so a view built later starts visible.
     */
    public void show() {
        mShown = true;
        if (mView != null) {
            mView.setVisibility(View.VISIBLE);
        }
    }

    public void hide() {
        mShown = false;
        if (mView != null) {
            mView.setVisibility(View.GONE);
        }
    }

    /** Lays the ball out again where it is attached. */
    public void refresh() {
        // Does nothing before the first attach or after clear.
        if (mView != null) {
            mView.requestLayout();
        }
    }

    public void setCanMove(boolean canMove) {
        mCanMove = canMove;
        if (mView != null) {
            mView.setCanMove(canMove);
        }
    }

    public void setIcon(String url) {
        if (mView != null) {
            mView.setImageUrl(url);
        }
    }

    public void setImageUrl(String url) {
        setIcon(url);
    }

    public void setDescription(String text) {
        if (mView != null) {
            mView.setDescription(text);
        }
    }

    /** Takes the ball off and forgets it. */
    public void clear() {
        // Order matters: the view must come off its parent while it is still referenced. The next
        // attachTo then builds a new, hidden ball.
        removeFromParent();
        mView = null;
        mShown = false;
    }

    private void removeFromParent() {
        // The parent is checked as a ViewGroup before the cast. An unattached view is left as it
        // is.
        if (mView != null && mView.getParent() instanceof ViewGroup) {
            ((ViewGroup) mView.getParent()).removeView(mView);
        }
    }

    private static FrameLayout contentOf(Activity activity) {
        if (activity == null || activity.getWindow() == null) {
            return null;
        }
        // Without a window the result is null, and a content view that is not a FrameLayout also
        // gives null. In either case attach and detach do nothing for that page.
        View v = activity.getWindow().getDecorView().findViewById(android.R.id.content);
        return v instanceof FrameLayout ? (FrameLayout) v : null;
    }
}
