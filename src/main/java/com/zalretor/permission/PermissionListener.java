package com.zalretor.permission;

import java.util.List;

/**
 * Hears the permission dialog: its open button pressed, the permissions then granted or denied,
 * the dialog cancelled, and the dialog gone (always last).
 */
public interface PermissionListener {
    void onOpen();

    void onGuarantee(List<String> permissions);

    void onDeny(List<String> permissions);

    void onCancel();

    void onFinish();
}
