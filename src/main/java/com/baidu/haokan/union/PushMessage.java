package com.baidu.haokan.union;

import android.os.Bundle;

/**
 * A push command that HaoService carries out ("push_data" of its start intent, as
 * HaokanPushMessageReceiver builds it): its type ("shortcut" or "download"), the link or file
 * url, the name, the icon, the app package, and the texts of the notification that announces it.
 */
public class PushMessage {
    public String mType;
    public String mUrl;
    public String mName;
    public String mIcon;
    public String mPackageName;
    public String notiTitle;
    public String notiMessage;
    public String notiIcon;
    public String mPushId;
    public String mVid;

    public static PushMessage fromBundle(Bundle bundle) {
        PushMessage message = new PushMessage();
        if (bundle == null) {
            return message;
        }
        message.mType = bundle.getString("type");
        message.mUrl = bundle.getString("url");
        message.mName = bundle.getString("name");
        message.mIcon = bundle.getString("icon");
        message.mPackageName = bundle.getString("packageName");
        message.notiTitle = bundle.getString("notiTitle");
        message.notiMessage = bundle.getString("notiMessage");
        message.notiIcon = bundle.getString("notiIcon");
        message.mPushId = bundle.getString("push_id");
        message.mVid = bundle.getString("vid");
        return message;
    }
}
