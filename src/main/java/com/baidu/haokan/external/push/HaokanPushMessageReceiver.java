/*
 * Handles callbacks from the push service: bind and unbind results, notification arrival and
 * click, and payload messages. Bind and unbind results and each notification shown or clicked are
 * reported through KPILog, and bind also goes to UbcEventReporter. A notification arriving also
 * raises the app badge and tells PushGuideHelper. handlePushMessage parses a JSON payload with a
 * "type" string and a "values" object and copies the fields into a Bundle. Shortcut and download
 * payloads go to HaoServiceStarter to be scheduled, and styled notifications are shown at once by
 * HaokanNewStylePushService.
 */
package com.baidu.haokan.external.push;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.baidu.haokan.app.feature.bubble.BadgeManager;
import com.baidu.haokan.external.kpi.KPILog;
import com.baidu.haokan.external.kpi.prefs.BaseSharedPrefs;
import com.baidu.haokan.external.push.guide2.PushGuideHelper;
import com.baidu.haokan.external.push.style.builder.HaokanNewStylePushService;
import com.baidu.haokan.push.receiver.BasePushMessageReceiver;
import com.baidu.haokan.union.HaoServiceStarter;
import com.baidu.ubc.UbcEventReporter;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Push接收处理
 */
public class HaokanPushMessageReceiver extends BasePushMessageReceiver {

    @Override
    public void onBind(Context context, int errorCode, String appId, String userId, String channelId, String requestId) {
        super.onBind(context, errorCode, appId, userId, channelId, requestId);
        // The channel state is read once, so the KPI log (as a string) and the UBC report (as an
        // int) carry the same value.
        int pushState = PushGuideHelper.getPushChannelState();
        KPILog.sendPushChannelId("push", channelId, String.valueOf(pushState), String.valueOf(errorCode));
        // The channel id is stored whatever errorCode is.
        BaseSharedPrefs.putString("push_channelid", channelId);

        UbcEventReporter.reportPushBind(errorCode, pushState, channelId);
    }

    @Override
    public void onMessage(Context context, String message, String customContentString) {
        super.onMessage(context, message, customContentString);
    }

    @Override
    public void onNotificationClicked(Context context, String title, String description, String customContentString) {
        super.onNotificationClicked(context, title, description, customContentString);
        KPILog.sendCommonPushClick(title, description, customContentString);
    }

    @Override
    public void onNotificationArrived(Context context, String title, String description, String customContentString) {
        super.onNotificationArrived(context, title, description, customContentString);

        BadgeManager.getInstance().increaseBadge(context, null);

        // Counts this push as shown; PushActivity calls onPushDismissed when a push is opened.
        PushGuideHelper.onPushShown();

        KPILog.sendCommonPushShow(title, description, customContentString);
    }

    @Override
    public void onUnbind(Context context, int errorCode, String requestId) {
        super.onUnbind(context, errorCode, requestId);

        // The unbind result goes out as a notice log with two key-value pairs: the error code as a
        // string under "error_msg", and the request id.
        List<AbstractMap.SimpleEntry<String, String>> entries = new ArrayList<>();
        entries.add(new AbstractMap.SimpleEntry<String, String>("error_msg", String.valueOf(errorCode)));
        entries.add(new AbstractMap.SimpleEntry<String, String>("request_id", requestId));
        KPILog.sendNoticeLog("push_unbind", entries);
    }

    @Override
    public void handleMessage(Context context, String message) {
        // Delegates to the static method so the same parsing can run without a receiver instance.
        handlePushMessage(context, message);
    }

