/*
 * Asks for Android runtime permissions through AndPermission, skipping any already held, and
 * reports each outcome as a LogEntry through LogDispatcher. requestPermissions builds a
 * PermissionSet of the missing permissions. A system denial leads to showPopup, which logs
 * per-permission results and, for a FragmentActivity, opens a PermissionDialog whose events call
 * the caller's grant or deny callbacks. logPermission maps each permission string to a
 * SYSTEM_PERMISSION_SOURCE_ENUM name, writeLog sends the entry, and getDescribeRes picks the
 * explanatory string shown for each item.
 */
package com.zalretor.live.utils;

import android.Manifest;
import android.content.Context;

import androidx.fragment.app.FragmentActivity;

import com.lorvidor.elvetor.log.LogDispatcher;
import com.lorvidor.elvetor.log.LogEntry;
import com.lorvidor.elvetor.log.LogEvent2;
import com.zalretor.live.R;
import com.zalretor.permission.PermissionDialog;
import com.zalretor.permission.PermissionItem;
import com.zalretor.permission.PermissionListener;
import com.zalretor.permission.PermissionSet;
import com.yanzhenjie.permission.AndPermission;

import java.util.ArrayList;
import java.util.List;

public class LivePermission {

    public enum PERMISSION_POP_ENUM {
        initial_open,//获取阶段
        open_album,//相册调用
        take_photo,//拍照调用
        ugc_file_flow,//UGC视频调用
        video_down_flow,//视频下载（存储）调用
        ugc_camera_flow,//UGC录制调用
        feed_audio_comment,//audio评论录制调用
        h5_pic_option,//H5拍照调用
        call_phone//调用电话
    }

    /**
     * Constant names, via toString(), become the detail field of a log entry in logPermission;
     * READ_PHONE_STATE maps to sms.
     */
    public enum SYSTEM_PERMISSION_SOURCE_ENUM {
        storage, sms, camera, audio_record, location
    }

    /**
     * Returns with no callback when context or permissions is null. title, describe and
     * describeTag are used only if the system denies something and the popup path runs.
     */
    public void requestPermissions(Context context, LivePermission.GrantCallback grantCallback, LivePermission.DenyCallback denyCallback, String source, String title, String describe, boolean describeTag, String[] permissions) {
        if (context == null || permissions == null) {
            return;
        }
        try {
            ArrayList<PermissionItem> list = new ArrayList<>();
            for (String permission : permissions) {
                // Example: for CAMERA and RECORD_AUDIO with only CAMERA held, list gets one item
                // for RECORD_AUDIO with the audio description string; with both held, list stays
                // empty and grantCallback runs at once without a system request.
                if (!AndPermission.hasPermissions(context, permission)) {
                    list.add(new PermissionItem(permission, getDescribeRes(permission)));
                }
            }

            if (list.size() <= 0) {
                if (grantCallback != null) {
                    grantCallback.onGranted();
                }
                return;
            }

            PermissionSet permissionEntity = new PermissionSet();
            permissionEntity.setItems(list);
            // The onDenied lambda shows the explanatory popup, and the onGranted one reports the
            // granted list. start() issues the request.
            AndPermission.with(context)
                    .runtime()
                    .permission(permissionEntity.getPermissions())
                    .onDenied((List<String> permissions_) -> showPopup(permissionEntity, source, context, title, describe, grantCallback, denyCallback, describeTag, permissions_))
                    .onGranted((List<String> granted) -> {
                        // A system grant logs each permission with result 0, while a grant through
                        // the dialog's onGuarantee logs 1, so the two paths can be told apart.
                        notifyGranted(grantCallback, source, granted);
                    }).start();
        } catch (Exception e) {
            // Any exception while building or starting the request is only printed; no callback
            // reports it.
            e.printStackTrace();
        }
    }

    private void showPopup(PermissionSet permissionEntity, String source, Context context, String title, String describe, GrantCallback grantCallback, DenyCallback denyCallback, boolean describeTag, List<String> permissions_) {
        // Logs the denied permissions before any dialog appears. The "permission_pop_show" event
        // at the end is written even when context is not a FragmentActivity and no dialog opens.
        reportResults(permissions_, permissionEntity, source);
        if (context instanceof FragmentActivity) {
            PermissionDialog.with((FragmentActivity) context).setTitle(title).setDescribe(describe).setItems(permissionEntity.getItems()).show(new PermissionListener() {
                @Override
                public void onGuarantee(List<String> permissions) {
                    if (grantCallback != null) {
                        grantCallback.onGranted();
                    }
                    for (String permission : permissions) {
                        logPermission("system_permission_accpet", source, permission, 1);
                    }
                }

                @Override
                public void onDeny(List<String> deniedList) {
                    if (denyCallback != null) {
                        denyCallback.onDenied();
                    }
                    // Calls the deny callback first, then logs the set again with the dialog's
                    // denied list.
                    reportResults(deniedList, permissionEntity, source);
                }

                @Override
                public void onOpen() {
                    // Dialog-level events carry an empty detail and result -1, since they concern
                    // the popup rather than one permission.
                    writeLog("permission_pop_enable", source, "", -1);
                }

                @Override
                public void onCancel() {
                    if (denyCallback != null) {
                        denyCallback.onDenied();
                    }
                    writeLog("permission_pop_close", source, "", -1);
                }

                @Override
                public void onFinish() {
                    // The grant callback runs here only when describeTag is true.
                    if (describeTag && grantCallback != null) {
                        grantCallback.onGranted();
                    }
                }
            });
        }
        writeLog("permission_pop_show", source, "", -1);
    }

