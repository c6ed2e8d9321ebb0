/*
 * Shows a toast from a resource id via the implementation held in instance.
 */
package com.baidu.fc.sdk;

import java.util.concurrent.atomic.AtomicReference;

public interface ToastPresenter {
    final AtomicReference<ToastPresenter> instance = new AtomicReference();

    void showToastMessage(int resId);

}
