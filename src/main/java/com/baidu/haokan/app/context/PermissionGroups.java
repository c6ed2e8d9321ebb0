/*
 * Groups Android permission strings for requests. The storage group also includes phone-state
 * access alongside external storage read and write.
 */
package com.baidu.haokan.app.context;

import android.Manifest;

public class PermissionGroups {

    public static String[] phoneStatePermissions = {Manifest.permission.READ_PHONE_STATE};

    public static String[] storagePermissions = {Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
}