    private void notifyGranted(GrantCallback grantCallback, String source, List<String> permissions) {
        if (grantCallback != null) {
            grantCallback.onGranted();
        }
        for (String permission : permissions) {
            logPermission("system_permission_accpet", source, permission, 0);
        }
    }

    public interface GrantCallback {
        void onGranted();
    }

    public interface DenyCallback {
        void onDenied();
    }

    /**
     * Returns early on a null or empty list. After updateStatus is given the list, every item in
     * the set is logged, not only those in the list. State 0 logs accept with -1, state 1 logs
     * deny with 0, any other state logs deny with 1; an item at state 2 gives
     * "system_permission_deny" with result 1.
     */
    public void reportResults(List<String> permissions, PermissionSet permissionEntity, String source) {
        if (permissions == null || permissions.size() <= 0) {
            return;
        }
        permissionEntity.updateStatus(permissions);
        ArrayList<PermissionItem> entities = permissionEntity.getItems();
        if (entities == null || entities.size() <= 0) {
            return;
        }
        for (PermissionItem entity : entities) {
            String systemlog = (entity.state == 0 ? "system_permission_accpet" : "system_permission_deny");
            logPermission(systemlog, source, entity.permission, entity.state == 0 ? -1 : (entity.state == 1 ? 0 : 1));
        }
    }

    /**
     * permission must not be null, since switching on a null String throws NullPointerException.
     * An unlisted permission logs an empty detail; both storage permissions map to storage and
     * both location permissions to location.
     */
    public void logPermission(String action, String source, String permission, int result) {
        String href = "";
        switch (permission) {
            case Manifest.permission.READ_EXTERNAL_STORAGE:
                href = SYSTEM_PERMISSION_SOURCE_ENUM.storage.toString();
                break;
            case Manifest.permission.WRITE_EXTERNAL_STORAGE:
                href = SYSTEM_PERMISSION_SOURCE_ENUM.storage.toString();
                break;
            case Manifest.permission.READ_PHONE_STATE:
                href = SYSTEM_PERMISSION_SOURCE_ENUM.sms.toString();
                break;
            case Manifest.permission.CAMERA:
                href = SYSTEM_PERMISSION_SOURCE_ENUM.camera.toString();
                break;
            case Manifest.permission.RECORD_AUDIO:
                href = SYSTEM_PERMISSION_SOURCE_ENUM.audio_record.toString();
                break;
            case Manifest.permission.ACCESS_FINE_LOCATION:
                href = SYSTEM_PERMISSION_SOURCE_ENUM.location.toString();
                break;
            case Manifest.permission.ACCESS_COARSE_LOCATION:
                href = SYSTEM_PERMISSION_SOURCE_ENUM.location.toString();
                break;
        }

        writeLog(action, source, href, result);
    }

    public void writeLog(String action, String source, String href, int result) {
        LogEntry entry = new LogEntry();
        // action becomes the event, result the code, and href the detail of the entry.
        entry.setEvent(action);
        entry.setCode(result);
        entry.setSource(source);
        entry.setDetail(href);
        LogDispatcher.getInstance().dispatch(new LogEvent2(entry, null));
    }

    public int getDescribeRes(String permission) {
        // Unlisted permissions fall back to the write-storage description, as do both storage
        // permissions; fine and coarse location share one string.
        int ret = R.string.live_permission_write_storage_describe;
        switch (permission) {
            case Manifest.permission.READ_EXTERNAL_STORAGE:
                ret = R.string.live_permission_write_storage_describe;
                break;
            case Manifest.permission.WRITE_EXTERNAL_STORAGE:
                ret = R.string.live_permission_write_storage_describe;
                break;
            case Manifest.permission.READ_PHONE_STATE:
                ret = R.string.live_permission_read_phone_describe;
                break;
            case Manifest.permission.CAMERA:
                ret = R.string.live_permission_open_camera_describe;
                break;
            case Manifest.permission.RECORD_AUDIO:
                ret = R.string.live_permission_open_audio_describe;
                break;
            case Manifest.permission.ACCESS_FINE_LOCATION:
                ret = R.string.live_permission_access_fine_location;
                break;
            case Manifest.permission.ACCESS_COARSE_LOCATION:
                ret = R.string.live_permission_access_fine_location;
                break;
        }
        return ret;

    }

}
