/*
 * Starts the go-live flow from one shared instance: it reports the start to the listener, asks
 * LivePermission for camera and microphone, then opens the go-live page on grant or reports an
 * error on refusal. Listener calls come in pairs: onStart then onPushStart before the request,
 * onFinish after the page opens, and onError then onPushFail on refusal; onPushStop is never
 * called here.
 */
package com.zalretor.live.utils.push;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;

import com.zalretor.live.utils.LivePermission;

/**
 * Starts going live: asks for the camera and microphone, then opens the go-live page. The
 * listener hears the start, then the finish (page opened) or the error (permission refused).
 */
public final class PushStreamManager {
    /**
     * The page is named by a string, so renaming that class is not caught at build time, and
     * startActivity then throws ActivityNotFoundException.
     */
    static final String START_PAGE = "com.zalretor.live.business.pushstream.activity.LiveStartActivity";

    private static final PushStreamManager INSTANCE = new PushStreamManager();

    public interface PushStreamListener {
        default void onStart() {
        }

        default void onFinish() {
        }

        default void onError() {
        }

        default void onPushStart() {
        }

        default void onPushFail() {
        }

        default void onPushStop() {
        }
    }

    private PushStreamManager() {
    }

    public static PushStreamManager getInstance() {
        return INSTANCE;
    }

    public void startPushStream(final Activity activity, final PushStreamListener listener) {
        // A null or finishing activity ends the call silently; the listener hears nothing, not
        // even onStart.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        // listener is used without a null check, so callers must pass one.
        listener.onStart();
        listener.onPushStart();
        new LivePermission().requestPermissions(activity,
                () -> {
                    Intent intent = new Intent();
                    intent.setClassName(activity, START_PAGE);
                    // The go-live page always receives empty push url, description and location
                    // extras from here.
                    intent.putExtra("pushStreamUrl", "");
                    intent.putExtra("describ", "");
                    intent.putExtra("location", "");
                    activity.startActivity(intent);
                    listener.onFinish();
                },
                () -> {
                    listener.onError();
                    listener.onPushFail();
                },
                LivePermission.PERMISSION_POP_ENUM.initial_open.toString(), "开播需要权限",
                "开播需要使用相机和麦克风", true,
                new String[]{Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO});
    }
}
