/*
 * Carries one splash campaign record and converts it to and from JSON text. fromJson reads the
 * nine keys with org.json, and toJson writes the same nine keys back, so the output of one can be
 * fed to the other.
 */
package com.baidu.haokan.app.feature.splash.entity;

import org.json.JSONException;
import org.json.JSONObject;

public class SplashActivityInfo {
    public String activityId;
    public int activityPosition;
    public String picUrl;
    public String title;
    public String jumpUrl;
    public String author;
    public String apkDownloadUrl;
    public long startTime;
    public long endTime;

    /**
     * activityId is read with getString, so a missing key throws at the very first field and every
     * field keeps its default of null or 0. The other keys use the opt methods and fall back to ""
     * or 0. Malformed text is caught the same way and gives an empty object rather than null.
     */
    public static SplashActivityInfo fromJson(String jsonString) {
        SplashActivityInfo splashActivityInfo = new SplashActivityInfo();
        try {
            JSONObject dataObject = new JSONObject(jsonString);
            splashActivityInfo.activityId = dataObject.getString("activityId");
            splashActivityInfo.activityPosition = dataObject.optInt("activityPosition");
            splashActivityInfo.picUrl = dataObject.optString("picUrl");
            splashActivityInfo.title = dataObject.optString("title");
            splashActivityInfo.jumpUrl = dataObject.optString("jumpUrl");
            splashActivityInfo.author = dataObject.optString("author");
            splashActivityInfo.apkDownloadUrl = dataObject.optString("apkDownloadUrl");
            splashActivityInfo.startTime = dataObject.optLong("startTime");
            splashActivityInfo.endTime = dataObject.optLong("endTime");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return splashActivityInfo;
    }

    /**
     * Serializes the argument, not the receiver. org.json removes a key whose value is null, so an
     * object without an activityId produces text that fromJson cannot read past its first field.
     */
    public String toJson(SplashActivityInfo splashActivityInfo) {
        JSONObject dataObject = new JSONObject();
        try {
            dataObject.put("activityId", splashActivityInfo.activityId);
            dataObject.put("activityPosition", splashActivityInfo.activityPosition);
            dataObject.put("picUrl", splashActivityInfo.picUrl);
            dataObject.put("title", splashActivityInfo.title);
            dataObject.put("jumpUrl", splashActivityInfo.jumpUrl);
            dataObject.put("author", splashActivityInfo.author);
            dataObject.put("apkDownloadUrl", splashActivityInfo.apkDownloadUrl);
            dataObject.put("startTime", splashActivityInfo.startTime);
            dataObject.put("endTime", splashActivityInfo.endTime);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return dataObject.toString();
    }
}
