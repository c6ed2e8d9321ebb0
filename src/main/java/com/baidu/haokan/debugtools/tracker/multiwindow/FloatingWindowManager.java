/*
 * Keeps each MultiWindowLayout's visibility code (0 hidden, 1 shown, 2 closing or hiding) in step
 * with windowStack, which holds the layouts, and layoutHost, which is told of shows and closes.
 * Hiding fades a hide-enabled layout out and hides it, and closes any other layout; closing drops
 * focus and either fades the layout and then removes it, or removes it at once. The show, hide,
 * close, front and focus methods lock on the manager, and the fade callbacks finish the change
 * later. The constructor sets none of the public fields layoutHost, windowStack and mContext, so
 * they must be assigned before any call.
 */
package com.baidu.haokan.debugtools.tracker.multiwindow;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import java.util.List;

/**
 * Shows, hides and closes the floating window layouts of the app.
 *
 * @see MultiWindowLayout
 */
public class FloatingWindowManager {

    /** Layout manager. */
    public LayoutHost layoutHost;

    /**
     * Stack of the managed window layouts.
     */
    public WindowStack windowStack;

    /**
     * App context.
     */
    public Context mContext;

    /**
     * Create a window object.
     */
    public FloatingWindowManager() {
        super();
    }

    /**
     * Visibility 1 means shown; closeLayout sets 2, and hideLayout sets 2 until its fade ends,
     * then 0. A layout that is not shown is added to the stack and reported to layoutHost. One
     * that is already shown is only refocused.
     */
    public void showLayout(MultiWindowLayout layout) {
        synchronized (this) {
            if (layout.visibility != 1) {
                layout.visibility = 1;
                WindowLayoutParams layoutParams = layout.getLayoutParams();

                // The params must already be set on the layout; FloatingWindow.show creates them
                // first when they are null.
                windowStack.addLayout(layout, layoutParams);

                // layoutHost hears of a show only on the move to 1, so refocusing an already shown
                // layout sends no second notice.
                layoutHost.onLayoutShown(layout);
                activateLayout(layout);
            } else {
                Log.d("FloatingWindow", "Window is already shown.");
                activateLayout(layout);
            }
        }

    }

    public void hideLayout(MultiWindowLayout layout) {
        synchronized (this) {
            if (layout == null) {
                throw new IllegalArgumentException("Tried to hide a null window.");
            }

            // Only logged: the method still goes on, so a hidden layout is faded and hidden again
            // or closed.
            if (layout.visibility == 0) {
                Log.d("FloatingWindow", "Window " + layout.hashCode() + " is already hidden.");
            }

            // Windows that allow hiding fade out and are hidden; the others are closed.
            if (WindowFlags.isSet(layout.flags, WindowFlags.WINDOW_HIDE_ENABLED)) {
                // Set to 2 before the fade starts, so a closeLayout call during the fade returns
                // early.
                layout.visibility = 2;
                fadeOutAndHide(layout);
            } else {
                closeLayout(layout, true);
            }
        }

    }

    public void closeLayout(MultiWindowLayout layout, boolean isByUser) {
        synchronized (this) {
            if (layout == null) {
                throw new IllegalArgumentException("Tried to close() a null window.");
            }

            // Value 2 means a close or hide fade is under way, so a second close, or a close
            // during a hide fade, notifies layoutHost of nothing and starts no second animation.
            if (layout.visibility == 2) {
                return;
            }

            layoutHost.onLayoutClosed(layout.getLayoutId());
            layout.setFocused(false);

            layout.visibility = 2;

            // True fades the first child out and then closes the layout on the main thread; false
            // removes it from the stack at once, as closeAllLayouts does.
            if (isByUser) {
                fadeOutAndClose(layout);
            } else {
                windowStack.closeLayout(layout);
            }
        }

    }

    public final void closeAllLayouts() {
        synchronized (this) {
            List<MultiWindowLayout> layouts = getLayouts();

            for (MultiWindowLayout layout : layouts) {
                closeLayout(layout, false);
            }
        }
    }


