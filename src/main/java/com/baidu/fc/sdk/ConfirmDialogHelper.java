/*
 * Shows a confirm prompt with title, content and two button labels, taking a Runnable for each
 * button; the implementation lives in instance.
 */
package com.baidu.fc.sdk;

import android.content.Context;

import java.util.concurrent.atomic.AtomicReference;

public interface ConfirmDialogHelper {
    AtomicReference<ConfirmDialogHelper> instance = new AtomicReference();
    
    void showConfirm(Context context, String title, String content, String posBtn, String negBtn,
            Runnable posAction, Runnable negAction);
    
}
