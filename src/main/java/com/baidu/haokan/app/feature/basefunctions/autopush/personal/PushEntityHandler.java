/*
 * Takes the first queued server push from ServerPushManager and lets ServerPushManager handle it.
 * A true result stops the chain and onSkip calls stopPush. A missing entity or a false result
 * passes control to the next handler.
 */
package com.baidu.haokan.app.feature.basefunctions.autopush.personal;

import android.content.Context;

import com.baidu.haokan.app.feature.basefunctions.autopush.handler.BasePushHandler;
import com.baidu.haokan.external.push.entity.PushEntity;
import com.baidu.haokan.external.push.server.ServerPushManager;

public class PushEntityHandler extends BasePushHandler {
    public PushEntityHandler(Context context, String type) {
        super(context, type);
    }

    @Override // com.baidu.haokan.app.feature.basefunctions.autopush.handler.PushHandler
    public boolean canForwardProcess() {
        return pushEntity();
    }

    @Override // com.baidu.haokan.app.feature.basefunctions.autopush.handler.PushHandler
    public void onSkip() {
        stopPush();
    }

    private boolean pushEntity() {
        PushEntity pushEntity = ServerPushManager.getInstance().popFirstPush();
        // A null entity returns false without calling handleServerPush.
        if (pushEntity != null) {
            return ServerPushManager.getInstance().handleServerPush(this.context, pushEntity, true);
        }
        return false;
    }
}
