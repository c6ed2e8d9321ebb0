/*
 * Encrypts and decrypts strings with AES in CBC mode without cipher padding, and exchanges the
 * ciphertext as hex. NOPADDING needs whole 16-byte blocks, so encrypt first extends the text with
 * addStringTo16M and decrypt strips that extension again. Both return null on any exception
 * instead of throwing.
 */
package com.zalretor.android.foundation.crypto;

import android.util.Log;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public final class Crypto {

    private static String HEX = "0123456789ABCDEF";

    public static String encrypt(String key, String iv, String text) {

        try {
            // The IV must encode to 16 bytes and the key to 16, 24 or 32 bytes; otherwise cipher
            // init throws and null is returned.
            IvParameterSpec mIv = new IvParameterSpec(iv.getBytes("UTF-8"));
            SecretKeySpec mKeySpec = new SecretKeySpec(key.getBytes("UTF-8"), "AES");
            Cipher mCipher = Cipher.getInstance("AES/CBC/NOPADDING");
            mCipher.init(Cipher.ENCRYPT_MODE, mKeySpec, mIv);
            byte[] mEncrypted = mCipher.doFinal(addStringTo16M(text).getBytes("UTF-8"));
            return toHex(mEncrypted);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static String decrypt(String key, String iv, String encrypted) {
        try {
            IvParameterSpec mIv = new IvParameterSpec(iv.getBytes("UTF-8"), 0, 16);
            SecretKeySpec mKeySpec = new SecretKeySpec(key.getBytes("UTF-8"), "AES");
            Cipher mCipher = Cipher.getInstance("AES/CBC/NOPADDING");
            mCipher.init(Cipher.DECRYPT_MODE, mKeySpec, mIv);
            byte[] mDecrypted = mCipher.doFinal(hexStringToByteArray(encrypted));
            if (mDecrypted == null) {
                return null;
            }
            String strCnt = new String(mDecrypted);
            int k = strCnt.lastIndexOf("#");
            // Strips only a tail shaped like addStringTo16M's: a "#" within the last 15 characters
            // followed only by zeros. For "hello#0000000000", k is 5, 16 - 5 = 11, and the tail is
            // ten zeros, so "hello" comes back.
            if (k == -1 || strCnt.length() - k > 15 || !strCnt.substring(k + 1).matches("0*")) {
                return strCnt;
            }
            return strCnt.substring(0, k);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private static byte[] hexStringToByteArray(String s) {
        int len = s.length();
        // Each pair of hex digits, upper or lower case, becomes one byte; an odd length makes
        // charAt run past the end, which decrypt turns into null.
        byte[] data = new byte[len / 2];
        for (int i = 0; i < len; i += 2) {
            data[i / 2] = (byte) ((Character.digit(s.charAt(i), 16) << 4)
                    + Character.digit(s.charAt(i+1), 16));
        }
        return data;
    }

    public static String toHex(byte[] buf) {
        if (buf == null) return "";
        String result = "";
        for (int i=0; i<buf.length; i++) {
            result += String.format("%02x", buf[i]);
        }
        return result;
    }

    public static String addStringTo16M(String strContent) {
        try {
            if (null != strContent && strContent.length() > 0) {
                String res = strContent;
                int iKey = res.getBytes("UTF-8").length;
                // Pads to the next multiple of 16 UTF-8 bytes with "#" and then zeros. For
                // example, "hello" has 5 bytes, so "#" and ten zeros make 16; at 15 bytes only "#"
                // is added, and an exact multiple is left as is.
                int iMod = iKey % 16;
                if (iMod > 0) {
                    res += "#";
                    if (iMod < 15) {
                        for (int i=0; i<15-iMod; i++) {
                            res += "0";
                        }
                    }
                }
                return res;
            }
            return strContent;
        } catch (Exception e) {
            Log.e("StringToLength16s", e.toString());
            return strContent;
        }
    }
}
