/*
 * Intent service that handles notification actions from server pushes. A click intent notifies the
 * guide helper that the push was dismissed, removes the pending entry by push id and logs the
 * click with its title, message and auto-push flag. Any other intent reaches the display path only
 * if its extras carry type "noti_style". Those extras are then parsed into a PushEntity and handed
 * to ServerPushManager. The static helpers queue both actions through startService with the same
 * code 10003.
 */
package com.baidu.haokan.external.push.style.builder;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.baidu.haokan.external.kpi.KPILog;
import com.baidu.haokan.external.push.BasePushIntentService;
import com.baidu.haokan.external.push.entity.PushEntity;
import com.baidu.haokan.external.push.guide2.PushGuideHelper;
import com.baidu.haokan.external.push.server.ServerPushManager;

/**
 * 服务端下发通知服务，用于服务端下发消息处理，必须在app的manifest注册
 */
public class HaokanNewStylePushService extends BasePushIntentService {
    public static final String TAG = "HaokanNewStylePushService";

    public static final String ACTION_SHOW = "com.baidu.haokan.newstyle.show";
    public static final String ACTION_CLICK = "com.baidu.haokan.newstyle.click";
    public static final String ACTION_DELETE = "com.baidu.haokan.newstyle.delete";

    public HaokanNewStylePushService() {
        super(TAG);
    }

    @Override
    public void onHandleIntent(Intent intent) {
        parsePushMsg(intent);
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    private void parsePushMsg(Intent intent) {
        if (null == intent) {
            return;
        }
        // Clicks are checked before the extras null check, so a click with no extras still runs,
        // getting null strings and false for auto_push.
        if (ACTION_CLICK.equals(intent.getAction())) {
            PushGuideHelper.onPushDismissed();
            String url = intent.getStringExtra("url");
            String pushID = intent.getStringExtra("push_id");
            String notiTitle = intent.getStringExtra("notiTitle");
            String notiMessage = intent.getStringExtra("notiMessage");
            boolean mAutoPush = intent.getBooleanExtra("auto_push", false);

            ServerPushManager.getInstance().removePending(pushID);
            KPILog.sendServerPushClick(notiTitle, notiMessage, pushID, mAutoPush);
            return;
        }
        Bundle bundle = intent.getExtras();
        if (null == bundle) {
            return;
        }
        // A missing type becomes an empty string, which then fails the check below.
        String type = bundle.containsKey("type") ? bundle.getString("type") : "";
        // Every non-click action, the show action included, is filtered by this type rather than
        // by its action name.
        if (!"noti_style".equals(type)) {
            return;
        }
        PushEntity entity = new PushEntity();
        entity.parse(bundle);
        ServerPushManager.getInstance().handleServerPush(this, entity, false);

    }

    /**
     * 显示通知
     */
    public static void showMsgNotification(Context context, Bundle bundle) {
        startService(10003, HaokanNewStylePushService.class, ACTION_SHOW, bundle);
    }

    /**
     * 消息点击
     */
    public static void getMsgClickIntent(Context context, Intent intent) {
        // A null intent passes a null bundle to startService.
        Bundle bundle = null == intent ? null : intent.getExtras();
        startService(10003, HaokanNewStylePushService.class, ACTION_CLICK, bundle);
    }
}
