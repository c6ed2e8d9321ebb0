package com.baidu.haokan.utils;

import android.text.TextUtils;
import android.util.Base64;

import java.nio.charset.StandardCharsets;

/**
 * The user key that the social pages pass around: the user id with a namespace prefix
 * ("baiduuid_"), in URL-safe Base64. getSocialDecrypt turns a key back into the id; text that is
 * no such key comes back unchanged.
 */
public class SocialEncodeUtils {

    public static String getSocialEncryption(String uid, String prefix) {
        if (TextUtils.isEmpty(uid)) {
            return "";
        }
        String plain = (prefix == null ? "" : prefix) + uid;
        return Base64.encodeToString(plain.getBytes(StandardCharsets.UTF_8),
                Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING);
    }

    public static String getSocialDecrypt(String key, String prefix) {
        if (TextUtils.isEmpty(key)) {
            return "";
        }
        try {
            String plain = new String(Base64.decode(key, Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING),
                    StandardCharsets.UTF_8);
            if (prefix != null && plain.startsWith(prefix)) {
                return plain.substring(prefix.length());
            }
        } catch (IllegalArgumentException ignored) {
        }
        return key;
    }
}
