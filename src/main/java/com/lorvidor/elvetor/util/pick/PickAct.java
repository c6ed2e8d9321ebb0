/*
 * Runs a camera or picker intent handed to it, optionally crops the picked image, and reports the
 * result as a local broadcast before finishing. handleIntent launches the wrapped intent with
 * request 101 for image capture and 102 for anything else. onActivityResult then resolves a file
 * path, may start a crop with request 103, and hands the outcome to sendResultBroadcast. That
 * method sends action act_cb with the path and result code, then finishes the activity. cachePath,
 * isClip and tempFile carry state from the launch through to the results.
 */
package com.lorvidor.elvetor.util.pick;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;

import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import java.io.File;

public class PickAct extends Activity {

    /**
     * The file the capture intent writes to, read from the wrapped intent's cache_path extra; for
     * request 101 an empty value counts as failure.
     */
    private String cachePath;
    /**
     * The crop output file is created lazily by getTempClipUri and kept on the activity so the 103
     * result checks the same file that was passed to the cropper.
     */
    private File tempFile;
    private boolean isClip = false;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // An exception while launching is reported as a cancelled result with an empty path, so a
        // listener still hears back.
        try {
            handleIntent(getIntent());
        } catch (Exception e) {
            e.printStackTrace();
            sendResultBroadcast(null, Activity.RESULT_CANCELED);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        handleIntent(intent);
    }

    private void handleIntent(Intent intent) {
        Intent overIntent = intent.getParcelableExtra("over_intent");
        // With no wrapped intent or no action there is nothing to launch, so the activity finishes
        // without sending any broadcast.
        if (overIntent == null || TextUtils.isEmpty(overIntent.getAction())) {
            finish();
            return;
        }
        isClip = intent.getBooleanExtra("is_clip", false);
        // Cropping is forced off above Android 10 (API 29), whatever is_clip says.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
            isClip = false;
        }
        cachePath = overIntent.getStringExtra("cache_path");
        startActivityForResult(overIntent, overIntent.getAction().equals(MediaStore.ACTION_IMAGE_CAPTURE) ? 101 : 102);
    }

    //裁切图片
    private void startCrop(Uri sourceUri) {
        Intent cropIntent = new Intent("com.android.camera.action.CROP");
        // From Android 7.0 the source is a content URI, so the crop app needs read and write
        // grants to open it.
        if (ImageFileProvider.isNougatOrLater()) {
            cropIntent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        }
        cropIntent.setDataAndType(sourceUri, "image/*");
        cropIntent.putExtra("crop", "true");
        cropIntent.putExtra("aspectX", 1);
        cropIntent.putExtra("aspectY", 1);
        // Asks for a 1:1 crop scaled to 750 by 750 pixels and saved as PNG.
        cropIntent.putExtra("outputX", 750);
        cropIntent.putExtra("outputY", 750);
        cropIntent.putExtra("scale", true);
        cropIntent.putExtra("scaleUpIfNeeded", true);
        // return-data is false, so the result is expected in the EXTRA_OUTPUT file rather than in
        // the result intent.
        cropIntent.putExtra("return-data", false);
        cropIntent.putExtra(MediaStore.EXTRA_OUTPUT, getTempClipUri());
        cropIntent.putExtra("outputFormat", Bitmap.CompressFormat.PNG.toString());
        cropIntent.putExtra("noFaceDetection", true); // no face detection
        startActivityForResult(cropIntent, 103);
    }

    private Uri getTempClipUri() {
        if (tempFile == null) {
            // Named after the current time in whole seconds, under the external cache directory.
            tempFile = new File(getExternalCacheDir() + File.separator + "tempClipCache_" + (System.currentTimeMillis() / 1000) + ".png");
        }
        return Uri.fromFile(tempFile);
    }

    /**
     * On Android 7.0 and later the authority is the package name plus ".ImageFileProvider", and a
     * provider must be registered under that authority or getUriForFile fails.
     */
    private Uri toShareableUri(File file) {
        return ImageFileProvider.isNougatOrLater()
                ? ImageFileProvider.getUriForFile(this, getPackageName() + ".ImageFileProvider", file)
                : Uri.fromFile(file);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any result other than OK is forwarded with its own result code and an empty path.
        if (resultCode == Activity.RESULT_OK) {
            if (101 == requestCode) {
                if (TextUtils.isEmpty(cachePath)) {
                    // have error
                    finishWithFile(null);
                } else {
                    if (isClip) {
                        startCrop(toShareableUri(new File(cachePath)));
                    } else {
                        finishWithFile(new File(cachePath));
                    }
                }
            } else if (102 == requestCode) {
                // A picker result with no data or no URI is reported as RESULT_OK with an empty
                // path.
                Uri uri = data == null ? null : data.getData();
                if (uri == null) {
                    finishWithFile(null);
                    return;
                }
                String path = getPathFromUri(this, uri);
                // Paths ending in .mp4 are rejected, as are paths that could not be resolved.
                if (!TextUtils.isEmpty(path) && !path.endsWith(".mp4")) {
                    if (isClip) {
                        startCrop(toShareableUri(new File(path)));
                    } else {
                        finishWithFile(new File(path));
                    }
                } else {
                    finishWithFile(null);
                }
            } else if (103 == requestCode) {
                // The crop succeeded only if the temp file now exists on disk.
                if (tempFile != null && tempFile.exists()) {
                    finishWithFile(tempFile);
                } else {
                    finishWithFile(null);
                }
            }
        } else {
            sendResultBroadcast(null, resultCode);
        }
    }

    /**
     * Reads the MediaStore DATA column from the first row. It returns null when the query gives no
     * cursor, returns no rows or throws, and the finally block closes the cursor in each case.
     */
    private String getPathFromUri(Context context, Uri uri) {
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(uri, null, null, null, null);
            if (cursor == null) {
                return null;
            }
            String path = null;
            if (cursor.moveToFirst()) {
                path = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
            }
            return path;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * A null file still reports RESULT_OK but with an empty cb_path; this is how failures after a
     * successful activity result are signalled.
     */
    private void finishWithFile(File outFile) {
        sendResultBroadcast(outFile, Activity.RESULT_OK);
    }

    private void sendResultBroadcast(File outFile, int resultCode) {
        Intent intent = new Intent("act_cb");
        intent.putExtra("cb_path", outFile == null ? "" : outFile.getAbsolutePath());
        intent.putExtra("result_code", resultCode);
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
        finish();
    }
}
