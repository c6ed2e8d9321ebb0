/*
 * Encrypts and decrypts text with AES in CBC mode with no cipher padding, and carries the
 * ciphertext as hex strings. encrypt first pads the message through StringUtil.addStringTo16M so
 * that its UTF-8 length is a multiple of 16, then returns lowercase hex. decrypt turns the hex
 * back into bytes and cuts the '#0' padding off again. Both methods catch every exception, print
 * its stack trace and return null.
 */
package com.tormelix.yhtool.ugcsource.other.mainapp.upload;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * 请勿调用。
 * */
@Deprecated
public class AESHelper
{
    private static String HEX = "0123456789ABCDEF";

    public static String encrypt(String key, String iv, String message)
    {
        try
        {
            // The IV is the UTF-8 bytes of iv. AES needs exactly 16 of them, or init throws and
            // the method returns null.
            IvParameterSpec ivspec = new IvParameterSpec(iv.getBytes("UTF-8"));
            SecretKeySpec keyspec = new SecretKeySpec(key.getBytes("UTF-8"), "AES");
            Cipher cipher = Cipher.getInstance("AES/CBC/NOPADDING");
            cipher.init(Cipher.ENCRYPT_MODE, keyspec, ivspec);
            // NoPadding rejects input whose length is not a multiple of 16, so the message must be
            // padded before doFinal.
            byte[] encrypted = cipher.doFinal(StringUtil.addStringTo16M(message).getBytes("UTF-8"));
            return toHex(encrypted);
        } catch (Exception e)
        {
            e.printStackTrace();
        }
        return null;
    }

    public static String decrypt(String key, String iv, String message)
    {
        try
        {
            // Only the first 16 bytes of iv are used here, so a longer iv still works, while a
            // shorter one throws and yields null.
            IvParameterSpec ivspec = new IvParameterSpec(iv.getBytes("UTF-8"), 0,16);
            SecretKeySpec keyspec = new SecretKeySpec(key.getBytes("UTF-8"), "AES");
            Cipher cipher = Cipher.getInstance("AES/CBC/NOPADDING");
            cipher.init(Cipher.DECRYPT_MODE, keyspec, ivspec);
            byte[] decrypted = cipher.doFinal(hexStringToByteArray(message));

            String result = new String(decrypted);
            // 去掉加密前补的 "#0..." 填充
            int sub = result.lastIndexOf("#0");
            if (sub != -1) {
                result = result.substring(0,sub);
            }
            return result;
        } catch (Exception e)
        {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Reads two hex digits per byte, high digit first, so "1f" gives 0x1F. An even-length string
     * is expected.
     */
    private static byte[] hexStringToByteArray(String s)
    {
        int len = s.length();
        byte[] data = new byte[len / 2];
        for (int i = 0; i < len; i += 2)
        {
            data[i / 2] = (byte) ((Character.digit(s.charAt(i), 16) << 4) + Character.digit(
                    s.charAt(i + 1),
                    16));
        }
        return data;
    }

    /**
     * Decodes pairs with Integer.valueOf. len rounds down, so an odd trailing character is
     * ignored, and "0aff" gives {0x0A, (byte) 0xFF}.
     */
    public static byte[] toByte(String hexString)
    {
        int len = hexString.length() / 2;
        byte[] result = new byte[len];
        for (int i = 0; i < len; i++)
        {
            result[i] = Integer.valueOf(hexString.substring(2 * i, 2 * i + 2), 16).byteValue();
        }
        return result;
    }

    /**
     * Each byte becomes two lowercase digits read as unsigned, so (byte) -1 gives "ff". A null
     * array gives an empty string.
     */
    public static String toHex(byte[] buf)
    {
        if (buf == null)
        {
            return "";
        }
        StringBuilder result = new StringBuilder();
        for (int i = 0; i < buf.length; i++)
        {
            result.append(String.format("%02x", buf[i]));
        }
        return result.toString();
    }

    public String toHex(String txt)
    {
        return toHex(txt.getBytes());
    }

    public String fromHex(String hex)
    {
        return new String(toByte(hex));
    }

    /**
     * Appends the high nibble, then the low nibble, in uppercase, so 0xA5 appends "A5". The masks
     * keep a negative byte's sign bits out of the index.
     */
    private void appendHex(StringBuffer sb, byte b)
    {
        sb.append(HEX.charAt((b >> 4) & 0x0f)).append(HEX.charAt(b & 0x0f));
    }
}