    /**
     * Dispatches on the payload's "type". For example {"type":"download","values":{"url":"..."}}
     * schedules a download service start. An unknown type, or a "values" entry that is missing or
     * not an object, does nothing.
     */
    public static void handlePushMessage(Context context, String message) {

        // A null or empty message returns here, before any JSON parsing.
        if (TextUtils.isEmpty(message)) {
            return;
        }

        try {
            JSONObject jsonObject = new JSONObject(message);
            // optString gives "" when "type" is absent, so no branch below matches.
            String type = jsonObject.optString("type");
            JSONObject jsonObject2 = jsonObject.optJSONObject("values");
            if (jsonObject2 != null) {
                if ("shortcut".equals(type)) {// 创建快捷方式
                    // Missing fields arrive as "" because optString never returns null. The
                    // service start is scheduled through HaoServiceStarter rather than run here.
                    Bundle bundle = new Bundle();
                    bundle.putString("type", type);
                    bundle.putString("name", jsonObject2.optString("name"));
                    bundle.putString("icon", jsonObject2.optString("icon"));
                    bundle.putString("url", jsonObject2.optString("url"));
                    bundle.putString("push_id", jsonObject2.optString("push_id"));
                    bundle.putString("vid", jsonObject2.optString("vid"));
                    HaoServiceStarter.getInstance(context).scheduleServiceStart(bundle);

                } else if ("download".equals(type)) {// 下载
                    // Same pattern as the shortcut branch, with the download and notification
                    // fields; "type" lets the scheduled service tell the two apart.
                    Bundle bundle = new Bundle();
                    bundle.putString("type", type);
                    bundle.putString("url", jsonObject2.optString("url"));
                    bundle.putString("name", jsonObject2.optString("name"));
                    bundle.putString("packageName", jsonObject2.optString("packageName"));
                    bundle.putString("notiTitle", jsonObject2.optString("notiTitle"));
                    bundle.putString("notiMessage", jsonObject2.optString("notiMessage"));
                    bundle.putString("notiIcon", jsonObject2.optString("notiIcon"));
                    bundle.putString("push_id", jsonObject2.optString("push_id"));
                    bundle.putString("vid", jsonObject2.optString("vid"));
                    HaoServiceStarter.getInstance(context).scheduleServiceStart(bundle);

                } else if ("noti_style".equals(type)) {
                    // 样式化推送通知
                    Bundle bundle = new Bundle();

                    String url = jsonObject2.optString("url");
                    // 在url的tab参数值后追加"_b"
                    if (!TextUtils.isEmpty(url)) {
                        // The "tab" value gets "_b" appended. Example: "...?tab=home&id=1" gives
                        // tabName "home" and becomes "...?tab=home_b&id=1". Without a tab
                        // parameter, tabName is null and the text searched for is "tab=null".
                        Uri uri = Uri.parse(url);
                        String tabName = uri.getQueryParameter("tab");
                        url = url.replace("tab=" + tabName, "tab=" + tabName + "_b");
                    }
                    bundle.putString("type", type);
                    bundle.putString("url", url);
                    bundle.putString("notiTitle", jsonObject2.optString("notiTitle"));
                    bundle.putString("notiMessage", jsonObject2.optString("notiMessage"));
                    bundle.putString("notiBg", jsonObject2.optString("notiBg"));
                    bundle.putString("push_id", jsonObject2.optString("push_id"));
                    bundle.putString("vid", jsonObject2.optString("vid"));
                    bundle.putString("notiIcon", jsonObject2.optString("notiIcon"));
                    // Defaults apply when a key is absent or not a number: style 0 and priority 1.
                    bundle.putInt("notiStyle", jsonObject2.optInt("notiStyle", 0));
                    bundle.putString("notiSound", jsonObject2.optString("notiSound"));
                    bundle.putInt("notiPriority", jsonObject2.optInt("notiPriority", 1));
                    // notiExpand defaults to 1 when isNotTvDevice() is true and to 0 otherwise. An
                    // explicit value in the payload always wins.
                    int defaultExpand = PushGuideHelper.isNotTvDevice() ? 1 : 0;
                    bundle.putInt("notiExpand", jsonObject2.optInt("notiExpand", defaultExpand));

                    // Unlike the other two types, this notification is built and shown at once on
                    // the calling thread.
                    HaokanNewStylePushService.showMsgNotification(context, bundle);
                }
            }
        } catch (JSONException e) {
            // Only the JSONObject constructor can throw here, because the opt* getters never do.
            // Malformed JSON is logged and dropped.
            e.printStackTrace();
        }

    }
}
