/*
 * Recovers a URL from a doubly encoded value. The salt is Base64-decoded and passed through L.l1,
 * and the first saltLength bytes of the result become the DES key for DesCipher. The DES plaintext
 * is itself Base64 and is decoded once more. Problems are written into the caller's StringBuilder
 * and signalled by an empty result. reportAnalysisError sends such a URL as a KPI log event.
 */
package com.baidu.minivideo.app.crypto;

import android.text.TextUtils;
import android.util.Base64;

import com.baidu.haokan.external.kpi.KPILog;

import common.encrypt.L;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.List;

public class UrlDecryptor {

    /**
     * 对相应url进行解密
     */
    public static String decodeUrl(String encodeUrl,
                                   String salt, int saltLength, StringBuilder sb) {

        // A null sb gets a local builder, so diagnostics are then lost to the caller.
        if (sb == null) {
            sb = new StringBuilder();
        }

        if (TextUtils.isEmpty(encodeUrl) || TextUtils.isEmpty(salt)) {
            sb.append("入参为空: cipherUrl=").append(encodeUrl)
                    .append(" , salt=").append(salt);
            return "";
        }

        byte[] targetStr = Base64.decode(salt, Base64.DEFAULT);
        byte[] realStr = L.l1(targetStr);
        if (null == realStr || realStr.length == 0) {
            sb.append("realSalt 为空:").append(" cipherUrl=").append(encodeUrl)
                    .append(" , salt=").append(salt);
            return "";
        }

        // saltLength must not exceed realStr.length, or this constructor throws out of the method,
        // since it sits outside the try.
        String realSalt = new String(realStr, 0, saltLength);
        String decryptData = "";

        try {
            String fromBase64 = DesCipher.decryptString(realSalt, encodeUrl);
            // An exception from either decryption or this decode is caught below and recorded in
            // sb with the inputs, leaving the empty result.
            decryptData = new String(Base64.decode(fromBase64, Base64.DEFAULT));
        } catch (Exception e) {
            sb.append("Exception e:").append(e.getMessage())
                    .append(" cipherUrl=").append(encodeUrl).append(" , salt=").append(salt);
        }
        return decryptData;
    }

    public static void reportAnalysisError(String url) {
        List<AbstractMap.SimpleEntry<String, String>> extList = new ArrayList<>();
        extList.add(new AbstractMap.SimpleEntry<String, String>("error_info", url));
        KPILog.sendShootActionLog("click", "music_analysis_error", null, null, null, null, null, null,
                extList);
    }
}
