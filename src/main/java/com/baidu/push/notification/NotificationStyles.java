/*
 * Holds integer style resource ids for push notification content and title text.
 */
package com.baidu.push.notification;

public final class NotificationStyles {
    public static final class StyleIds {
        public static final int push_NotificationContentStyle = 0x7f1802de;
        public static final int push_NotificationTitleStyle = 0x7f1802df;
    }
}
