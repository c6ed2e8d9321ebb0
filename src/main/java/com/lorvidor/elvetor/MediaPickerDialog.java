package com.lorvidor.elvetor;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Picks a picture for a scene (e.g. the user's avatar): request code 3001 takes it with the camera,
 * any other picks it from the gallery. The result, copied into the app's cache, goes to the
 * listener as a file.
 */
public class MediaPickerDialog {
    public static final int REQUEST_CAMERA = 3001;

    public interface PickListener {
        void onPicturePicked(File file);
    }

    /** Sets up one pick. */
    public static class Builder {
        private final Context context;
        private String scene = "";
        private int requestCode;
        private PickListener listener;

        Builder(Context context) {
            this.context = context;
        }

        public Builder setScene(String scene) {
            this.scene = scene;
            return this;
        }

        public Builder setRequestCode(int requestCode) {
            this.requestCode = requestCode;
            return this;
        }

        public Builder setListener(PickListener listener) {
            this.listener = listener;
            return this;
        }

        public MediaPickerDialog build() {
            return new MediaPickerDialog(context, scene, requestCode, listener);
        }
    }

    private final Context context;
    private final String scene;
    private final int requestCode;
    private final PickListener listener;

    private MediaPickerDialog(Context context, String scene, int requestCode, PickListener listener) {
        this.context = context;
        this.scene = scene;
        this.requestCode = requestCode;
        this.listener = listener;
    }

    public static Builder newBuilder(Context context) {
        return new Builder(context);
    }

    /** Starts the camera or the gallery; its answer comes back to the activity's onActivityResult. */
    public MediaPickerDialog create() {
        Intent intent = requestCode == REQUEST_CAMERA
                ? new Intent(MediaStore.ACTION_IMAGE_CAPTURE)
                : new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI).setType("image/*");
        if (context instanceof Activity) {
            try {
                ((Activity) context).startActivityForResult(intent, requestCode);
            } catch (RuntimeException ignored) {
                // No camera or gallery app.
            }
        }
        return this;
    }

    /** Takes the picture out of the answer to this pick, if it is one, and hands it on. */
    public void handleResult(int code, int resultCode, Intent data) {
        if (code != requestCode || resultCode != Activity.RESULT_OK || data == null || listener == null) {
            return;
        }
        File file = new File(context.getCacheDir(), scene + "_" + System.currentTimeMillis() + ".jpg");
        try {
            if (code == REQUEST_CAMERA) {
                Object extra = data.getExtras() == null ? null : data.getExtras().get("data");
                if (!(extra instanceof Bitmap)) {
                    return;
                }
                try (OutputStream out = new FileOutputStream(file)) {
                    ((Bitmap) extra).compress(Bitmap.CompressFormat.JPEG, 90, out);
                }
            } else {
                Uri uri = data.getData();
                if (uri == null) {
                    return;
                }
                try (InputStream in = context.getContentResolver().openInputStream(uri);
                     OutputStream out = new FileOutputStream(file)) {
                    if (in == null) {
                        return;
                    }
                    byte[] buffer = new byte[8192];
                    int read;
                    while ((read = in.read(buffer)) != -1) {
                        out.write(buffer, 0, read);
                    }
                }
            }
        } catch (Exception e) {
            return;
        }
        listener.onPicturePicked(file);
    }
}
