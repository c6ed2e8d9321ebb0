/*
 * Switches a single SailorVideoPlayer between normal and full screen by moving its container view
 * between the player's inline layout and the activity's decor view. Along the way it changes
 * window flags, requested orientation and system UI flags. All state is static: the current
 * player, the activity, the two target containers and screenMode, so one player is handled at a
 * time. setActivity has to run before entering full screen, or enterFullscreen returns without
 * effect. attachPlayer places a player according to screenMode, and release drops all references.
 * Each method is first offered to the Titan interceptor $ic.
 */
package com.baidu.haokan.activity.sailor.player.fullscreen;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.baidu.haokan.activity.sailor.player.video.SailorVideoPlayer;
import com.baidu.haokan.app.hkvideoplayer.utils.DeviceModelChecks;
import com.baidu.rm.utils.NotchUtils;
import com.baidu.rm.utils.StatusBarUtils;
import com.baidu.titan.sdk.runtime.ClassClinitInterceptable;
import com.baidu.titan.sdk.runtime.ClassClinitInterceptorStorage;
import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InterceptResult;
import com.baidu.titan.sdk.runtime.Interceptable;

public class FullscreenController {
    public static Interceptable $ic;
    public transient FieldHolder $fh;
    public static final int NORMAL_SCREEN = 1;
    public static final int FULL_SCREEN = 2;

    /**
     * Starts at NORMAL_SCREEN and changes only when enterFullscreen or exitFullscreen gets past
     * its guards. release does not reset it.
     */
    public static int screenMode = NORMAL_SCREEN;

    public static SailorVideoPlayer player;
    public static Activity activity;
    /**
     * The activity's decor view, set in setActivity; in full screen, the player container is added
     * here.
     */
    public static FrameLayout fullscreenContainer;
    /**
     * The player's inline layout, taken in attachPlayer; exitFullscreen puts the container back
     * here.
     */
    public static FrameLayout normalContainer;

    // Lets the Titan runtime install an interceptor for this class.
    static {
        ClassClinitInterceptable interceptable = ClassClinitInterceptorStorage.$ic;
        if (interceptable != null) {
            InterceptResult invokeClinit = interceptable.invokeClinit(1224746171,
                    "Lcom/baidu/haokan/activity/sailor/player/b/a;");
            // A non-null result may supply the interceptor, and bit 1 of its flags triggers the
            // post-init callback.
            if (invokeClinit != null) {
                Interceptable interceptor = invokeClinit.interceptor;
                if (interceptor != null) {
                    $ic = interceptor;
                }
                if ((invokeClinit.flags & 1) != 0) {
                    interceptable.invokePostClinit(1224746171, "Lcom/baidu/haokan/activity/sailor/player/b/a;");
                }
            }
        }
    }

    /**
     * A null activity clears the activity field but leaves fullscreenContainer as it was.
     */
    public static void setActivity(Activity activity) {
        if ($ic != null) {
            InterceptResult invokeL = $ic.invokeL(65544, null, activity);
            if (invokeL != null) {
                return;
            }
        }
        FullscreenController.activity = activity;
        if (activity != null) {
            fullscreenContainer = (FrameLayout) activity.getWindow().getDecorView();
        }
    }

    /**
     * Destroys the player before unplugging its container, then empties the decor view and drops
     * every static reference. screenMode keeps its last value, so the next attachPlayer restores
     * that mode.
     */
    public static void release() {
        if ($ic != null) {
            InterceptResult invokeV = $ic.invokeV(65543, null);
            if (invokeV != null) {
                return;
            }
        }
        if (player != null) {
            player.destory();
            removeFromParent(player.getContainer());
            player = null;
        }
        if (fullscreenContainer != null) {
            fullscreenContainer.removeAllViews();
            fullscreenContainer = null;
        }

        if (normalContainer != null) {
            normalContainer = null;
        }

        if (activity != null) {
            activity = null;
        }
    }

    /**
     * Attaching the current player again does nothing. A different previous player is first paused
     * and unplugged by detachPlayer. With NORMAL_SCREEN and an inline layout, the new player goes
     * inline. Otherwise it goes full screen, including when it has no inline layout. Passing null
     * leaves player null, and both paths then return early.
     */
    public static void attachPlayer(SailorVideoPlayer player2) {
        if ($ic != null) {
            InterceptResult invokeL = $ic.invokeL(65538, null, player2);
            if (invokeL != null) {
                return;
            }
        }
        if (player == player2) {
            return;
        }
        if (player != null) {
            detachPlayer(player);
        }
        player = player2;
        if (player != null) {
            normalContainer = player.getInlineLayout();
        }

        if (screenMode == NORMAL_SCREEN && normalContainer != null) {
            exitFullscreen();
        } else {
            enterFullscreen();
        }
    }

