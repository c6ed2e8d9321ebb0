/*
 * Router-provided contract for the voice feature's single notification: posting or updating it,
 * using it as a service's foreground notification, cancelling it, and asking to dismiss the
 * keyguard with a callback.
 */
package com.zalretor.voice.overlord.service;

import android.app.Service;
import android.content.Intent;

import com.alibaba.android.arouter.facade.template.IProvider;

public interface NotificationService extends IProvider {

    void setTargetClass(Class targetClass);

    Class getTargetClass();

    void showNotification(String title, String content);

    void showNotificationWithIntent(String title, String content, int res, Intent intent);

    void cancelNotification();

    void dismissKeyguard(NotificationServiceImpl.NotificationCallback callback, Object data);

    void startForeground(Service service, String title, String content);

    void startForegroundWithIntent(Service service, String title, String content, int res, Intent intent);
}
