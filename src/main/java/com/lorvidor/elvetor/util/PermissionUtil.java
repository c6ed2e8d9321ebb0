/*
 * Runs a runtime permission request and logs each outcome as an analytics event.
 * requestPermissions keeps only the targets not yet granted and calls the allow callback at once
 * when none remain. Otherwise it asks through AndPermission, sending grants to notifyAllowed and
 * denials to showPermissionPopup, whose explanation dialog listener drives the allow and deny
 * callbacks. The PermissionSet built per request carries item states from the denial handler into
 * the dialog. Each outcome goes through logPermissionEvent, which maps a manifest permission to a
 * source name, and sendPermissionLog, which builds and sends the event.
 */
package com.lorvidor.elvetor.util;

import android.Manifest;
import android.content.Context;
import androidx.fragment.app.FragmentActivity;

import com.lorvidor.elvetor.R;
import com.lorvidor.elvetor.log.EventLogger;
import com.lorvidor.elvetor.log.LogEvent2;
import com.lorvidor.elvetor.uikit.widget.toast.ToastUtil;
import com.zalretor.permission.PermissionDialog;
import com.zalretor.permission.PermissionListener;
import com.zalretor.permission.PermissionItem;
import com.zalretor.permission.PermissionSet;
import com.yanzhenjie.permission.AndPermission;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class PermissionUtil {

    public enum PERMISSION_POP_ENUM {
        initial_open,
        open_album,
        take_photo,
        ugc_file_flow,
        video_down_flow,
        ugc_camera_flow,
        feed_audio_comment,
        h5_pic_option,
        call_phone
    }

    /**
     * Lowercase names are sent as the "source" value of permission events; READ_PHONE_STATE is
     * reported as sms.
     */
    public enum SYSTEM_PERMISSION_SOURCE_ENUM {
         storage,
        sms,
        camera,
        audio_record,
        location
    }

    public interface PermissionAllowCallback {
        void onAllowTodo();
    }

    /**
     * The code is 0 when the dialog is cancelled and 1 when the dialog reports a denial.
     */
    public interface PermissionDenyCallback {
        void onDenyTodo(int code);
    }

    public void requestPermissions(final Context context,
                                   final PermissionAllowCallback allowCallback,
                                   final PermissionDenyCallback denyCallback,
                                   final String pageName,
                                   final String title,
                                   final String content,
                                   final String toastMsg,
                                   final boolean closeFinishHandle,
                                   String[] targets) {
        try {
            // A null context or target array returns silently without calling either callback.
            if (context == null || targets == null) {
                return;
            }

            final ArrayList<PermissionItem> reserves = new ArrayList<>();
            for (String item : targets) {
                // Each target gets an item with its explanation string, so the dialog can show why
                // the permission is needed.
                if (!AndPermission.hasPermissions(context, item)) reserves.add(new PermissionItem(item, getPermissionMessageRes(item)));
            }

            // An empty targets array also reaches this branch, so the allow callback runs and
            // nothing is logged.
            if (reserves.size() <= 0) {
                allowCallback.onAllowTodo();
                return;
            }

            final PermissionSet request = new PermissionSet();
            request.setItems(reserves);
            // Only the missing permissions are requested; the lambdas capture the same request
            // set, so item states updated on denial are the ones the dialog later shows.
            AndPermission.with(context).runtime().permission(request.getPermissions())
                    .onDenied(permissions -> showPermissionPopup(request, pageName, context, title,
                            content, toastMsg, denyCallback, closeFinishHandle,
                            allowCallback, permissions)).onGranted(permissions ->
                    notifyAllowed(allowCallback, pageName, permissions)).start();
        } catch (Exception e) {
            // Any exception during the request is printed and swallowed, and no callback is
            // called.
            e.printStackTrace();
        }
    }

    private void showPermissionPopup(final PermissionSet request, final String pageName, final Context context,
                                     final String title, final String content, final String toastMsg,
                                     final PermissionDenyCallback denyCallback,
                                     final boolean closeFinishHandle,
                                     final PermissionAllowCallback allowCallback,
                                     List<String> permissions) {
        // Logs the state of every item in the set before the dialog appears.
        reportPermissionResults(permissions, request, pageName);

        // The dialog needs a FragmentActivity; with any other context no dialog is shown and
        // neither callback is called here.
        if (context instanceof FragmentActivity) {
            PermissionDialog.with((FragmentActivity) context)
                    .setTitle(title).setDescribe(content).setItems(request.getItems())
                    .show(new PermissionListener() {
                        @Override
                        public void onCancel() {
                            ToastUtil.show(context, toastMsg);
                            // Cancelling also shows the caller's toast message, and the close
                            // event carries no source and a result of -1.
                            denyCallback.onDenyTodo(0);
                            sendPermissionLog("permission_pop_close", pageName, "", -1);
                        }

                        @Override
                        public void onOpen() {
                            sendPermissionLog("permission_pop_enable", pageName, "", -1);
                        }

                        @Override
                        public void onFinish() {
                            // Closing the dialog counts as allowed only when the caller asked for
                            // that with closeFinishHandle.
                            if (closeFinishHandle) allowCallback.onAllowTodo();
                        }

                        @Override
                        public void onDeny(List<String> deniedPermission) {
                            // After the deny callback, the item states are updated and logged
                            // again with the newly denied list.
                            denyCallback.onDenyTodo(1);
                            reportPermissionResults(deniedPermission, request, pageName);
                        }

                        @Override
                        public void onGuarantee(List<String> allowPermission) {
                            // Permissions granted through the dialog are logged with result 1,
                            // while grants on the first request use 0.
                            allowCallback.onAllowTodo();
                            for (Iterator<String> it = allowPermission.listIterator(); it.hasNext(); ) {
                                logPermissionEvent("system_permission_accept", pageName, it.next(), 1);
                            }
                        }
                    });
        }
        // The show event is logged even when the context isn't a FragmentActivity.
        sendPermissionLog("permission_pop_show", pageName, "", -1);
    }

    private void notifyAllowed(PermissionAllowCallback allowCallback,
                               final String pageName, List<String> permissions) {
        // Called when the first runtime request grants everything asked for; each granted
        // permission is logged with result 0.
        allowCallback.onAllowTodo();
        for (Iterator<String> it = permissions.listIterator(); it.hasNext(); ) {
            logPermissionEvent("system_permission_accept", pageName, it.next(), 0);
        }
    }

    /**
     * Does nothing for a null or empty list. Otherwise it updates the set's states and logs every
     * item in the set, not only the permissions passed in, so already granted items are logged
     * too.
     */
    public void reportPermissionResults(List<String> permissions, PermissionSet request, String pageName) {
        if (permissions != null && permissions.size() > 0) {
            request.updateStatus(permissions);

            ArrayList<PermissionItem> results = request.getItems();
            if (results != null && results.size() > 0) {
                // Only state 0 is logged as an accept event; every other state is logged as a
                // deny.
                for (PermissionItem item : results) {
                    // state 0 is logged as -1, state 1 as 0, anything else as 1
                    logPermissionEvent(item.state == 0 ? "system_permission_accept" : "system_permission_deny", pageName,
                            item.permission, item.state == 0 ? -1 : (item.state == 1 ? 0 : 1));
                }
            }
        }
    }

    /**
     * Permissions not listed here, such as CALL_PHONE, leave the source as an empty string, but
     * the event is still sent.
     */
    public void logPermissionEvent(final String eventName, final String pageName, final String rawPerm, final int result) {
        String permission = "";
        switch (rawPerm) {
            case android.Manifest.permission.READ_PHONE_STATE:
                permission = SYSTEM_PERMISSION_SOURCE_ENUM.sms.toString();
                break;
            case android.Manifest.permission.CAMERA:
                permission = SYSTEM_PERMISSION_SOURCE_ENUM.camera.toString();
                break;
            case Manifest.permission.WRITE_EXTERNAL_STORAGE:
            case Manifest.permission.READ_EXTERNAL_STORAGE:
                permission = SYSTEM_PERMISSION_SOURCE_ENUM.storage.toString();
                break;

            case Manifest.permission.RECORD_AUDIO:
            permission = SYSTEM_PERMISSION_SOURCE_ENUM.audio_record.toString();
                break;

            case Manifest.permission.ACCESS_COARSE_LOCATION:
            case Manifest.permission.ACCESS_FINE_LOCATION:
                permission = SYSTEM_PERMISSION_SOURCE_ENUM.location.toString();
                break;
        }

        // The result is passed through as given; -1 is used for dialog events that aren't tied to
        // one permission.
        sendPermissionLog(eventName, pageName, permission, result);
    }

    /**
     * Puts the event and page names on the event, with the permission source and result as
     * "source" and "result" fields, and hands it to the shared logger instance.
     */
    public void sendPermissionLog(String eventName, String pageName, String permission, int result) {
        LogEvent2 event = new LogEvent2.Builder()
                .event(eventName)
                .page(pageName)
                .put("source", permission)
                .put("result", result)
                .build();
        EventLogger.getInstance().log(event);
    }

    /**
     * Maps a permission to its explanation string; the storage permissions have no case of their
     * own, so WRITE_EXTERNAL_STORAGE gets permission_other.
     */
    public int getPermissionMessageRes(String permission) {
        int res = R.string.permission_other;
        switch (permission) {
            case android.Manifest.permission.READ_PHONE_STATE :
                res = R.string.permission_read_phone_state;
                break;
            case android.Manifest.permission.CAMERA :
                res = R.string.permission_camera;
                break;
            case Manifest.permission.RECORD_AUDIO:
                res = R.string.permission_audio_record;
                break;

            case Manifest.permission.ACCESS_COARSE_LOCATION:
            case Manifest.permission.ACCESS_FINE_LOCATION:
                res = R.string.permission_location;
                break;
            case android.Manifest.permission.CALL_PHONE:
                res = R.string.permission_phone;
                break;
            default:
                res = R.string.permission_other;
        }
        return res;
    }
}
