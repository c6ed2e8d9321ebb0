/*
 * Gates a set of live-streaming entry points on the Android version and tracks a plugin loading
 * dialog for them. Each start method calls unsupported() first: below API 21 it shows an
 * os_not_supported toast, otherwise it hands off to loadWalletPlugin. Separately,
 * showLoadingDialog launches NpsPluginLoadingDialogActivity, while onDialogShown and
 * onDialogDismiss keep the shared mDialogRef, mShown and mProgress in step. All callers share the
 * single instance from getInstance.
 */
package com.baidu.haokan.medialive;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;

import com.baidu.haokan.concurrent.ThreadManager;
import com.baidu.haokan.framework.widget.MToast;
import com.baidu.haokan.nps.NpsPluginLoadingDialogActivity;
import com.lorvidor.elvetor.R;

import java.lang.ref.WeakReference;
import java.util.Map;

public class HKLiveNPSPluginManager {
    /**
     * Progress pushed to the dialog by updateProgress; starts at 0 and nothing in this class
     * changes it.
     */
    public int mProgress;
    /**
     * Set by onDialogShown and cleared by onDialogDismiss; isShowLoadingDialog reports this flag,
     * not the weak reference, so it can stay true after the dialog activity has been collected.
     */
    public boolean mShown;
    /**
     * Held weakly so the long-lived singleton does not keep a finished activity alive.
     */
    public WeakReference<NpsPluginLoadingDialogActivity> mDialogRef;

    private HKLiveNPSPluginManager() {
        this.mProgress = 0;
    }

    /**
     * The JVM initializes HOLDER, and so creates the one instance, only on the first getInstance
     * call.
     */
    private static final class HOLDER {
        public static final HKLiveNPSPluginManager instance = new HKLiveNPSPluginManager();
    }

    public static HKLiveNPSPluginManager getInstance() {
        return HOLDER.instance;
    }

    public void clearResourceFile(Context context) {
        return;
    }

    public void startLiveMediaActivity(final Context context, final String appid, final String ext, final String type, final Uri data) {

        // On API levels below 21 the user gets a toast and nothing else happens; none of the
        // arguments are read on either branch.
        if (unsupported()) {
            MToast.showToastMessage(R.string.os_not_supported);
        } else {
            loadWalletPlugin();
        }
    }

    public void startLiveExpActivity(final Context context, final long roomId, final int exp) {

        if (unsupported()) {
            MToast.showToastMessage(R.string.os_not_supported);
        } else {
            loadWalletPlugin();
        }
    }

    public void startLiveShowActivity(final Context context, final String roomId) {
        if (unsupported()) {
            MToast.showToastMessage(R.string.os_not_supported);
        } else {
            loadWalletPlugin();
        }
    }

    public void startRealAuthActivity(final Context context, final String callbackUri, final String statExt) {
        if (unsupported()) {
            MToast.showToastMessage(R.string.os_not_supported);
        } else {
            loadWalletPlugin();
        }
    }

    public void startPatronageActivity(Context context) {
        if (unsupported()) {
            MToast.showToastMessage(R.string.os_not_supported);
        } else {
            loadWalletPlugin();
        }
    }

    public void startPayActivity(Context context, String ext) {
        if (unsupported()) {
            MToast.showToastMessage(R.string.os_not_supported);
        } else {
            loadWalletPlugin();
        }
    }

    public void startPatronsActivity(Context context, String ext) {
        if (unsupported()) {
            MToast.showToastMessage(R.string.os_not_supported);
        } else {
            loadWalletPlugin();
        }
    }

    public void startAdminListActivity(Context context) {
        if (unsupported()) {
            MToast.showToastMessage(R.string.os_not_supported);
        } else {
            loadWalletPlugin();
        }
    }

    public void startFansListActivity(Context context, String ext1, int ext2) {
        if (unsupported()) {
            MToast.showToastMessage(R.string.os_not_supported);
        } else {
            loadWalletPlugin();
        }
    }

    public void startShowMasterActivity(Context context, String ext) {
        if (unsupported()) {
            MToast.showToastMessage(R.string.os_not_supported);
        } else {
            loadWalletPlugin();
        }
    }

    public void startBjhMasterActivity(Application app, String clientInfo, Uri data) {
        if (unsupported()) {
            MToast.showToastMessage(R.string.os_not_supported);
        } else {
            loadWalletPlugin();
        }
    }

    public void startGuardianListActivity(Context context, String ext1, String ext2) {
        if (unsupported()) {
            MToast.showToastMessage(R.string.os_not_supported);
        } else {
            loadWalletPlugin();
        }
    }

    public void startForbiddenListActivity(Context context) {
        if (unsupported()) {
            MToast.showToastMessage(R.string.os_not_supported);
        } else {
            loadWalletPlugin();
        }
    }

    /**
     * Unlike the start methods, an unsupported OS makes this return silently, with no toast.
     */
    public void dispatchHostEvent(Context context, final String eventType, Map<String, Object> parameters) {
        if (unsupported()) {
            return;
        }
        loadWalletPlugin();
    }

    private void loadWalletPlugin() {
        ThreadManager.getInstance().run(new Runnable() {
            @Override
            public void run() {
            }
        });

    }

    public long getLiveResourceFileSize(Context context) {
        long[] size = new long[]{0};
        return size[0];
    }

    /**
     * Only a dialog already registered through onDialogShown and still reachable blocks a launch,
     * so two quick calls before registration each start an activity.
     */
    public void showLoadingDialog(Context context) {
        if (getDialog() != null) {
            return;
        }
        long startTime = System.currentTimeMillis();
        Intent intent = new Intent(context, NpsPluginLoadingDialogActivity.class);
        intent.putExtra("dialogId", startTime);
        intent.putExtra("source_from", "mixLive");
        // Starting an activity from a non-Activity context such as the application context needs
        // FLAG_ACTIVITY_NEW_TASK, or startActivity throws.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public void updateProgress(NpsPluginLoadingDialogActivity activity) {
        if (activity != null) {
            activity.setRoundProgress(mProgress);
        }
    }

    private void closeLoadingDialog() {
        NpsPluginLoadingDialogActivity activity = getDialog();
        if (activity != null) {
            activity.finish();
            mDialogRef = null;
            mShown = false;
        }
    }

    public void onDialogDismiss() {
        mDialogRef = null;
        mShown = false;
    }

    /**
     * Registering makes the dialog visible to showLoadingDialog's duplicate check, and the
     * immediate update hands it the current progress.
     */
    public void onDialogShown(NpsPluginLoadingDialogActivity dialog) {
        mDialogRef = new WeakReference<>(dialog);
        mShown = true;
        updateProgress(dialog);
    }

    public boolean isShowLoadingDialog() {
        return mShown;
    }

    /**
     * Null both when nothing was registered and when the activity has been garbage collected.
     */
    private NpsPluginLoadingDialogActivity getDialog() {
        if (mDialogRef != null) {
            return mDialogRef.get();
        }
        return null;
    }

    /**
     * LOLLIPOP is API level 21, so 21 and above count as supported.
     */
    public boolean unsupported() {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP;
    }

}