    /**
     * Acts only when player2 is the current player. It pauses the player rather than destroying
     * it.
     */
    public static void detachPlayer(SailorVideoPlayer player2) {
        if ($ic != null) {
            InterceptResult invokeL = $ic.invokeL(65539, null, player2);
            if (invokeL != null) {
                return;
            }
        }
        if (player2 != player) {
            return;
        }
        if (player != null) {
            player.pause();
            removeFromParent(player.getContainer());
        }
        player = null;
    }

    public static void enterFullscreen() {
        if ($ic != null) {
            InterceptResult invokeV = $ic.invokeV(65540, null);
            if (invokeV != null) {
                return;
            }
        }
        if (player == null || activity == null || fullscreenContainer == null) {
            return;
        }
        // The window flags and orientation change before the view moves. A failure to set the
        // orientation is swallowed, so the move still happens.
        activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        try {
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } catch(Exception e){
            
        }

        int uiFlags = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
        // On KitKat and later an extra flag is added; older versions fall back to low-profile
        // mode.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            uiFlags |= 0x00001000;
        } else {
            uiFlags |= View.SYSTEM_UI_FLAG_LOW_PROFILE;
        }
        activity.getWindow().getDecorView().setSystemUiVisibility(uiFlags);

        // isPlaying is read before the container moves, so start() is called after re-parenting
        // only if it was playing. A paused video stays paused.
        boolean playing = player.isPlaying();

        // The view must be removed from its old parent first, because Android's addView throws for
        // a view that still has a parent.
        removeFromParent(player.getContainer());
        fullscreenContainer.addView(player.getContainer());

        if (playing) {
            player.start();
        }

        // Set only after the move, so an early return leaves screenMode unchanged.
        screenMode = FULL_SCREEN;
    }


    public static void exitFullscreen() {
        if ($ic != null) {
            InterceptResult invokeV = $ic.invokeV(65541, null);
            if (invokeV != null) {
                return;
            }
        }
        // Needs no activity. When there is none, or the mode is not FULL_SCREEN, only the view is
        // moved and the window is left alone.
        if (player == null || normalContainer == null) {
            return;
        }

        if (screenMode == FULL_SCREEN && activity != null) {
            activity.getWindow().setFlags(0, WindowManager.LayoutParams.FLAG_FULLSCREEN);

            try {
                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            } catch(Exception e){

            }
            // For NotchUtils device type 6 on KitKat and later, the layout keeps its stable and
            // fullscreen flags with the window's fullscreen flag cleared, plus light status-bar
            // icons on M and later. Other devices get default system UI and a white status bar
            // style, unless DeviceModelChecks matches.
            if (NotchUtils.getDeviceType() == 6 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                int uiOption = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        | 0x00001000;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    uiOption |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
                }
                activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                activity.getWindow().getDecorView().setSystemUiVisibility(uiOption);
            } else {
                activity.getWindow().getDecorView().setSystemUiVisibility(0);

                if (!DeviceModelChecks.isVivoX7()) {
                    StatusBarUtils.applyStatusBarColorStyle(activity.getWindow(), true, Color.WHITE, false);
                }
            }
        }

        boolean playing = player.isPlaying();

        removeFromParent(player.getContainer());
        normalContainer.addView(player.getContainer());

        if (playing) {
            player.start();
        }

        screenMode = NORMAL_SCREEN;
    }

    /**
     * Returns NORMAL_SCREEN (1) or FULL_SCREEN (2), whichever was set last, unless the interceptor
     * supplies a value.
     */
    public static int getScreenMode() {
        if ($ic != null) {
            InterceptResult invokeV = $ic.invokeV(65542, null);
            if (invokeV != null) {
                return invokeV.intValue;
            }
        }
        return screenMode;
    }

    public static void removeFromParent(View view) {
        if ($ic != null) {
            InterceptResult invokeL = $ic.invokeL(65537, null, view);
            if (invokeL != null) {
                return;
            }
        }
        // Null views and views whose parent is not a ViewGroup are left alone, so this may be
        // called on a detached container.
        if (view == null) {
            return;
        }

        ViewParent parent = view.getParent();
        if (parent instanceof ViewGroup) {
            ((ViewGroup) parent).removeView(view);
        }
    }

}
