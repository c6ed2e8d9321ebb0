/*
 * Asks for runtime permissions through AndPermission and reports the outcome to caller-supplied
 * allow, deny and open listeners. Only permissions not yet held are wrapped as PermissionItem
 * objects with a description string resource. They are collected in a PermissionSet that later
 * receives the denied names, so reportResults can log each item's state. On a system denial, a
 * PermissionDialog lists the items when the context is a FragmentActivity, and its callbacks drive
 * the listeners. Every path dispatches analytics entries through LogDispatcher carrying an event
 * name, the pop-up source string, a permission category and a numeric code.
 */
package com.zalretor.permission;

import android.content.Context;

import androidx.fragment.app.FragmentActivity;

import com.lorvidor.elvetor.log.LogDispatcher;
import com.lorvidor.elvetor.log.LogEntry;
import com.lorvidor.elvetor.log.LogEvent2;
import com.lorvidor.elvetor.uikit.widget.toast.ToastUtil;
import com.yanzhenjie.permission.AndPermission;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class PermissionUtil {

    /**
     * Constant names become the detail text of log entries through toString(); READ_PHONE_STATE is
     * reported under sms.
     */
    public enum SYSTEM_PERMISSION_SOURCE_ENUM {
        storage,
        sms,
        camera,//摄像头
        audio_record,//录音
        location,
    }

    public enum PERMISSION_POP_ENUM {
        initial_open,//初始弹框
        open_album,//相册
        take_photo,//打开摄像头
        ugc_file_flow,
        video_down_flow,//视频下载
        ugc_camera_flow,//视频投稿摄像头
        feed_audio_comment,//语音评论授权
        h5_pic_option,//h5图库
        call_phone,//打电话
        voice_overlord
    }

    public interface OnAllowListener {

        void onAllowTodo();
    }

    /**
     * The action is 0 when the dialog is cancelled and 1 when the dialog reports a denial.
     */
    public interface OnDenyListener {

        void onDenyTodo(int action);
    }

    public interface OnOpenListener {

        void onOpen();
    }

    /**
     * Same as the full overload with no open listener.
     */
    public void requestPermissions(Context context, OnAllowListener allowListener,
                                   OnDenyListener denyListener, String permission_pop_enum, String title,
                                   String desc, String toast, boolean onFinishTriggerAllow, String[] permissions) {
        requestPermissions(context, allowListener, denyListener, null, permission_pop_enum,
                title, desc, toast, onFinishTriggerAllow, permissions);
    }

    /**
     * A null context or permissions array returns silently and calls no listener. allowListener is
     * always required, because it is called directly. When onFinishTriggerAllow is true, the
     * dialog's finish callback also counts as allowed.
     */
    public void requestPermissions(Context context, OnAllowListener allowListener,
                                   OnDenyListener denyListener, OnOpenListener openListener, String permission_pop_enum, String title,
                                   String desc, String toast, boolean onFinishTriggerAllow, String[] permissions) {

        if (context == null || permissions == null) {
            return;
        }

        // Any exception while checking or starting the request is printed and swallowed, and then
        // no listener is called.
        try {
            ArrayList<PermissionItem> permissionItems = new ArrayList<>();
            PermissionItem permissionItem;
            for (String permission : permissions) {
                // Only missing permissions become items, so asking for CAMERA and RECORD_AUDIO
                // while CAMERA is held yields one RECORD_AUDIO item.
                if (!AndPermission.hasPermissions(context, permission)) {
                    permissionItem = new PermissionItem(permission,
                            getPermissionDescRes(permission));
                    permissionItems.add(permissionItem);
                }
            }

            //已经授权，直接通知
            if (permissionItems.size() <= 0) {
                // Reached also for an empty permissions array; nothing is asked and nothing is
                // logged.
                allowListener.onAllowTodo();
                return;
            }

            //没有授权，去申请
            PermissionSet permissionRequest = new PermissionSet();
            permissionRequest.setItems(permissionItems);
            // The list passed to onDenied holds the names the system refused, and the list passed
            // to onGranted holds the granted names.
            AndPermission.with(context)
                    .runtime()
                    .permission(permissionRequest.getPermissions())
                    .onDenied((action) ->
                            showPermissionPopup(permissionRequest, permission_pop_enum, context, title, desc, toast,
                                    denyListener, openListener, onFinishTriggerAllow, allowListener, action))
                    .onGranted((action) ->
                            notifyGranted(allowListener, permission_pop_enum, action))
                    .start();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void showPermissionPopup(PermissionSet permissionRequest, String permission_pop_enum, Context context, String title, String desc, String toast,
                                     OnDenyListener denyListener, OnOpenListener openListener, boolean onFinishTriggerAllow, OnAllowListener allowListener, List strings) {
        // The system denial is logged before the dialog appears, so per-item results exist even if
        // the dialog is never shown.
        reportResults(strings, permissionRequest, permission_pop_enum);
        // For any other context no dialog appears and no listener is called, though the show event
        // is still logged below.
        if (context instanceof FragmentActivity) {
            PermissionDialog.with((FragmentActivity) context)
                    .setTitle(title)
                    .setDescribe(desc)
                    .setItems(permissionRequest.getItems())
                    .show(new PermissionListener() {
                        @Override
                        public void onCancel() {
                            // Cancelling shows the caller's toast, reports deny action 0 and logs
                            // the close with code -1.
                            ToastUtil.show(context, toast);
                            denyListener.onDenyTodo(0);
                            logEvent("permission_pop_close", permission_pop_enum, "", -1);
                        }

                        @Override
                        public void onOpen() {
                            if (openListener != null) {
                                openListener.onOpen();
                            }
                            logEvent("permission_pop_enable", permission_pop_enum, "", -1);
                        }

                        @Override
                        public void onFinish() {
                            // Without the flag, finishing the dialog leaves the caller uninformed
                            // unless another callback fires.
                            if (onFinishTriggerAllow) {
                                allowListener.onAllowTodo();
                            }
                        }

                        @Override
                        public void onDeny(List<String> list) {
                            // The dialog's denied list updates the same PermissionSet, so the
                            // second report reflects the latest state.
                            denyListener.onDenyTodo(1);
                            reportResults(list, permissionRequest, permission_pop_enum);
                        }

                        @Override
                        public void onGuarantee(List<String> list) {
                            // Dialog-path acceptances are logged with code 1, which separates them
                            // from direct system grants logged with code 0.
                            allowListener.onAllowTodo();
                            Iterator<String> iterator = list.listIterator();
                            while (iterator.hasNext()) {
                                logPermissionSource("system_permission_accept", permission_pop_enum, iterator.next(), 1);
                            }
                        }
                    });
        }
        // Logged right after show() is called, not when the dialog actually becomes visible.
        logEvent("permission_pop_show", permission_pop_enum, "", -1);
    }

    /**
     * Called when the system grants everything requested; the allow listener runs before each
     * granted name is logged with code 0.
     */
    private void notifyGranted(OnAllowListener allowListener, String permission_pop_enum, List action) {
        allowListener.onAllowTodo();
        Iterator<String> iterator = action.listIterator();
        while (iterator.hasNext()) {
            logPermissionSource("system_permission_accept", permission_pop_enum, iterator.next(), 0);
        }
    }

    /**
     * A null or empty denied list logs nothing. updateStatus marks each item's state, and every
     * item is then logged, granted ones included. State maps to code as 1 -> 0, 0 -> -1, anything
     * else -> 1. The event is "system_permission_accept" only for state 0.
     */
    public void reportResults(List<String> deniedListPermission, PermissionSet permissionRequest, String permission_pop_enum) {
        String event_num;
        if (deniedListPermission != null && deniedListPermission.size() > 0) {
            permissionRequest.updateStatus(deniedListPermission);
            ArrayList<PermissionItem> permissionItems = permissionRequest.getItems();
            if (permissionItems != null && permissionItems.size() > 0) {
                for (PermissionItem permissionItem : permissionItems) {
                    event_num = permissionItem.state == 0 ? "system_permission_accept" : "system_permission_deny";
                    // For example, a CAMERA item left in state 1 is logged as
                    // system_permission_deny with detail camera and code 0.
                    logPermissionSource(event_num, permission_pop_enum,
                            permissionItem.permission, permissionItem.state == 1 ? 0 :
                                    permissionItem.state == 0 ? -1 : 1);

                }
            }
        }
    }

    /**
     * Maps a permission name to a category string for the log detail. Names not listed, such as
     * CALL_PHONE, are logged with an empty detail.
     */
    public void logPermissionSource(String event_number, String pop_enum, String source, int code) {
        String permission = "";
        // source must be non-null, since a switch on a null String throws NullPointerException.
        switch (source) {
            case "android.permission.READ_PHONE_STATE":
                permission = SYSTEM_PERMISSION_SOURCE_ENUM.sms.toString();
                break;
            case "android.permission.WRITE_EXTERNAL_STORAGE":
            case "android.permission.READ_EXTERNAL_STORAGE":
                permission = SYSTEM_PERMISSION_SOURCE_ENUM.storage.toString();
                break;
            case "android.permission.CAMERA":
                permission = SYSTEM_PERMISSION_SOURCE_ENUM.camera.toString();
                break;
            case "android.permission.RECORD_AUDIO":
                permission = SYSTEM_PERMISSION_SOURCE_ENUM.audio_record.toString();
                break;
            case "android.permission.ACCESS_FINE_LOCATION":
            case "android.permission.ACCESS_COARSE_LOCATION":
                permission = SYSTEM_PERMISSION_SOURCE_ENUM.location.toString();
                break;
            default:
                break;
        }
        logEvent(event_number, pop_enum, permission, code);
    }


    /**
     * The pop-up source goes into the entry's source field and the permission category into its
     * detail. The entry is wrapped in a LogEvent2 with a null second argument and handed to the
     * dispatcher singleton.
     */
    public void logEvent(String event_number, String pop_enum, String permission, int code) {
        LogEntry logEntry = new LogEntry();
        logEntry.setEvent(event_number);
        logEntry.setCode(code);
        logEntry.setSource(pop_enum);
        logEntry.setDetail(permission);
        LogEvent2 logEvent2 = new LogEvent2(logEntry, null);
        LogDispatcher.getInstance().dispatch(logEvent2);
    }

    /**
     * 每个权限的提示语
     */
    public int getPermissionDescRes(String permission) {
        int res;
        // Unknown names fall back to the storage description, so every item receives a string
        // resource.
        switch (permission) {
            case "android.permission.READ_PHONE_STATE":
                res = R.string.permission_read_phone_describe;
                break;
            case "android.permission.WRITE_EXTERNAL_STORAGE":
            case "android.permission.READ_EXTERNAL_STORAGE":
                res = R.string.permission_write_storage_describe;
                break;
            case "android.permission.CAMERA":
                res = R.string.permission_open_camera_describe;
                break;
            case "android.permission.RECORD_AUDIO":
                res = R.string.permission_open_audio_describe;
                break;
            case "android.permission.CALL_PHONE":
                res = R.string.permission_call_phone;
                break;
            case "android.permission.ACCESS_FINE_LOCATION":
            case "android.permission.ACCESS_COARSE_LOCATION":
                res = R.string.permission_access_fine_location;
                break;
            default:
                res = R.string.permission_write_storage_describe;
                break;
        }
        return res;
    }

}
