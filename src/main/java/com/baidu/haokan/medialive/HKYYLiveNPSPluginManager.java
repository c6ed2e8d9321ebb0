/*
 * Puts an Android version gate in front of the library's YYLiveNPSPluginManager: below API 21 the
 * three start methods show an os_not_supported toast instead of delegating. It also launches and
 * tracks NpsPluginLoadingDialogActivity, tagging the launch "yyLive". onDialogShown stores a weak
 * reference and pushes mProgress, onDialogDismiss clears both, and showLoadingDialog skips
 * launching while a registered dialog is still reachable.
 */
package com.baidu.haokan.medialive;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.baidu.haokan.framework.widget.MToast;
import com.baidu.haokan.nps.NpsPluginLoadingDialogActivity;
import com.baidu.searchbox.live.nps.yy.YYLiveNPSPluginManager;
import com.lorvidor.elvetor.R;

import java.lang.ref.WeakReference;
import java.util.Map;

public class HKYYLiveNPSPluginManager {
    public int mProgress;
    /**
     * Can remain true after the weakly held dialog is collected, because only onDialogDismiss
     * clears it.
     */
    public boolean mShown;
    public WeakReference<NpsPluginLoadingDialogActivity> mDialogRef;

    private HKYYLiveNPSPluginManager() {
        this.mProgress = 0;
    }

    private static final class HOLDER {
        public static final HKYYLiveNPSPluginManager instance = new HKYYLiveNPSPluginManager();
    }

    public static HKYYLiveNPSPluginManager getInstance() {
        return HOLDER.instance;
    }

    public void clearResourceFile(Context context) {
    }

    public void startYYLiveActivity(Context context, String videoId) {
        if (unsupported()) {
            MToast.showToastMessage(R.string.os_not_supported);
        } else {
            // Context and videoId go to the library manager unchanged.
            YYLiveNPSPluginManager.getInstance().startYYLiveActivity(context,videoId);
        }
    }

    public void startYYLiveCustomerServiceActivity(Context context,String extra) {
        if (unsupported()) {
            MToast.showToastMessage(R.string.os_not_supported);
        } else {
            YYLiveNPSPluginManager.getInstance().startYYCustomerServiceActivity(context,extra);
        }
    }

    public void startYYLiveFeedbackActivity(Context context,String extra) {
        if (unsupported()) {
            MToast.showToastMessage(R.string.os_not_supported);
        } else {
            YYLiveNPSPluginManager.getInstance().startYYFeedbackActivity(context,extra);
        }
    }

    public void dispatchHostEvent(Context context, final String eventType, Map<String, Object> parameters) {
        if (unsupported()) {
            return;
        }
    }

    public long getLiveResourceFileSize(Context context) {
        long[] size = new long[]{0};
        return size[0];
    }

    public void showLoadingDialog(Context context) {
        // A dialog launched but not yet passed to onDialogShown does not block another launch.
        if (getDialog() != null) {
            return;
        }
        long startTime = System.currentTimeMillis();
        Intent intent = new Intent(context, NpsPluginLoadingDialogActivity.class);
        // The launch time in milliseconds serves as the dialog id.
        intent.putExtra("dialogId", startTime);
        intent.putExtra("source_from", "yyLive");
        // A non-Activity context has no task of its own, so startActivity would throw without
        // FLAG_ACTIVITY_NEW_TASK.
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

    /**
     * Clears both fields unconditionally, so calling it twice or before onDialogShown has no
     * further effect.
     */
    public void onDialogDismiss() {
        mDialogRef = null;
        mShown = false;
    }

    public void onDialogShown(NpsPluginLoadingDialogActivity dialog) {
        mDialogRef = new WeakReference<>(dialog);
        mShown = true;
        updateProgress(dialog);
    }

    public boolean isShowLoadingDialog() {
        return mShown;
    }

    /**
     * Returns null when nothing is registered or the activity has been collected.
     */
    private NpsPluginLoadingDialogActivity getDialog() {
        if (mDialogRef != null) {
            return mDialogRef.get();
        }
        return null;
    }

    public boolean unsupported() {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP;
    }
}
