/*
 * Decides, when the home screen starts, where an incoming launch is routed: to clipboard content,
 * to the launching intent, or to a comment read from the installed package. The static launchType
 * records whether the current start is the first one (0) or a later one, and isFirstLaunch reads
 * it, so onHomeStart must run before any check that depends on it. When the clipboard manager asks
 * to skip the clipboard, the work is deferred through postWithTiming. The callback then re-enters
 * with type 1, so the second pass goes past the skip branch. In handleIntent, every branch that
 * reports success also sets the activity's isStartFromOther flag.
 */
package com.baidu.haokan.app.feature.home;

import android.content.Intent;
import android.text.TextUtils;

import com.baidu.haokan.Application;
import com.baidu.haokan.app.activity.HomeActivity;
import com.baidu.haokan.app.activity.splash.AdSplashActivity;
import com.baidu.haokan.app.activity.splash.AdSplashForCpcActivity;
import com.baidu.haokan.app.feature.splash.SplashAdManager;
import com.baidu.haokan.app.feature.splash.SplashTopViewManager;
import com.baidu.haokan.app.feature.zipcomment.ZipCommentManager;
import com.baidu.haokan.external.kpi.KPILog;
import com.baidu.haokan.framework.manager.ActivityStack;
import com.baidu.haokan.preference.Preference;
import com.baidu.haokan.scheme.DecodeModeManager;

/**
 * Home页面启动判断需要的逻辑
 */
public class HomeLaunchHelper {
    /**
     * Shared by every caller in the process; the value 0 is what isFirstLaunch treats as the first
     * launch.
     */
    public static int launchType;

    public HomeLaunchHelper() {
    }

    public static boolean handleLaunch(HomeActivity activity, int launchType) {
        return checkLaunchScheme(activity, launchType);
    }

    public static boolean handleLaunchIntent(HomeActivity activity, Intent intent,int intentType) {
        return handleIntent(activity, intent,intentType);
    }

    /**
     * Stores launchType first, because isFirstLaunch and the top-view flag below both read it.
     */
    public static void onHomeStart(int launchType) {
        HomeLaunchHelper.launchType = launchType;
        SplashTopViewManager.getInstance().setIsFirstClip(isFirstLaunch());
        if (!isFirstLaunch()) {
            final DecodeModeManager clipboard = DecodeModeManager.getInstance();
            boolean posted = clipboard.postWithTiming(null, new DecodeModeManager.TimingCallback() {
                @Override
                public void onElapsed(long elapseTime) {
                    clipboard.onClipboardChanged(Application.get());
                }
            });
            // If the timed post was not accepted on a type 1 start, the clipboard is checked at
            // once so the check is not lost.
            if (launchType == 1 && !posted) {
                clipboard.onClipboardChanged(Application.get());
            }
            Preference.setZipCommentUsed(true);
        }
    }

    public static boolean handleIntentDefault(HomeActivity activity, Intent intent) {
        return handleIntent(activity, intent,0);
    }


    /**
     * Returns false for a null activity or intent. Otherwise it tries, in order, the clipboard,
     * then the intent (type 0 only), then the package comment, and the first success wins.
     */
    public static boolean handleIntent(final HomeActivity activity, final Intent intent,int intentType) {
        if ( activity == null || intent == null) {
            return false;
        }
        final DecodeModeManager clipboard = DecodeModeManager.getInstance();
        // The intent is handled now and its result is returned. Later, the callback falls back to
        // handleLaunchIntent with type 1 or just checks the clipboard. Because && binds tighter
        // than ||, the fallback needs the intent unhandled and either (no splash, no full-screen
        // ad, and a first launch) or no available scheme.
        if (intentType == 0 && clipboard.shouldSkipClipboard()) {
            final boolean handled = activity.handleIntent(intent);
            clipboard.postWithTiming(activity, new DecodeModeManager.TimingCallback() {
                @Override
                public void onElapsed(long elapseTime) {
                    if (!handled &&
                            (!SplashAdManager.getInstance().isShowing() && !activity.isFullScreenAd() && !activity.isFullScreenAdPlaying() && isFirstLaunch() || !clipboard.isSchemeAvailable())) {
                        //兼容不同的Intent协议
                        handleLaunchIntent(activity, intent,1);
                    } else {
                        clipboard.onClipboardChanged(activity);
                    }
                }
            });
            if (handled) {
                activity.isStartFromOther = true;
            }
            // Reflects only the immediate intent result; whatever the timed callback does later is
            // not reported to the caller.
            return handled;
        }
        //handle clipboard
        if (clipboard.handleClipboard(activity, false)) {
            activity.isStartFromOther = true;
            return true;
        }
        //兼容不同的Intent协议
        if (intentType == 0 && activity.handleIntent(intent)) {
            activity.isStartFromOther = true;
            return true;
        }
        //handle apk comment
        ZipCommentManager.ZipCommentResult zipResult = ZipCommentManager.handleZipComment(activity);
        if (zipResult.success) {
            activity.isStartFromOther = true;
            KPILog.sendSchemeLog("dynamic", zipResult.comment, zipResult.vid, false);

        }
        return zipResult.success;
    }


    public static boolean handleDefaultLaunch(HomeActivity activity) {
        return checkLaunchScheme(activity, 0);
    }

    /**
     * With type 0 and the clipboard skipped, it returns false at once. Later, a non-first launch
     * only checks for clipboard changes, while a first launch re-runs with type 1 and so reaches
     * handleClipboard.
     */
    public static boolean checkLaunchScheme(final HomeActivity activity, int launchType) {
        final DecodeModeManager clipboard = DecodeModeManager.getInstance();
        if (launchType == 0 && clipboard.shouldSkipClipboard()) {
            clipboard.postWithTiming(activity, new DecodeModeManager.TimingCallback() {
                @Override
                public void onElapsed(long elapseTime) {
                    if (!isFirstLaunch()) {
                        clipboard.onClipboardChanged(activity);
                    } else {
                        handleLaunch(activity, 1);
                    }
                }
            });
            return false;
        }

        return clipboard.handleClipboard(activity, false);
    }

    public static boolean isFirstLaunch() {
        return launchType == 0;
    }


    /**
     * Example: an ACTION_MAIN intent with AdSplashActivity on top gives false, and one with an
     * empty stack gives true. A null action with zero activities gives true, and any other action
     * gives false.
     */
    public static boolean isLauncherIntent(Intent intent) {
        String action = null;
        if (intent != null) {
            action = intent.getAction();
        }
        int activityCount = ActivityStack.getInstance().getActivityCount();
        boolean started = false;
        if (!TextUtils.isEmpty(action) && TextUtils.equals(action, Intent.ACTION_MAIN)) {
            //Avoiding execute clip when AdSplashActivity is start.
            started = (activityCount <= 0
                    || !(ActivityStack.getInstance().getTopActivity() instanceof AdSplashActivity)
                    && !(ActivityStack.getInstance().getTopActivity() instanceof AdSplashForCpcActivity));
        } else {
            started = (TextUtils.isEmpty(action) && activityCount == 0);
        }

        return started;
    }


}
