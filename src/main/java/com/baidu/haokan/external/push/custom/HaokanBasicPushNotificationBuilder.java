/*
 * Basic push notification builder whose only customization is the status bar icon, picked by the
 * helper at construction.
 */
package com.baidu.haokan.external.push.custom;

import com.baidu.android.pushservice.BasicPushNotificationBuilder;
import com.baidu.haokan.external.push.guide2.PushGuideHelper;

public class HaokanBasicPushNotificationBuilder extends BasicPushNotificationBuilder {

    public HaokanBasicPushNotificationBuilder() {
        setStatusbarIcon(PushGuideHelper.getStatusbarIconRes());
    }
}
