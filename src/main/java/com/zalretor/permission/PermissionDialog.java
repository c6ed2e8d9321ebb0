/*
 * Setters chain from with(activity), and show(listener) then builds an AlertDialog whose message
 * comes from message(). The open button calls onOpen and then starts an AndPermission runtime
 * request whose granted and denied lists go straight to the listener. The cancel button calls
 * onCancel, and any dismissal of the dialog calls onFinish.
 */
package com.zalretor.permission;

import android.app.AlertDialog;
import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;

import com.yanzhenjie.permission.AndPermission;

import java.util.ArrayList;
import java.util.List;

/**
 * Explains why a screen needs the permissions that the user refused (a title, a text and one line
 * per permission) and offers to ask again: "去开启" asks the system once more, "取消" gives up.
 */
public class PermissionDialog {
    private final FragmentActivity activity;
    private String title;
    private String describe;
    /**
     * Starts empty, so message() and show() work even when setItems is never called.
     */
    private List<PermissionItem> items = new ArrayList<>();

    private PermissionDialog(FragmentActivity activity) {
        this.activity = activity;
    }

    public static PermissionDialog with(FragmentActivity activity) {
        return new PermissionDialog(activity);
    }

    public PermissionDialog setTitle(String title) {
        this.title = title;
        return this;
    }

    public PermissionDialog setDescribe(String describe) {
        this.describe = describe;
        return this;
    }

    public PermissionDialog setItems(List<PermissionItem> items) {
        // Null becomes a new empty list; a non-null list is kept as the same object, so later
        // changes to it show up in the next message() or show().
        this.items = items == null ? new ArrayList<>() : items;
        return this;
    }

    /** The text of the dialog: the description, then each permission's reason on its own line. */
    String message() {
        StringBuilder text = new StringBuilder(describe == null ? "" : describe);
        for (PermissionItem item : items) {
            // Items with describeRes 0 add no line. A newline is added only after existing text,
            // so describe "A" with two reasons gives "A\nR1\nR2", and a null describe gives
            // "R1\nR2".
            if (item.describeRes != 0) {
                if (text.length() > 0) {
                    text.append('\n');
                }
                text.append(activity.getString(item.describeRes));
            }
        }
        return text.toString();
    }

    public AlertDialog show(final PermissionListener listener) {
        // The permission names are copied when show runs, so calling setItems afterwards does not
        // change what the open button requests.
        final String[] permissions = new String[items.size()];
        for (int i = 0; i < items.size(); i++) {
            permissions[i] = items.get(i).permission;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(activity)
                .setMessage(message())
                .setPositiveButton("去开启", (dialog, which) -> {
                    listener.onOpen();
                    AndPermission.with(activity)
                            .runtime()
                            .permission(permissions)
                            .onGranted(listener::onGuarantee)
                            .onDenied(listener::onDeny)
                            .start();
                })
                .setNegativeButton("取消", (dialog, which) -> listener.onCancel())
                .setOnDismissListener(dialog -> listener.onFinish());
        // A null or empty title leaves the dialog without a title.
        if (!TextUtils.isEmpty(title)) {
            builder.setTitle(title);
        }
        return builder.show();
    }
}
