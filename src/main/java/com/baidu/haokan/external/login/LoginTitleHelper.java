/*
 * Resolves the prompt text shown on the login screen for a given entry point. getLoginTitles
 * rebuilds a key-to-title map on every call, either from the JSON saved under the "login_title"
 * preference or, when that is empty, from built-in texts. The other methods look a key up in that
 * map. Lookups fall back from the requested key to "default" and then to a hardcoded literal, so
 * they never return null or an empty string.
 */
package com.baidu.haokan.external.login;

import android.content.Intent;
import android.text.TextUtils;

import com.baidu.rm.utils.PreferenceUtils2;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

public class LoginTitleHelper {

    /**
     * Expects the stored JSON as {"Title":{key:title,...}}. If parsing or a read fails partway,
     * the catch keeps whatever was put so far, which may be nothing.
     */
    public static Map<String, String> getLoginTitles() {
        Map<String, String> titles = new HashMap<>();
        String json = PreferenceUtils2.getString("login_title");
        try {
            if (TextUtils.isEmpty(json)) {
                titles.put("default", "登录体验更多精彩");
                titles.put("comment", "登录发布评论");
                titles.put("upload", "登录查看上传的视频");
                titles.put("message", "登录查看我的消息");

                titles.put("private_letter", "登录后可发消息哦");
                titles.put("barrage", "登录后可发弹幕");
                titles.put("clarity_sc", "登录可体验超清清晰度");
                titles.put("clarity_1080p", "登录可体验蓝光清晰度");
            } else {
                JSONObject jsonTitle = new JSONObject(json);
                JSONObject jsonObject = jsonTitle.getJSONObject("Title");
                if (jsonObject != null) {
                    Iterator<?> iterator = jsonObject.keys();
                    String key;
                    while (iterator.hasNext()) {
                        key = (String) iterator.next();
                        titles.put(key, jsonObject.getString(key));
                    }
                }
            }
        } catch (Exception e) {
            // malformed config: callers fall back to the default title
        }
        return titles;
    }

    /**
     * A non-empty "login_title" extra on the intent wins over any stored title. A null intent or
     * an empty extra goes straight to the stored "default".
     */
    public static String getTitleFromIntent(Intent intent) {
        String title = null;
        if (intent != null) {
            title = intent.getStringExtra("login_title");
        }
        if (TextUtils.isEmpty(title)) {
            title = getLoginTitles().get("default");
        }
        return TextUtils.isEmpty(title) ? "登录体验更多精彩" : title;
    }

    /**
     * Example: key "upload" with stored JSON that holds only "default" returns that default title.
     * If the map is empty, the literal is returned.
     */
    public static String getTitleByKey(String key) {
        Map<String, String> titles = getLoginTitles();
        String title = titles.get(key);
        if (TextUtils.isEmpty(title)) {
            title = titles.get("default");
        }
        return TextUtils.isEmpty(title) ? "登录体验更多精彩" : title;
    }

    /**
     * Switching on a null from throws NullPointerException. Enum values not listed here use the
     * "default" key.
     */
    public static String getTitleForFrom(LoginFromManager.LoginFrom from) {
        String key;
        switch (from) {
            case COMMENT:
                key = "comment";
                break;
            case UPLOAD:
                key = "upload";
                break;
            case MESSAGE:
                key = "message";
                break;
            case PRIVATE_LETTER:
                key = "private_letter";
                break;
            case BARRAGE:
                key = "barrage";
                break;
            case VIDEO_CLARITY_SC:
                key = "clarity_sc";
                break;
            case VIDEO_CLARITY_FD:
                key = "clarity_1080p";
                break;
            default:
                key = "default";
        }
        return getTitleByKey(key);
    }

    public static String getDefaultTitle() {
        return getTitleByKey("default");
    }
}
