/*
 * Builds push notifications whose status bar icon comes from PushGuideHelper and whose channel
 * comes from NotificationHelper. A flag chooses the channel: the search tag and hot-search title
 * when it is set, the default channel id and name when it is not. The builder creates the manager,
 * and the manager reads the flag from its builder.
 */
package com.baidu.haokan.external.push;

import android.app.NotificationManager;
import android.content.Context;

import com.baidu.haokan.external.push.guide2.PushGuideHelper;
import com.baidu.haokan.push.notification.BaseNotificationManager;
import com.baidu.haokan.push.notification.BuilderParams;
import com.baidu.haokan.union.NotificationHelper;

public class PushNotificationHolder {

    public static class ChannelNotification extends BuilderParams.Builder {

        public boolean alternateChannel;

        public ChannelNotification(Context context) {
            super(context, PushGuideHelper.getStatusbarIconRes());
        }

        /**
         * Chains to the one-argument constructor first, so the icon is set before the flag.
         */
        public ChannelNotification(Context context, boolean alternateChannel) {
            this(context);
            this.alternateChannel = alternateChannel;
        }

        @Override
        public BaseNotificationManager createNotificationManager() {
            // The anonymous manager reads alternateChannel from this builder each time a channel
            // getter runs, so changing the public field after this call still changes the reported
            // channel.
            return new BaseNotificationManager(getContext()) {
                @Override
                public String getChannelId() {
                    return alternateChannel ? NotificationHelper.getSearchTag() : NotificationHelper.getChannelId();
                }

                @Override
                public String getChannelName() {
                    return alternateChannel ? NotificationHelper.getHotSearchTitle() : NotificationHelper.getChannelName();
                }

                @Override
                public NotificationManager getNotificationManager(Context context) {
                    return super.getNotificationManager(context);
                }
            };
        }
    }
}
