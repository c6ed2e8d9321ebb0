/*
 * Tracks the activities tied to picture-in-picture through weak references in the shared static
 * list activityRefs, and answers support, permission and mode questions for the system
 * picture-in-picture feature. addActivity fills the list, and hasActivities, containsActivity and
 * isPipActive read it. The clear variants and restartAllActivities end by emptying it, and
 * removeActivity drops one entry. updatePipActions builds the three-button control bar that the
 * system shows over the small window. setupPipActivity hands an activity to postDelayedCheck,
 * whose one reusable runnable brings the page forward again every 500 ms until it fills the screen
 * width. Intent and permission paths end in postPipEvent, which sends an event on the default
 * EventBus.
 */
package com.baidu.haokan.app.hkvideoplayer.utils;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AppOpsManager;
import android.app.PendingIntent;
import android.app.PictureInPictureParams;
import android.app.RemoteAction;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.Icon;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.baidu.haokan.ActivityTracker;
import com.baidu.haokan.Application;
import com.baidu.haokan.app.activity.HomeActivity;
import com.baidu.haokan.app.context.TabParamBuilder;
import com.baidu.haokan.app.hkvideoplayer.HkBaseVideoView;
import com.baidu.haokan.app.hkvideoplayer.HkVideoView;
import com.baidu.haokan.app.hkvideoplayer.PlayerStateManager;
import com.baidu.haokan.app.hkvideoplayer.PlayerView;
import com.baidu.haokan.app.hkvideoplayer.ExtendedPlayerView;
import com.baidu.haokan.app.hkvideoplayer.state.FlagHolder;
import com.baidu.haokan.app.hkvideoplayer.small.SmallWindowConfigEntity;
import com.baidu.haokan.app.hkvideoplayer.small.SmallWindowHelper;
import com.baidu.haokan.app.hkvideoplayer.small.SmallWindowLogHelper;
import com.baidu.haokan.framework.manager.ScreenManager;
import com.baidu.haokan.framework.widget.MToast;
import com.lorvidor.elvetor.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class PictureInPictureUtils {
    /**
     * Activity that the delayed width check works on; the runnable reads it, and it is set to null
     * when the checks end.
     */
    public static WeakReference<Activity> currentActivityRef;
    /**
     * Restarts done by the delayed check so far; the runnable stops once this reaches 3.
     */
    public static int retryCount = 0;
    /**
     * Runnable that postDelayedCheck builds once and reuses; it is reset to null when a check
     * cycle ends, so the next call builds a fresh one.
     */
    public static Runnable pendingRunnable;
    /**
     * Task id that finishOtherTasks treats as the main task; only activities in other tasks are
     * finished.
     */
    public static int mainTaskId;
    public static boolean hasPendingFlag;
    /**
     * -1 is the value written back by removeActivity, the clear methods and restartAllActivities.
     */
    public static int lastIndex = -1;
    public static List<WeakReference<Activity>> activityRefs = new ArrayList<>();
    /**
     * Control type from the latest updatePipActions call that got past its guard.
     */
    public static int lastControlType = -1;
    public static boolean pipEnabled;
    public static boolean inPipMode;

    @TargetApi(26)
    public static boolean isPipNotAvailable(Activity activity) {
        // Short-circuit order keeps a null activity from reaching getPackageManager; the result is
        // also true when no tracked activity is still alive.
        return activity == null
                || Build.VERSION.SDK_INT < Build.VERSION_CODES.O
                || !activity.getPackageManager().hasSystemFeature(PackageManager.FEATURE_PICTURE_IN_PICTURE)
                || !hasActivities();
    }

    @TargetApi(26)
    public static boolean isPipSupported(Context context) {
        // The feature check goes through the application context, so any live Context works.
        return context != null
                && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                && context.getApplicationContext().getPackageManager().
                hasSystemFeature(PackageManager.FEATURE_PICTURE_IN_PICTURE);
    }

    @TargetApi(26)
    public static boolean isInPipMode(Context context) {
        // Contexts that are not an Activity never count as being in picture-in-picture.
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            // The SDK check comes first because isInPictureInPictureMode exists only from API 26.
            return Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                    && activity.getPackageManager().hasSystemFeature(PackageManager.FEATURE_PICTURE_IN_PICTURE)
                    && activity.isInPictureInPictureMode();
        }
        return false;
    }

    public static boolean isPipAppOpAllowed() {
        // Only MODE_ALLOWED counts; every other mode that checkOpNoThrow returns, such as ignored
        // or default, yields false.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                && ((AppOpsManager)Application.get().getSystemService(Context.APP_OPS_SERVICE)).checkOpNoThrow(
                AppOpsManager.OPSTR_PICTURE_IN_PICTURE,
                Application.get().getApplicationInfo().uid,
                Application.get().getPackageName()) == AppOpsManager.MODE_ALLOWED;
    }

    @TargetApi(26)
    public static void updatePipActions(Context context, HkVideoView videoPlayer, int drawable, String action, int type, int requestCode) {
        List<RemoteAction> actions = new ArrayList<>();
        if (context == null || videoPlayer == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.O || !isPipSupported(context)) {
            return;
        }
        PictureInPictureParams.Builder builder = new PictureInPictureParams.Builder();
        // Recorded only after the guard, so calls that return early leave the previous value.
        lastControlType = type;
        HkBaseVideoView.ControlCallback manager = videoPlayer.getControllerListener();
        // The bar always gets three entries: a previous slot, the caller's action and a next slot.
        // A placeholder icon fills a side slot when the controller cannot move that way or is
        // null.
        if (manager != null && manager.canGoPrev()) {
            actions.add(new RemoteAction(Icon.createWithResource(context, R.drawable.small_new_pip_pre),
                    context.getString(R.string.info), context.getString(R.string.info_description),
                    PendingIntent.getBroadcast(context, 3, new Intent("media_control")
                            .putExtra("control_type", 3), 0)));
        } else {
            // Request code 6 keeps this placeholder a different PendingIntent from the enabled
            // previous button (code 3), even though both send control_type 3.
            actions.add(new RemoteAction(Icon.createWithResource(context, R.drawable.small_new_pip_holder),
                    context.getString(R.string.info), context.getString(R.string.info_description),
                    PendingIntent.getBroadcast(context, 6, new Intent("media_control")
                            .putExtra("control_type", 3), 0)));
        }
        // With flags 0, a request code that matches an existing PendingIntent for the same action
        // returns that one with its old extras. The caller's requestCode must therefore differ
        // from 3, 4 and 6 for control_type to take effect.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, requestCode, new Intent("media_control")
                .putExtra("control_type", type), 0);
        Icon icon = Icon.createWithResource(context, drawable);
        actions.add(new RemoteAction(icon, action, action, pendingIntent));
        // Both branches use request code 4 and control_type 4, so they differ only in the icon.
        if (manager != null && manager.canGoNext()) {
            actions.add(new RemoteAction(Icon.createWithResource(context, R.drawable.small_new_pip_next),
                    context.getString(R.string.info), context.getString(R.string.info_description),
                    PendingIntent.getBroadcast(context, 4, new Intent("media_control")
                            .putExtra("control_type", 4), 0)));
        } else {
            actions.add(new RemoteAction(Icon.createWithResource(context, R.drawable.small_new_pip_holder),
                    context.getString(R.string.info), context.getString(R.string.info_description),
                    PendingIntent.getBroadcast(context, 4, new Intent("media_control")
                            .putExtra("control_type", 4), 0)));
        }
        builder.setActions(actions);
        // The params are applied only to an Activity; for other contexts the built list is
        // dropped.
        if (context instanceof Activity) {
            ((Activity) context).setPictureInPictureParams(builder.build());
        }
    }

    public static void addActivity(Activity activity) {
        if (activity != null) {
            // No duplicate check: adding the same activity twice gives two entries.
            activityRefs.add(new WeakReference<Activity>(activity));
        }
    }

    public static void removeActivity(Activity activity) {
        if (activity == null) {
            return;
        }
        int index = -1;
        // Entries are matched by hashCode. The loop does not stop, so the last match is removed,
        // and only that one entry goes per call.
        for (int i = 0; i < activityRefs.size(); i++) {
            if (activityRefs.get(i) != null) {
                Activity tmp = activityRefs.get(i).get();
                if (tmp != null && tmp.hashCode() == activity.hashCode()) {
                    index = i;
                }
            }
        }

        lastIndex = -1;
        if (index >= 0) {
            activityRefs.remove(index);
        }

    }

    public static void clear(Context context) {
        if (context == null) {
            return;
        }
        // The flag holder is turned off before any activity is touched.
        FlagHolder.getInstance().setEnabled(false);
        for (int i = 0; i < activityRefs.size(); i++) {
            if (activityRefs.get(i) != null) {
                Activity tmp = activityRefs.get(i).get();
                // The calling page is spared. A live HomeActivity is sent to the back with its
                // task, and any other live page is finished on API 26 and up.
                if (tmp != null && tmp.hashCode() != context.hashCode()) {
                    lastIndex = -1;
                    if (tmp instanceof HomeActivity) {
                        tmp.moveTaskToBack(false);
                    } else {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            tmp.finish();
                        }
                    }
                }
            }
        }
        // The whole list is emptied, including cleared references and the spared caller.
        activityRefs.clear();
        // The current player loses its picture-in-picture listener only when it is an
        // HkBaseVideoView.
        PlayerView player = PlayerStateManager.getInstance().getPlayer();
        if (player instanceof HkBaseVideoView) {
            ((HkBaseVideoView) player).clearPipListener();
        }
    }

    /**
     * Unlike clear(Context), no page is spared, other pages also leave the recents list through
     * finishAndRemoveTask, and the player listener is left alone.
     */
    public static void clear() {
        FlagHolder.getInstance().setEnabled(false);
        for (int i = 0; i < activityRefs.size(); i++) {
            if (activityRefs.get(i) != null) {
                Activity tmp = activityRefs.get(i).get();
                if (tmp != null) {
                    lastIndex = -1;
                    if (tmp instanceof HomeActivity) {
                        tmp.moveTaskToBack(false);
                    } else {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            tmp.finishAndRemoveTask();
                        }
                    }
                }
            }
        }
        activityRefs.clear();
    }

    public static boolean hasActivities() {
        boolean hasActivityRef = false;
        // Stops at the first live reference; a list holding only cleared references gives false.
        for (int i = 0; i < activityRefs.size(); i++) {
            if (activityRefs.get(i) != null && activityRefs.get(i).get() != null) {
                hasActivityRef = true;
                break;
            }
        }
        return hasActivityRef;
    }

    public static void showSmallWindowTip() {
        // The close-setting count still rises when no config is found and no toast is shown.
        if (SmallWindowHelper.shouldShowCloseSetTip()) {
            SmallWindowConfigEntity config = SmallWindowHelper.getAutoPlayConfig();
            if (config != null) {
                MToast.showToastMessage(config.getPipTip(), Toast.LENGTH_LONG);
            }
            SmallWindowHelper.increaseCloseSetTipCount();
        }
    }

    public static void reportPipBackClick(String from) {
        SmallWindowLogHelper.reportBackAppClick(from, "picture_in_picture");
    }

    public static void reportPipCloseClick(String from, int enterFrom) {
        SmallWindowLogHelper.reportCloseClick(from, enterFrom, "picture_in_picture");
    }

    public static void handlePermissionRationale(Context context, String requestPermission) {
        // Context must be an Activity on API 23 and up, since it is cast without a check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && ((Activity) context).shouldShowRequestPermissionRationale(requestPermission)) {
            postPipEvent(context);
        }
    }

    public static void postPipEvent(Context ctx) {
        // The event carries PIP_EVENT as its type and the given context as its object.
        EventBus.getDefault().post(new TabParamBuilder().setType(PIP_EVENT).setObj(ctx));
    }

    public static boolean isCurrentPlayer(ExtendedPlayerView player) {
        // Compares by reference with the player held by PlayerStateManager.
        return player != null && player == PlayerStateManager.getInstance().getPlayer();
    }

    public static void finishOtherTasks(Activity activity) {
        // Does nothing unless called from an activity in the main task.
        if (activity != null && activity.getTaskId() == mainTaskId) {
            // Every activity the app has created and that is still alive.
            List<Activity> activities = new java.util.ArrayList<>();
            // Live activities are gathered into a strong list first, so none can be collected
            // partway through the loop below.
            for (java.lang.ref.WeakReference<Activity> ref : ActivityTracker.createdActivities) {
                if (ref.get() != null) {
                    activities.add(ref.get());
                }
            }
            for (Activity act : activities) {
                // Activities in other tasks are finished with their tasks unless activityRefs
                // tracks them. The strict SDK check leaves API 26 itself out.
                if (act != null && act.getTaskId() != mainTaskId) {
                    if (!containsActivity(act)) {
                        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.O) {
                            act.finishAndRemoveTask();
                        }
                    }
                }
            }
        }
    }

    public static boolean containsActivity(Activity activity) {
        // An empty list returns false without looping.
        if (activityRefs == null || activityRefs.size() == 0) {
            return false;
        }
        for (int i = 0; i < activityRefs.size(); i++) {
            if (activityRefs.get(i) != null) {
                Activity tmp = activityRefs.get(i).get();
                // Compares by identity, unlike removeActivity, which compares hashCode.
                if (tmp != null && tmp == activity) {
                    return true;
                }
            }
        }
        return false;
    }

    public static boolean isHuawei(){
        // The manufacturer compare ignores case.
        if ("huawei".equalsIgnoreCase(Build.MANUFACTURER)){//是否为华为
            return true;
        }else {
            return false;
        }
    }

    public static boolean isMeizu16thPlus() {
        // Both compares are exact and case-sensitive, and the second one reads Build.BOARD.
        String MEIZU = "Meizu", MEIZU_16THPLUS = "16thPlus";
        String manufacturer = Build.MANUFACTURER;
        String model = Build.BOARD;
        return MEIZU.equals(manufacturer) && MEIZU_16THPLUS.equals(model);
    }

    public static void handleUri(String c) {
        if (TextUtils.isEmpty(c)) {
            return;
        }
        Uri uri = Uri.parse(c);
        String h = uri.getHost();
        String p = uri.getPath();
        if ("video".equals(h) && "/detail".equals(p)) {
            return;
        }
        // Only the first entry is checked; a cleared first reference gives null, which fails
        // instanceof.
        if (activityRefs.size() > 0 && activityRefs.get(0).get() instanceof HomeActivity) {
            restartAllActivities();
        }
    }

    public static void restartActivity(Activity activity) {
        Intent intent = new Intent(activity, activity.getClass());
        // REORDER_TO_FRONT brings an existing instance of the class in the task to the front
        // instead of stacking a new one.
        intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        activity.startActivity(intent);
    }

    public static void restartAllActivities() {
        FlagHolder.getInstance().setEnabled(false);
        // Every live tracked page is brought forward, then the list is emptied, so afterwards no
        // page counts as tracked.
        for (int i = 0; i < activityRefs.size(); i++) {
            if (activityRefs.get(i) != null) {
                Activity tmp = activityRefs.get(i).get();
                if (tmp != null) {
                    lastIndex = -1;
                    Intent intent = new Intent(tmp, tmp.getClass());
                    intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                    tmp.startActivity(intent);
                }
            }
        }
        activityRefs.clear();
    }

    public static void setupPipActivity(Activity activity) {
        if (activity == null) {
            return;
        }
        // The page is brought out of picture-in-picture before the window check.
        if (isInPipMode(activity)) {
            restartActivity(activity);
        }
        // Without a window no check is scheduled and currentActivityRef keeps its old value.
        if (activity.getWindow() == null) {
            return;
        }
        // Must be set before posting, because the runnable finds the activity only through this
        // field.
        currentActivityRef = new WeakReference<>(activity);
        postDelayedCheck(activity.getWindow().getDecorView());
    }

    public static void postDelayedCheck(View v) {
        if (pendingRunnable == null) {
            // Brings the activity to front again until its window fills the screen width, at most 3 retries.
            pendingRunnable = new Runnable() {
                @Override
                public void run() {
                    // With the field already null, the run returns and leaves every field as it
                    // is.
                    if (getCurrentActivityRef() != null) {
                        final Activity activity = (Activity) getCurrentActivityRef().get();
                        // A collected activity resets all three fields, so the next
                        // setupPipActivity starts clean.
                        if (activity == null) {
                            setRetryCount(0);
                            setCurrentActivityRef(null);
                            setPendingRunnable(null);
                            return;
                        }
                        View v = activity.getWindow().getDecorView();
                        // Example: screen width 1080 and decor width 540, not in
                        // picture-in-picture, retryCount 0. The page is restarted, the count
                        // becomes 1 and the check runs again in 500 ms. After the third restart
                        // the count is 3, and the else branch resets the state.
                        if (v.getWidth() != ScreenManager.get().getScreenWidth() && !isInPipMode(activity) && retryCount < 3) {
                            retryCount ++;
                            restartActivity(activity);
                            // Posts the shared field, which still holds this same runnable.
                            v.postDelayed(pendingRunnable, 500);
                        } else {
                            setRetryCount(0);
                            setCurrentActivityRef(null);
                            setPendingRunnable(null);
                        }

                    }
                }
            };
        }
        // Each call posts again, so two calls before the first run give two pending runs of the
        // one runnable.
        v.postDelayed(pendingRunnable, 500);
    }

    /**
     * Each setter returns the value it assigned.
     */
    public static WeakReference setCurrentActivityRef(WeakReference ref) {
        return currentActivityRef = ref;
    }

    public static int setRetryCount(int count) {
        return retryCount = count;
    }

    public static Runnable setPendingRunnable(Runnable runnable) {
        return pendingRunnable = runnable;
    }

    public static WeakReference getCurrentActivityRef() {
        return currentActivityRef;
    }

    public static int incrementRetryCount() {
        // Post-increment returns the old value: with retryCount 2 it returns 2 and leaves 3.
        return retryCount ++;
    }

    public static void handleIntent(Context context, Intent intent) {
        if (context != null && intent != null) {
            // The event goes out for an intent aimed at one of this app's own components, or for
            // any action intent whose type is not the APK MIME type.
            if (isPackageIntent(intent) || isActionIntent(intent)) {
                postPipEvent(context);
            }
        }
    }

    public static boolean isPackageIntent(Intent intent) {
        return intent.getComponent() != null && isOwnComponent(intent);
    }

    public static boolean isActionIntent(Intent intent) {
        // Example: an ACTION_VIEW intent with type application/vnd.android.package-archive gives
        // false.
        return intent.getAction() != null && !isApkIntent(intent);
    }

    public static boolean isApkIntent(Intent intent) {
        return APK_MIME_TYPE.equals(intent.getType());
    }

    public static boolean isOwnComponent(Intent intent) {
        String packageName = Application.get().getPackageName();
        // An empty package name or a missing component gives false.
        return intent.getComponent() != null && !TextUtils.isEmpty(packageName) && packageName.equals(intent.getComponent().getPackageName());
    }

    private static final String APK_MIME_TYPE = "application/vnd.android.package-archive";
    private static final int PIP_EVENT = 15094;
    public static  boolean isPipActive() {
        // True while any tracked page still lives or the player is in back-play mode.
        return hasActivities() || HkVideoView.isBackPlayMode();
    }



    /** The hash of the player that plays in picture-in-picture; 0 when none does. */
    public static int pipPlayerHash;
    /** Set when the user comes back to the app from picture-in-picture. */
    public static boolean backFromPip;
    /** Set while picture-in-picture is being left, so the pages do not react twice. */
    public static boolean pipClosing;
    /** Set while a page switches the video into picture-in-picture. */
    public static boolean pipSwitching;
    /** Set when the next network toast is to be skipped (the video goes on in picture-in-picture). */
    public static boolean skipNetworkToast;
    /** Whether the video may switch windows while in picture-in-picture. */
    public static boolean allowWindowSwitch;

    public static boolean hasPipPlayer() {
        // 0 is the "no player" value, so a player whose hash is 0 would read as absent.
        return pipPlayerHash != 0;
    }

    /** A page leaves its video playing only in picture-in-picture. */
    public static boolean isPauseOnLeaveEnabled(Activity activity) {
        // isInPipMode returns false for null, so a null activity gives true here and in
        // canResumeFromPip.
        return !isInPipMode(activity);
    }

    /** A page may resume its video when it is not shown in picture-in-picture. */
    public static boolean canResumeFromPip(Activity activity) {
        return !isInPipMode(activity);
    }

    /** After picture-in-picture, the page takes its orientation again when it still lives. */
    public static boolean shouldRestoreOrientation(Activity activity) {
        // The page must still be tracked in activityRefs, compared by identity.
        return activity != null && !activity.isFinishing() && containsActivity(activity);
    }

    /** The device can show picture-in-picture and the user allows it for this app. */
    public static boolean isPipPermissionGranted(Context context) {
        // Needs both the device feature and the app-op to be allowed.
        return isPipSupported(context) && isPipAppOpAllowed();
    }

    /** The in-app switch of picture-in-picture. */
    public static boolean isPipSwitchOn() {
        return pipEnabled;
    }

    /** Picture-in-picture is held back while a page is leaving it. */
    public static boolean isPipBlocked() {
        return pipClosing;
    }

    /** Marks that a video went into picture-in-picture. */
    public static void markPipOpened() {
        // Opening clears backFromPip, so a later return must set it again.
        inPipMode = true;
        backFromPip = false;
    }

    /**
     * Before the permission dialog: a page in picture-in-picture leaves it, so the dialog shows
     * in full size.
     */
    public static void prepareForPermissionRequest(Activity activity) {
        if (isInPipMode(activity)) {
            // Same restart as setupPipActivity, but no delayed width check follows.
            restartActivity(activity);
        }
    }

    /** Whether the video of this page is handed over to picture-in-picture (and must not stop). */
    public static boolean removeKey(Context context) {
        // True only when all three hold: an Activity context, picture-in-picture shown, and
        // pipPlayerHash not 0.
        return context instanceof Activity && isInPipMode(context) && hasPipPlayer();
    }
}
