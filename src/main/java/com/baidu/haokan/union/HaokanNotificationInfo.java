package com.baidu.haokan.union;

import android.app.PendingIntent;

/**
 * What a posted notification shows: its title, text and icon, and the intent that a tap sends.
 */
public class HaokanNotificationInfo {
    public String mTitle;
    public String mContentText;
    public String mIconUrl;
    public PendingIntent pendingIntent;
}
