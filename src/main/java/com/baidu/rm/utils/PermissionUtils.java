/*
 * Groups Android runtime permissions into fixed sets, and offers checks and requests that all go
 * through one per-permission check. hasPermission wraps ContextCompat.checkSelfPermission and
 * counts a thrown RuntimeException as not granted. The set checks stop at the first missing
 * permission. Both requestPermissions overloads first filter the given array down to the ungranted
 * entries, and they ask the Activity or Fragment only when something remains. verifyPermissions
 * then reads the grantResults delivered to the callback for that request code.
 */
package com.baidu.rm.utils;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.List;

public class PermissionUtils {

    /** 打电话相关权限，位置权限  */
    public static final String[] PHONE_LOCATION_PERMISSIONS = {
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.ACCESS_COARSE_LOCATION
    };

    /** 打电话相关权限，位置权限，SDCard 相关权限  */
    public static final String[] PHONE_LOCATION_STORAGE_PERMISSIONS = {
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE
    };

    /** 照相机，麦克风，SDCard 全部权限  */
    public static final String[] CAMERA_AUDIO_STORAGE_PERMISSIONS = {
            Manifest.permission.CAMERA,
            Manifest.permission.RECORD_AUDIO,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE
    };

    /** 拍照所需权限：照相机，SDCard 写入（照片先写到 SDCard 的临时文件） */
    public static final String[] TAKE_PHOTO_PERMISSIONS = {
            Manifest.permission.CAMERA,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    /**
     * 检测是否拥有拍照所需的全部权限
     */
    public static boolean hasTakePhotoPermissions(Context context) {
        // Returns false at the first permission still missing. The camera and storage write
        // permissions must both be granted.
        for (String permission : TAKE_PHOTO_PERMISSIONS) {
            if (!hasPermission(context, permission)) {
                return false;
            }
        }
        return true;
    }

    /**
     * 检测是否有权限
     */
    public static boolean hasPermission(Context context, String permission) {
        boolean hasPermission = false;
        try {
            // Only PERMISSION_GRANTED counts as granted. PERMISSION_DENIED or any other value
            // leaves the flag false.
            if (ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED) {
                hasPermission = true;
            }
        } catch (RuntimeException e) {
            hasPermission = false;
        }
        return hasPermission;
    }
    /**
     * 检测是否拥有照相机，麦克风，SDCard 全部权限
     */
    public static boolean hasAllPermissions(Context context) {
        // Same early-exit check over all four camera, audio and storage permissions.
        for (String permission : CAMERA_AUDIO_STORAGE_PERMISSIONS) {
            if(!hasPermission(context, permission)) {
                return false;
            }
        }

        return true;
    }

    /**
     * 申请权限 Activity
     */
    public static void requestPermissions(Activity activity, String[] permissions, int requestCode) {
        List<String> requestPermissionList = new ArrayList<>();
        for (String permission : permissions) {
            // Already granted permissions are dropped, so the dialog lists only the missing ones.
            if (!hasPermission(activity, permission)) {
                requestPermissionList.add(permission);
            }
        }
        // When everything is already granted, no request is made, so no permission result callback
        // arrives. Callers must check first or handle that case themselves.
        if (requestPermissionList.size() > 0) {
            ActivityCompat.requestPermissions(activity, requestPermissionList.toArray(new String[requestPermissionList.size()]), requestCode);
        }
    }

    /**
     * 申请权限 Fragment
     */
    public static void requestPermissions(Fragment fragment, String[] permissions, int requestCode) {
        List<String> requestPermissionList = new ArrayList<>();
        for (String permission : permissions) {
            // Grant state is read through the fragment's context, but the request below is made
            // through the fragment itself.
            if (!hasPermission(fragment.getContext(), permission)) {
                requestPermissionList.add(permission);
            }
        }
        if (requestPermissionList.size() > 0) {
            // Fragment.requestPermissions sends the result to this fragment's
            // onRequestPermissionsResult, not only to its activity.
            fragment.requestPermissions(requestPermissionList.toArray(new String[requestPermissionList.size()]), requestCode);
        }
    }

    /**
     * 判断权限是否赋予完毕
     */
    public static boolean verifyPermissions(int[] grantResults) {
        // An empty array, which Android delivers when the request is interrupted, counts as not
        // granted.
        if (grantResults.length < 1) {
            return false;
        }

        for (int result : grantResults) {
            // One denied entry fails the whole request. For example, results of granted and denied
            // give false.
            if (result != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }

        return true;
    }

}
