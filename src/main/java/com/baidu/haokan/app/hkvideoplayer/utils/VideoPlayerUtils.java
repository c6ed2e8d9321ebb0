/*
 * Static helpers for the video player: reading dimensions and play-button sizes from resources,
 * shifting a view temporarily with translationY, and reading device and playback state. The
 * temporary shift is recorded in the view's tag_temp_location tag, so setTempTranslationY and
 * restoreTranslationY work as a pair. A view keeps its first recorded offset until it is restored.
 * The playback checks read the time-scope flag held by HkVideoManager.
 */
package com.baidu.haokan.app.hkvideoplayer.utils;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.baidu.fc.devkit.DensityUtils;
import com.baidu.haokan.Application;
import com.baidu.haokan.app.feature.video.VideoEntity;
import com.baidu.haokan.app.hkvideoplayer.HkVideoManager;
import com.baidu.haokan.app.hkvideoplayer.state.FlagHolder;
import com.baidu.haokan.app.hkvideoplayer.small.SmallWindowHelper;
import com.baidu.haokan.newhaokan.view.index.uiutils.IndexImmersiveMode;
import com.baidu.searchbox.player.BDPlayerConfig;
import com.lorvidor.elvetor.R;

public class VideoPlayerUtils {

    public static int getDimenPixelOffset(Context context, int resId) {
        // A null context gives 0 instead of throwing.
        if (context == null) {
            return 0;
        }
        return context.getResources().getDimensionPixelOffset(resId);
    }

    public static void restoreTranslationY(View view) {
        if (view == null) {
            return;
        }

        // A non-null tag means setTempTranslationY moved this view; restoring clears the tag and
        // resets translationY to 0, not to any earlier value.
        Object val = view.getTag(R.id.tag_temp_location);
        if (val != null) {
            int h = (int) val;
            view.setTag(R.id.tag_temp_location, null);
            view.setTranslationY(0);
        }
    }

    public static void setTempTranslationY(View view, int distance) {
        if (view == null) {
            return;
        }

        if (view.getTag(R.id.tag_temp_location) != null) {
            // the translationY is already recorded
            return;
        }

        // we need clearAnimation here
        view.clearAnimation();

        // change the translationY
        view.setTranslationY(distance);

        // record the translationY
        view.setTag(R.id.tag_temp_location, distance);
    }

    public static boolean isVisible(View view) {
        if (view == null) {
            return false;
        }
        int visibility = view.getVisibility();
        return visibility == View.VISIBLE;
    }

    /**
     * Playback counts as enabled only while the manager's time-scope flag is set.
     */
    public static boolean isPlaybackEnabled() {
        return HkVideoManager.getInstance().mTimeScopeAllowed;
    }

    public static void ensureAppContext() {
        // The player environment is set up only when no app context is configured yet, so repeated
        // calls do the setup once.
        if (BDPlayerConfig.getAppContext() == null) {
            initPlayerEnv();
        }
    }

    public static void initPlayerEnv() {
        BDPlayerConfig.setAppContext(Application.get());
        BDPlayerConfig.initEnv(false);
    }

    public static boolean isSmallPlayerShowing() {
        // True when either the flag holder is enabled or the small window's video view is active.
        return FlagHolder.getInstance().isEnabled() || SmallWindowHelper.isVideoViewActive();
    }

    public static void setPlayButtonSize(ImageView playButton, boolean isFullMode, VideoEntity videoEntity) {
        if (playButton == null) {
            return;
        }

        int size;
        if (isFullMode) {
            size = Application.get().getResources().getDimensionPixelSize(R.dimen.video_view_play_btn_fullscreen_size);
        } else {
            size = Application.get().getResources().getDimensionPixelSize(R.dimen.video_view_play_btn_size);
        }

        // Feed small videos outside full mode with big screen enabled use a fixed 100dp button,
        // overriding both resource sizes.
        if (VideoTypeUtils.isFeedSmallVideo(videoEntity) && IndexImmersiveMode.isBigScreenEnabled()
                && !isFullMode) {
            size = DensityUtils.dip2px(Application.get(), 100f);
        }

        ViewGroup.LayoutParams params = playButton.getLayoutParams();
        // A view without layout params gets new square ones; otherwise the existing params are
        // resized in place and set again so the new size is applied.
        if (params == null) {
            params = new ViewGroup.LayoutParams(size, size);
            playButton.setLayoutParams(params);
        } else {
            params.width = size;
            params.height = size;
            playButton.setLayoutParams(params);
        }
    }

    public static boolean isInMultiWindow(Context context) {
        if (context == null) {
            return false;
        }
        // Multi-window mode exists from API 24, and only an Activity can report it; other contexts
        // and older devices give false.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            if (context instanceof Activity) {
                return ((Activity) context).isInMultiWindowMode();
            }
        }
        return false;
    }

    /** A device whose smallest screen side is 600dp or more counts as a pad. */
    public static boolean isPadDevice() {
        return Application.get().getResources().getConfiguration().smallestScreenWidthDp >= 600;
    }

    /** Background play is blocked while playback is outside its allowed time scope. */
    public static boolean isBackgroundPlayBlocked() {
        return !isPlaybackEnabled();
    }
}
