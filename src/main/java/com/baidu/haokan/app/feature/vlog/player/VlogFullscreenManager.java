/*
 * Moves one player's container view between an inline FrameLayout and the activity's decor view,
 * keeping all state in static fields. attach must run first so that decorView exists.
 * setController then installs a player, takes its inline layout as the normal container and places
 * the view according to the current mode. The switch methods re-parent the container, toggle the
 * fullscreen window flag and orientation, and resume playback if it was running. release leaves
 * fullscreen, destroys the player and drops every reference.
 */
package com.baidu.haokan.app.feature.vlog.player;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.WindowManager;
import android.widget.FrameLayout;

/**
 * 管理 player 在内嵌容器与全屏之间的切换
 */
public class VlogFullscreenManager {
    public static int MODE_NORMAL = 1;
    public static int MODE_FULLSCREEN = 2;
    public static int MODE_TINY = 3;

    /**
     * Starts as MODE_NORMAL and is changed only by switchToFullscreen, switchToNormal and release.
     */
    public static int mode = MODE_NORMAL;
    public static int lastMode;
    public static Activity activity;
    public static VlogMediaPlayer controller;
    public static FrameLayout decorView;
    public static FrameLayout normalContainer;

    public static void attach(Activity act) {
        VlogFullscreenManager.activity = act;
        if (activity != null)
            decorView = (FrameLayout) VlogFullscreenManager.activity.getWindow().getDecorView();
    }

    public static void release() {
        if (mode == MODE_FULLSCREEN && activity != null) {
            // Passing 0 as the value with FLAG_FULLSCREEN as the mask clears that flag.
            activity.getWindow().setFlags(0, WindowManager.LayoutParams.FLAG_FULLSCREEN);
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        }
        mode = MODE_NORMAL;
        if (controller != null) {
            detachFromParent(controller.getContainer());
            controller.destory();
            controller = null;
        }
        if (decorView != null) {
            decorView.removeAllViews();
            decorView = null;
        }
        if (normalContainer != null) {
            normalContainer = null;
        }
        if (activity != null) {
            activity = null;
        }
    }

    public static void setController(VlogMediaPlayer ctrl) {
        // Setting the same player again does nothing, so its view is not detached and re-added.
        if (controller == ctrl) return;
        if (controller != null) {
            // The old player is paused and its view removed before the new one takes over.
            clearController(controller);
        }
        controller = ctrl;
        if (controller != null) {
            normalContainer = controller.getInlineLayout();
        }
        // Without an inline layout, or while in fullscreen, the player goes straight to the decor
        // view. That step does nothing if attach has not supplied an activity.
        if (mode == MODE_NORMAL && normalContainer != null) {
            switchToNormal();
        } else {
            switchToFullscreen();
        }
    }

    public static void clearController(VlogMediaPlayer ctrl) {
        // Ignored unless ctrl is the current player, so an earlier player cannot clear its
        // replacement.
        if (ctrl != controller) return;
        if (controller != null) {
            controller.pause();
            detachFromParent(controller.getContainer());
        }
        controller = null;
    }

    public static void switchToFullscreen() {
        if (controller == null) return;
        if (activity != null && decorView != null) {
            activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            // Playing state is captured before the move, so start resumes playback afterwards only
            // if it was running.
            boolean isPlaying = controller.isPlaying();
            detachFromParent(controller.getContainer());
            decorView.addView(controller.getContainer());
            if (isPlaying) controller.start();
            mode = MODE_FULLSCREEN;
        }
    }

    public static void switchToNormal() {
        if (controller == null) return;
        if (normalContainer != null) {
            // Window flag and orientation are restored only when leaving fullscreen; a call made
            // in normal mode just re-parents the view.
            if (mode == MODE_FULLSCREEN && activity != null) {
                activity.getWindow().setFlags(0, WindowManager.LayoutParams.FLAG_FULLSCREEN);
                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
            }
            boolean isPlaying = controller.isPlaying();
            detachFromParent(controller.getContainer());
            normalContainer.addView(controller.getContainer());
            if (isPlaying) controller.start();
            mode = MODE_NORMAL;
        }
    }


    public static int getMode() {
        return mode;
    }

    /**
     * Android's addView throws for a child that already has a parent, so the view is removed from
     * its ViewGroup before it moves.
     */
    public static void detachFromParent(View v) {
        if (v == null) return;
        ViewParent parent = v.getParent();
        if (parent != null && parent instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) parent;
            group.removeView(v);
        }
    }

}
