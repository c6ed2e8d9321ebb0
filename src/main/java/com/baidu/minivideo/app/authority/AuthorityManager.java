/*
 * Keeps three permission flags (camera, microphone, storage) that refreshPermissions fills in, and
 * a static callback list shared by all instances. UgcAuthorityActivity creates an instance,
 * refreshes it before each decision and reads the getters and has* checks. When the activity
 * closes it calls dispatchResult, which notifies every waiting ActionCallback once. Callers
 * register with addCallback before that happens.
 */
package com.baidu.minivideo.app.authority;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.Log;

import androidx.core.content.ContextCompat;

import com.baidu.haokan.Application;
import com.baidu.minivideo.app.ActionCallback;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class AuthorityManager {
    public static boolean isDebug;

    public static final String[] PERMISSIONS = new String[] {
            Manifest.permission.CAMERA,
            Manifest.permission.RECORD_AUDIO,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    /**
     * Each flag starts false and only refreshPermissions changes it, so the getters and has*
     * checks report false until that method has run.
     */
    public boolean cameraGranted = false;
    public boolean audioGranted = false;
    public boolean albumGranted = false;

    /**
     * Shared across instances and threads. addCallback creates it lazily under the class lock, so
     * it stays null until the first registration.
     */
    public static List<ActionCallback> callbacks;

    public boolean getCameraGranted() {
        return cameraGranted;
    }

    public boolean getAudioGranted() {
        return audioGranted;
    }

    public boolean getAlbumGranted() {
        return albumGranted;
    }

    public static void addCallback(ActionCallback callback) {
        synchronized (AuthorityManager.class) {
            if (callbacks == null) {
                callbacks = new CopyOnWriteArrayList<>();
            }

            callbacks.add(callback);
        }
    }

    /**
     * Each registered callback gets exactly one onSuccess or onFailure, and then the list is
     * cleared. A later dispatch reaches only callbacks added after this one, and a dispatch before
     * any registration does nothing.
     */
    public static void dispatchResult(boolean success) {
        synchronized (AuthorityManager.class) {
            if (callbacks == null) {
                return;
            }

            for (ActionCallback callback : callbacks) {
                if (success) {
                    callback.onSuccess();
                } else {
                    callback.onFailure();
                }
            }
            callbacks.clear();
        }
    }

    public void refreshPermissions() {
        // Below Android M there are no runtime grants to query. Camera and microphone are tested
        // by really opening the hardware, and storage is taken as granted.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            cameraGranted = RomPermissionUtils.checkCameraPermission();
            audioGranted = RomPermissionUtils.checkAudioRecordPermission();
            albumGranted = true;
        } else {
            cameraGranted = ContextCompat.checkSelfPermission(Application.get(), Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED;
            audioGranted = ContextCompat.checkSelfPermission(Application.get(), Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED;
            albumGranted = ContextCompat.checkSelfPermission(Application.get(), Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;

            // On the ROM types in RomPermissionUtils.specialRoms, a framework "granted" is
            // confirmed by a hardware probe. The probe runs only when the flag is already true, so
            // it can turn true into false but never false into true.
            if (audioGranted && RomPermissionUtils.isSpecialRom()) {
                audioGranted = RomPermissionUtils.checkAudioRecordPermission();
            }
            if (cameraGranted && RomPermissionUtils.isSpecialRom()) {
                cameraGranted = RomPermissionUtils.checkCameraPermission();
            }
        }
    }

    public boolean hasCameraAndAudio() {
        return cameraGranted && audioGranted;
    }

    public boolean hasAllPermissions() {
        return cameraGranted && audioGranted && albumGranted;
    }

    /**
     * Writes under the "authority_log" tag only while isDebug is set; otherwise the message is
     * dropped.
     */
    public static void log(String msg) {
        if (isDebug) {
            Log.d("authority_log", msg);
        }
    }
}
