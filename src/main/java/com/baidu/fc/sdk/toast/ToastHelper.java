/*
 * Shows one animated toast view inside a container view, such as an activity's content view, and
 * removes it after a delay or on request. State lives in static fields: toastRef weakly tracks the
 * toast on screen, cancelTask is the delayed auto-dismiss, contentView is the optional mask layer
 * and dismissListener is notified once on removal. showInActivity builds bottom-centered layout
 * params and passes through showWithResId to showWithAnimation, which posts the attach to the
 * container and schedules cancel. cancel and dismiss play an exit animation, after which
 * removeToastViews detaches toast and mask, clears the state and notifies the listener.
 */
package com.baidu.fc.sdk.toast;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;

import com.baidu.fc.devkit.DeviceUtils;
import com.baidu.fc.devkit.UiThreadUtils;
import com.baidu.fc.resources.R;

import java.lang.ref.WeakReference;

public class ToastHelper {

    /**
     * Weak link to the toast on screen, so a new show can remove it first and dismiss can find it
     * without keeping it alive.
     */
    public static WeakReference<View> toastRef;

    /**
     * Delayed runnable that calls cancel; created once, reused across shows and cleared when the
     * toast is removed.
     */
    public static Runnable cancelTask;

    /**
     * Notified once after the toast is removed, then cleared.
     */
    public static DismissListener dismissListener;

    /**
     * Mask layer added when showMask is set; removed together with the toast.
     */
    public static View contentView;

    // when set, a clickable full-screen layer is added below the status bar before the toast
    public static boolean showMask;

    public static View setContentView(View contentView) {
        ToastHelper.contentView = contentView;
        return contentView;
    }

    public static DismissListener setDismissListener(DismissListener dismissListener) {
        ToastHelper.dismissListener = dismissListener;
        return dismissListener;
    }

    public static WeakReference setToastRef(WeakReference toastRef) {
        ToastHelper.toastRef = toastRef;
        return toastRef;
    }

    /**
     * Called when the exit animation ends to detach toast and mask.
     */
    public static void hideViews(View toastView, View contentView) {
        removeToastViews(toastView, contentView);
    }

    public static Runnable setCancelTask(Runnable cancelTask) {
        ToastHelper.cancelTask = cancelTask;
        return cancelTask;
    }

    public static View getContentView() {
        return contentView;
    }

    public static WeakReference getToastRef() {
        return toastRef;
    }

    public static Runnable getCancelTask() {
        return cancelTask;
    }

    public static DismissListener getDismissListener() {
        return dismissListener;
    }

    /**
     * Null when the activity has no window or decor view, which makes the show calls do nothing.
     */
    public static View findContentView(Activity context) {
        if (context.getWindow() != null && context.getWindow().getDecorView() != null) {
            return context.getWindow().getDecorView().findViewById(android.R.id.content);
        }
        return null;
    }

    /**
     * Show a sticky toast at the bottom of the activity's content view. The toast view itself is clickable.
     *
     * @param activity     its content view is used as the container of the toast.
     * @param toastView    toast content already assembled before passed in.
     * @param durationInMs show duration; a negative value keeps the toast until it is cancelled.
     * @param width        param for the content view, set to be WindowManager.LayoutParams.WRAP_CONTENT to
     *                     make the toast shrink exactly around the content view, or set to the container
     *                     width to get a full line toast.
     * @param height       same as width.
     * @param bottomMargin distance between toast.bottom and container.bottom.
     * @param leftMargin   distance between toast.left and container.left.
     * @param rightMargin  distance between toast.right and container.right.
     * @param topMargin    distance between toast.top and container.top.
     */
    public static void showInActivity(Activity activity, View toastView, long durationInMs,
                                      int width, int height, int bottomMargin, int leftMargin, int rightMargin, int topMargin) {
        // Anchored bottom-center in the container; e.g. bottomMargin 100 puts the toast's bottom
        // 100 px above the container's bottom.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(width, height);
        params.gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
        params.bottomMargin = bottomMargin;
        params.leftMargin = leftMargin;
        params.rightMargin = rightMargin;
        params.topMargin = topMargin;
        View realContainer = findContentView(activity);
        int resId = R.anim.toast_enter;
        showWithResId(realContainer, toastView, durationInMs, params, resId);
    }

    public static void showWithResId(View realContainer, View toastView, long durationInMs,
                                     FrameLayout.LayoutParams params, int resId) {
        // Both views are required; otherwise the call does nothing.
        if (realContainer != null && toastView != null) {
            Context context = realContainer.getContext();
            Animation anim = AnimationUtils.loadAnimation(context, resId);
            showWithAnimation(realContainer, toastView, durationInMs, params, anim);
        }
    }

