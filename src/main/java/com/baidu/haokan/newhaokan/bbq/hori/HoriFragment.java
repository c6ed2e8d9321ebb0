/*
 * Shows a full-screen menu layout that animates in on resume and animates out before a dismiss
 * action runs. Its coordinator is a HoriMenuCoordinator that gets the menu listener at creation,
 * or later through setListener if the coordinator already exists.
 */
package com.baidu.haokan.newhaokan.bbq.hori;

import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.baidu.haokan.newhaokan.bbq.coordinators.CoorFragment;
import com.baidu.haokan.newhaokan.bbq.coordinators.FragmentCoordinator;
import com.lorvidor.elvetor.R;

import java.lang.ref.WeakReference;

public class HoriFragment extends CoorFragment {
    /**
     * Held weakly so the fragment does not keep the listener alive. If it has been collected,
     * createController leaves the new coordinator without one.
     */
    public WeakReference<HoriMenuCoordinator.MenuListener> listener;

    @Override
    public FragmentCoordinator createCoordinator() {
        return createController();
    }

    public HoriMenuCoordinator createController() {
        HoriMenuCoordinator controller = new HoriMenuCoordinator();
        // The reference may never have been set, or its target may already be cleared.
        HoriMenuCoordinator.MenuListener l = listener == null ? null : listener.get();
        if (l != null) {
            controller.setMenuListener(l);
        }
        return controller;
    }

    @Override
    public void onResume() {
        super.onResume();
        Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.comment_fullscreen_anim_enter);
        // The enter animation is attached on every resume, so it plays again when the fragment
        // comes back to the foreground.
        rootView.setAnimation(animation);
    }

    @Override
    public int getLayoutId() {
        return R.layout.video_full_more_popup_layout_bbq;
    }

    public void animateOut(final HoriMenuCoordinator.DismissAction action) {
        Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.comment_fullscreen_anim_out);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Run the dismiss action after the exit animation has finished
                rootView.post(new Runnable() {
                    @Override
                    public void run() {
                        // A null action still lets the exit animation play; nothing runs
                        // afterwards.
                        if (action != null) {
                            action.onDismiss();
                        }
                    }
                });
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        rootView.startAnimation(animation);
    }

    public void setListener(HoriMenuCoordinator.MenuListener listener) {
        this.listener = null;
        this.listener = new WeakReference<HoriMenuCoordinator.MenuListener>(listener);
        // Before the coordinator exists, only the weak reference is stored, and createController
        // applies it later. The cast relies on createCoordinator always producing a
        // HoriMenuCoordinator.
        if (coordinator != null) {
            ((HoriMenuCoordinator)coordinator).setMenuListener(listener);
        }
    }
}
