/*
 * Shared JSON key names for logging, plus a builder that turns chat details into a log payload.
 * buildLogJson chooses a msgtype code and then adds either public-account keys or user keys,
 * depending on chatType.
 */
package com.baidu.message.im.common;

import android.util.Log;

import com.baidu.message.im.util.JsonKeys;

import org.json.JSONException;
import org.json.JSONObject;

public class LogParams {
    public static String smartRejectInfos = "smart_reject_infos";
    public static String smartPaRejectInfos = "smart_pa_rej_infos";
    public static String firstSession = "first_session";

    public static String firstSessionPosition = "first_session_position";

    public static String invokeJson = "invokeJson";
    public static String uid = "uid";

    public static String nickname = "nickname";

    public static String msgType = "msgtype";

    public static String paid = "paid";

    public static String pageEntry = "page_entry";

    public static String title = "title";

    public static String userType = "user_type";

    public static String bduid = "bduid";

    public static JSONObject buildLogJson(int appid, int chatType, String title,
                                          String paId, String pageEntry) {

        Log.d("Constants",
                "category :" + appid + ", type :" + chatType + ", name :"+ title + ", id :" + paId);
        JSONObject jsonObject = new JSONObject();
        try {
            // msgtype is set only for appid 0, -1 or 1 together with chat type 0, 3, 7, 19 or 23;
            // any other combination leaves it out.
            if (appid == 0 || appid == -1 || appid == 1) {
                if (chatType == 0) {
                    jsonObject.put(msgType, 0);
                } else if (chatType == 3) {
                    jsonObject.put(msgType, 2);
                } else if (chatType == 23 || chatType == 19
                        || chatType == 7) {
                    jsonObject.put(msgType, 80);
                }
            }

            // Example: chatType 7 with title "News" and paId "5" adds title "News" and paid "5";
            // any other chatType stores paId under uid and title under nickname.
            if (chatType == 23
                    || chatType == 19 || chatType == 7) {
                // The title and pageEntry parameters shadow the static fields, so the class name
                // is needed to reach the key names.
                jsonObject.put(LogParams.title, title);
                jsonObject.put(LogParams.paid, "" + paId);
            } else{
                jsonObject.put(LogParams.uid, "" + paId);
                jsonObject.put(LogParams.nickname, title);
                jsonObject.put(JsonKeys.PAGE_ENTRY, pageEntry);
            }
        } catch (JSONException e1) {
            e1.printStackTrace();
        }

        return jsonObject;

    }
}