    /**
     * use specified animation instead a predefined resId animation.
     */
    public static void showWithAnimation(final View realContainer, final View toastView,
                                         long durationInMs, final FrameLayout.LayoutParams params, final Animation anim) {
        if (realContainer == null || toastView == null) {
            return;
        }
        final Context context = realContainer.getContext();

        // Detached from any earlier parent first, since addView throws when the child already has
        // a parent.
        if (toastView.getParent() instanceof ViewGroup) {
            ((ViewGroup) toastView.getParent()).removeView(toastView);
        }
        toastView.setClickable(true);
        // Only a ViewGroup container can host the toast; with any other container nothing is shown
        // and no cancel is scheduled.
        if (realContainer instanceof ViewGroup) {
            // The attach runs later on the container's thread, while the cancel scheduling below
            // runs at once.
            realContainer.post(new Runnable() {
                @Override
                public void run() {
                    // Replaces any earlier mask: the old layer is detached, then a new clickable
                    // layer filling the container below the status bar is added and remembered.
                    if (showMask && realContainer != null) {
                        if (getContentView() != null && getContentView().getParent() instanceof ViewGroup) {
                            ((ViewGroup) getContentView().getParent()).removeView(getContentView());
                        }
                        // A finishing activity gets no new views.
                        if (context instanceof Activity && ((Activity) context).isFinishing()) {
                            return;
                        }

                        FrameLayout frameLayout = new FrameLayout(context);
                        frameLayout.setClickable(true);
                        FrameLayout.LayoutParams frameParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                                ViewGroup.LayoutParams.MATCH_PARENT);
                        // keep the layer below the status bar
                        frameParams.topMargin = getStatusBarHeight(context);
                        if (realContainer instanceof ViewGroup) {
                            ((ViewGroup) realContainer).addView(frameLayout, frameParams);
                            setContentView(frameLayout);
                        }
                    }

                    // Keeps one toast at a time; the previous one is detached directly, without
                    // its exit animation or dismiss listener.
                    if (getToastRef() != null) {
                        View previousView = (View) getToastRef().get();
                        if (previousView != null && previousView.getParent() instanceof ViewGroup) {
                            ((ViewGroup) previousView.getParent()).removeView(previousView);
                        }
                    }
                    if (context instanceof Activity && ((Activity) context).isFinishing()) {
                        return;
                    }
                    ((ViewGroup) realContainer).addView(toastView, params);
                    toastView.startAnimation(anim);

                    setToastRef(new WeakReference<>(toastView));
                }
            });

            // Drops any pending auto-dismiss from an earlier show, so the new duration counts from
            // this call.
            UiThreadUtils.removeCallbacks(cancelTask);
            if (durationInMs < 0) {
                return; // negative duration keeps the toast until it is cancelled
            }
            // e.g. durationInMs 3000 runs cancel 3 s after this call, measured from here rather
            // than from the posted attach.
            if (cancelTask == null) {
                cancelTask = new Runnable() {
                    @Override
                    public void run() {
                        cancel();
                    }
                };
            }
            UiThreadUtils.postDelayed(cancelTask, durationInMs);
        }
    }

    /**
     * Animated dismissal, the same as dismiss(false); synchronized on the class like dismiss.
     */
    public synchronized static void cancel() {
        dismiss(false);
    }

    /**
     * With immediately true the toast and mask are removed without animation; otherwise the exit
     * animation runs and removal waits for its end. Nothing happens when no toast is tracked or
     * its view is gone.
     */
    public synchronized static void dismiss(boolean immediately) {
        if (toastRef != null) {
            final View toastView = toastRef.get();
            if (toastView != null) {
                if (immediately) {
                    removeToastViews(toastView, contentView);
                } else {
                    toastView.post(new Runnable() {
                        @Override
                        public void run() {

                            WeakReference<Context> contextRef = new WeakReference<>(toastView.getContext());
                            Context context = contextRef.get();
                            if (context == null) {
                                return;
                            }
                            Animation anim = AnimationUtils.loadAnimation(context, R.anim.toast_exit);
                            anim.setAnimationListener(new Animation.AnimationListener() {
                                @Override
                                public void onAnimationStart(Animation animation) {
                                }

                                @Override
                                public void onAnimationEnd(Animation animation) {
                                    hideViews(toastView, getContentView());
                                }

                                @Override
                                public void onAnimationRepeat(Animation animation) {
                                }
                            });
                            toastView.startAnimation(anim);
                        }
                    });
                }
            }
        }
    }

    /**
     * Each removal is posted to its own view. The toast branch runs only while the toast still has
     * a parent, so a repeated call does nothing; it drops the pending cancel task from both the
     * view and the UI-thread handler, clears toastRef and cancelTask, and fires the dismiss
     * listener once.
     */
    public static void removeToastViews(final View toastView, final View paramContainer) {
        if (toastView.getParent() instanceof ViewGroup) {
            toastView.post(new Runnable() {
                @Override
                public void run() {
                    if (toastView != null && toastView.getParent() != null) {
                        ((ViewGroup) toastView.getParent()).removeView(toastView);
                        toastView.removeCallbacks(getCancelTask());
                        UiThreadUtils.removeCallbacks(getCancelTask());
                        setToastRef(null);
                        setCancelTask(null);

                        if (getDismissListener() != null) {
                            getDismissListener().onDismiss();
                            setDismissListener(null);
                        }
                    }
                }
            });
        }
        // The mask is removed apart from the toast, and contentView is cleared only when the mask
        // was still attached.
        if (paramContainer != null) {
            paramContainer.post(new Runnable() {
                @Override
                public void run() {
                    if (paramContainer != null && paramContainer.getParent() != null && paramContainer.getParent() instanceof ViewGroup) {
                        ((ViewGroup) paramContainer.getParent()).removeView(paramContainer);
                        setContentView(null);
                    }

                }
            });
        }
    }

    /**
     * Used as the mask's top margin so the layer stays below the status bar.
     */
    public static int getStatusBarHeight(Context context) {
        return DeviceUtils.getStatusBarHeight(context);
    }

    /**
     * One-shot notification that the toast has been removed.
     */
    public interface DismissListener {

        void onDismiss();
    }
}
