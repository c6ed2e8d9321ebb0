/*
 * ImagePicker builds the launch intent for one source and hands it, with the clip flag, to
 * PickAct. A one-shot local receiver, registered just before launch, turns PickAct's answer into
 * one of three codes for the callbacks. The camera takes priority over the gallery, and the media
 * store picker is used when neither is set. Each start call registers its own receiver.
 */
package com.lorvidor.elvetor.util.pick;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import java.io.File;

/**
 * Opens the camera, the album or the gallery through PickAct and hands the picked file to one
 * callback. PickAct answers with a local "act_cb" broadcast ("cb_path", "result_code").
 */
public class ImagePicker {
    public static final int PICK_CANCELED = 0;
    public static final int PICK_FAILED = -1;
    public static final int PICK_OK = 1;

    /**
     * These aliases equal PICK_CANCELED and PICK_FAILED, so either name compares equal to the
     * delivered code.
     */
    public static final int CODE_CANCEL = PICK_CANCELED;
    public static final int CODE_FAIL = PICK_FAILED;
    public static final int CANCEL_CODE = PICK_CANCELED;
    public static final int ERROR_CODE = PICK_FAILED;

    private final Context context;
    private boolean camera;
    private boolean album;
    private boolean gallery;
    private boolean clip;
    private PickCallback pickCallback;
    private OnImagePickComplete completeCallback;

    private ImagePicker(Context context) {
        this.context = context;
    }

    public static ImagePicker with(Context context) {
        return new ImagePicker(context);
    }

    public void setCamera(boolean camera) {
        this.camera = camera;
    }

    public void setAlbum(boolean album) {
        this.album = album;
    }

    public void setGallery(boolean gallery) {
        this.gallery = gallery;
    }

    public void setClip(boolean clip) {
        this.clip = clip;
    }

    public ImagePicker setCallback(PickCallback callback) {
        this.pickCallback = callback;
        return this;
    }

    public ImagePicker setCallback(OnImagePickComplete callback) {
        this.completeCallback = callback;
        return this;
    }

    public void pick() {
        start();
    }

    public void start() {
        if (context == null) {
            // With no context nothing can be launched, so the callbacks hear PICK_FAILED at once
            // and nothing is registered.
            deliver(PICK_FAILED, null);
            return;
        }
        Intent over;
        if (camera) {
            // Photos go to the external cache dir when there is one, else the internal cache; the
            // millisecond timestamp gives each capture a new file name.
            File dir = context.getExternalCacheDir() != null ? context.getExternalCacheDir() : context.getCacheDir();
            File out = new File(dir, "pick_" + System.currentTimeMillis() + ".jpg");
            over = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            Uri uri = ImageFileProvider.isNougatOrLater()
                    ? ImageFileProvider.getUriForFile(context, context.getPackageName() + ".ImageFileProvider", out)
                    : Uri.fromFile(out);
            over.putExtra(MediaStore.EXTRA_OUTPUT, uri);
            over.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            over.putExtra("cache_path", out.getAbsolutePath());
        } else if (gallery) {
            over = new Intent(Intent.ACTION_GET_CONTENT);
            over.setType("image/*");
        } else {
            over = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        }
        final LocalBroadcastManager manager = LocalBroadcastManager.getInstance(context);
        // Registered before launch, so the answer cannot arrive before anyone listens. The
        // receiver unregisters on its first broadcast, so it handles only one "act_cb".
        manager.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                manager.unregisterReceiver(this);
                String path = intent.getStringExtra("cb_path");
                // A missing result code counts as canceled.
                int result = intent.getIntExtra("result_code", Activity.RESULT_CANCELED);
                // Result other than RESULT_OK gives PICK_CANCELED; OK with an empty or nonexistent
                // path gives PICK_FAILED; otherwise PICK_OK with that file.
                if (result != Activity.RESULT_OK) {
                    deliver(PICK_CANCELED, null);
                } else if (TextUtils.isEmpty(path) || !new File(path).exists()) {
                    deliver(PICK_FAILED, null);
                } else {
                    deliver(PICK_OK, new File(path));
                }
            }
        }, new IntentFilter("act_cb"));
        Intent intent = new Intent(context, PickAct.class);
        intent.putExtra("over_intent", over);
        intent.putExtra("is_clip", clip);
        // An activity started from a non-activity context, such as the application, needs
        // FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * Either callback may be null. When both are set, each hears the same code and file, the
     * PickCallback first.
     */
    private void deliver(int code, File file) {
        if (pickCallback != null) {
            pickCallback.onPick(code, file);
        }
        if (completeCallback != null) {
            completeCallback.onImagePickComplete(code, file);
        }
    }

    public interface PickCallback {
        void onPick(int pickType, File file);
    }

    public interface OnImagePickComplete {
        void onImagePickComplete(int requestCode, File file);
    }
}
