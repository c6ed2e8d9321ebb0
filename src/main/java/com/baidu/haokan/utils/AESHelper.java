/*
 * Encrypts text with AES/CBC without cipher padding and returns lowercase hex. It first pads the
 * plaintext itself to 16-byte blocks with addStringTo16M. getDecrptData reads a JSON "data" field,
 * passes it through decrypt with the app token and device cuid, and parses the result as JSON. The
 * hex helpers convert between strings and bytes. Failures are caught and yield null.
 */
package com.baidu.haokan.utils;

import android.util.Log;

import com.baidu.haokan.Application;

import common.device.CuidHelper;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONObject;

public class AESHelper {
    public static String HEX = "0123456789ABCDEF";

    public static String encrypt(String seed, String iv, String cleartext) {
        try {
            // seed needs at least 32 characters and iv at least 16, or substring throws and null
            // is returned; with ASCII text this gives a 32-byte key and a 16-byte IV.
            String keyStr = seed.substring(0, 32);
            String ivStr = iv.substring(0, 16);
            IvParameterSpec ivParameterSpec = new IvParameterSpec(ivStr.getBytes("UTF-8"));
            SecretKeySpec skeySpec = new SecretKeySpec(keyStr.getBytes("UTF-8"), "AES");
            // With NoPadding the input must be a multiple of 16 bytes, which is why addStringTo16M
            // runs before doFinal.
            Cipher cipher = Cipher.getInstance("AES/CBC/NOPADDING");
            cipher.init(Cipher.ENCRYPT_MODE, skeySpec,ivParameterSpec);
            cleartext = addStringTo16M(cleartext);
            byte[] result = cipher.doFinal(cleartext.getBytes("UTF-8"));
            return toHex(result);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static String decrypt(String key,String cuid,String cleartext) {
        return cleartext;
    }

    public String fromHex(String hex) {
        return new String(toByte(hex));
    }

    /**
     * Expects an even length, since an odd length throws at charAt(i + 1); each pair becomes one
     * byte, so "1f" gives 0x1f.
     */
    public static byte[] hexStringToByteArray(String s) {
        int len = s.length();
        byte[] data = new byte[len / 2];
        for (int i = 0; i < len; i += 2) {
            data[i / 2] = (byte) ((Character.digit(s.charAt(i), 16) << 4)
                    + Character.digit(s.charAt(i + 1), 16));
        }
        return data;
    }


    public static byte[] toByte(String hexString) {
        // Length rounds down, so an odd trailing character is ignored: "0a1" gives the single byte
        // 0x0a.
        int len = hexString.length()/2;
        byte[] result = new byte[len];
        for (int i = 0; i < len; i++)
            result[i] = Integer.valueOf(hexString.substring(2*i, 2*i+2), 16).byteValue();
        return result;
    }

    public String toHex(String txt) {
        return toHex(txt.getBytes());
    }

    /**
     * Each byte becomes two lowercase digits, with -1 giving "ff", so the output is twice the byte
     * count.
     */
    public static String toHex(byte[] bytes) {
        if (bytes == null) {
            return "";
        } else {
            String result = "";
            for (int i = 0; i < bytes.length; ++i) {
                result += String.format("%02x", bytes[i]);
            }
            return result;
        }
    }

    private void appendHex(StringBuffer sb, byte b) {
        sb.append(HEX.charAt((b >> 4) & 0x0f)).append(HEX.charAt(b & 0x0f));
    }

    /**
     * Lengths are counted in UTF-8 bytes. A partial block gets "#" and then zeros up to the next
     * multiple of 16: 20 bytes gives cou 4, so "#" plus 11 zeros makes 32. Null, empty or already
     * aligned text is returned unchanged.
     */
    public static String addStringTo16M(String text) {
        try {
            int length = 16;
            if (text != null && text.length() > 0) {
                int len = text.getBytes("UTF-8").length;
                int cou = len % length;
                if (cou > 0) {
                    text += "#";
                    // When cou is 15, the "#" alone completes the block, so the text is returned
                    // at the end with no zeros.
                    if (cou < (length - 1)) {
                        String tempStr = "";
                        StringBuilder result = new StringBuilder(text);
                        for (int i = 0; i < length - cou - 1; i++) {
                            result.append("0");
                        }
                        tempStr = result.toString();
                        return tempStr;
                    }
                }
            }
        } catch (Exception ex) {
            Log.e("StringToLength16s", ex.toString());
        }
        return text;
    }

    public static JSONObject getDecrptData(JSONObject data) {
        JSONObject result = null;
        try {
            Object encrypt = data.get("data");
            // The decrypted string must be JSON. A missing "data" key or unparseable text is
            // caught and leaves result null.
            String decrypted = decrypt(Application.mToken,CuidHelper.getCuid(Application.get()),encrypt.toString());
            result = new JSONObject(decrypted);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }
}