    public void attachLayout(MultiWindowLayout layout, WindowLayoutParams layoutParams) {

        // Only shown layouts get new params; hidden (0) and closing (2) ones are left unchanged.
        if (layout.visibility == 0) {
            return;
        }

        if (layout.visibility == 2) {
            return;
        }

        windowStack.updateLayout(layout, layoutParams);
    }

    public MultiWindowLayout getTopLayout() {
        return windowStack.getTopLayout();
    }

    public void removeLayout(MultiWindowLayout layout) {
        windowStack.removeLayout(layout);
    }

    /**
     * Throws for a hidden layout but quietly ignores one that is closing.
     */
    public final void bringToFront2(MultiWindowLayout layout) {
        synchronized (this) {
            if (layout.visibility == 0) {
                throw new IllegalStateException("Tried to bringToFront() a window that is not shown.");
            }

            if (layout.visibility == 2) {
                return;
            }

            windowStack.bringToFront(layout);
        }

    }

    @SuppressWarnings({ "SimplifiableIfStatement" })
    public final boolean activateLayout(MultiWindowLayout layout) {
        synchronized (this) {
            if (WindowFlags.isSet(layout.flags, WindowFlags.WINDOW_FOCUS_DISABLED)) {
                return false;
            }

            MultiWindowLayout last = windowStack.getTopLayout();
            if (last != null) {
                last.setFocused(false);
            }

            return layout.setFocused(true);
        }
    }


    public final List<MultiWindowLayout> getLayouts() {
        return windowStack.getLayouts();
    }

    /**
     * Integer division sets the size: on a 1080x1920 screen, width is 1080*5/6 = 900 and height
     * 1920/2 = 960. Minimum size is fixed at 400x300, and WindowBounds gives x and y from the
     * default display's size.
     */
    public WindowLayoutParams createLayoutParams(int windowFlags) {
        DisplayMetrics displayMetrics = mContext.getResources().getDisplayMetrics();
        int width = displayMetrics.widthPixels * 5 / 6;
        int height = displayMetrics.heightPixels / 2;

        Display defaultDisplay = windowStack.getDefaultDisplay();
        int maxWidth = defaultDisplay.getWidth();
        int maxHeight = defaultDisplay.getHeight();

        int x = WindowBounds.computeX(Integer.MAX_VALUE, width, maxWidth);
        int y = WindowBounds.computeY(Integer.MAX_VALUE, height, maxHeight);

        return new WindowLayoutParams(
                width,
                height,
                x,
                y,
                400,
                300,
                windowFlags);
    }

    private void fadeOutAndClose(MultiWindowLayout layout) {
        Animation animation = AnimationUtils.loadAnimation(mContext, android.R.anim.fade_out);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation u) {
                // Checked here and again in the posted task, since windowStack is a public field
                // that may be cleared before either runs.
                if (windowStack == null) {
                    return;
                }

                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        if (windowStack == null) {
                            return;
                        }
                        windowStack.closeLayout(layout);
                    }
                });
            }

            @Override
            public void onAnimationRepeat(Animation star) {
            }
        });
        // The fade runs on the layout's first child, so the layout must have at least one child.
        layout.getChildAt(0).startAnimation(animation);
    }

    private void fadeOutAndHide(final MultiWindowLayout layout) {
        Animation animation = AnimationUtils.loadAnimation(mContext, android.R.anim.fade_out);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation u) {
                // Ends the 2 state set by hideLayout: the stack hides the layout, then visibility
                // drops to 0 under the manager's lock so the synchronized methods see the change.
                windowStack.hideLayout(layout);
                synchronized (FloatingWindowManager.this) {
                    layout.visibility = 0;
                }
            }

            @Override
            public void onAnimationRepeat(Animation star) {
            }
        });
        layout.getChildAt(0).startAnimation(animation);
    }

    public void showLayoutById(int windowId) {
        // A null result, for example for an id that matches no layout, leaves everything
        // unchanged.
        MultiWindowLayout layout = windowStack.findLayoutById(windowId);
        if (layout != null) {
            showLayout(layout);
        }
    }

    public String getAppName() {
        return mContext.getString(mContext.getApplicationInfo().labelRes);
    }

    public int getAppIcon() {
        return mContext.getApplicationInfo().icon;
    }
}
