package com.baidu.minivideo.plugin.capture.publish;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;

import com.baidu.haokan.app.context.ApiConstant;
import com.baidu.haokan.external.kpi.download.HttpHelper2;
import com.baidu.haokan.framework.widget.MToast;
import com.baidu.haokan.scheme.builder.SchemeBuilder;
import com.lorvidor.elvetor.R;

import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONObject;

/**
 * The face (liveness) check that publishing asks of an author. The face check itself runs through
 * the passCheckUserFace scheme (FaceVerifyScheme), whose outcome HomeActivity receives as a
 * UgcMessageEvents: 7 passed (its result goes to the server here), 8 failed (offer a retry),
 * 10 the server asks for the check (ask the author).
 */
public class PublishAliveManager {

    /** The creator API that records a passed face check (answer: {api: {status, data}}). */
    public static final String API_ALIVE_AUTH = "bjh/aliveauth";

    public static final String SCHEME_FACE_CHECK = "baidulazymelon://action/passCheckUserFace";

    private static final PublishAliveManager INSTANCE = new PublishAliveManager();

    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private boolean notifying;

    public static PublishAliveManager getInstance() {
        return INSTANCE;
    }

    /**
     * Sends the passed face check's result (callBackKey, authSid, tpl) to the server, once at a
     * time, and tells the author whether the server took it.
     */
    public void notifyServerAlive(JSONObject result) {
        if (result == null || notifying) {
            return;
        }
        notifying = true;
        final HashMap<String, String> params = new HashMap<>();
        Iterator<String> keys = result.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            params.put(key, result.optString(key));
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                boolean passed = false;
                try {
                    JSONObject response = HttpHelper2.postRequest(ApiConstant.getCreatorBase(), API_ALIVE_AUTH, params, null);
                    JSONObject answer = response == null ? null : response.optJSONObject(API_ALIVE_AUTH);
                    passed = answer != null && answer.optInt("status", -1) == 0;
                } catch (Exception e) {
                    passed = false;
                }
                final boolean ok = passed;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        notifying = false;
                        MToast.showToastMessage(ok ? R.string.publish_alive_auth_passed : R.string.publish_alive_auth_failed);
                    }
                });
            }
        }, "publish-alive-auth").start();
    }

    /** The face check failed: offer to run it again. */
    public void showRetryAliveAuthDialog(Activity activity) {
        showFaceCheckDialog(activity, R.string.publish_alive_auth_retry_message, R.string.publish_alive_auth_retry);
    }

    /** Publishing needs a face check: ask the author to run it. */
    public void showAskAliveAuthDialog(Activity activity) {
        showFaceCheckDialog(activity, R.string.publish_alive_auth_ask_message, R.string.publish_alive_auth_start);
    }

    private void showFaceCheckDialog(final Activity activity, int messageRes, int positiveRes) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        new AlertDialog.Builder(activity)
                .setMessage(messageRes)
                .setPositiveButton(positiveRes, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        new SchemeBuilder(SCHEME_FACE_CHECK).handle(activity);
                    }
                })
                .setNegativeButton(R.string.publish_alive_auth_cancel, null)
                .show();
    }
}
