/*
 * Decrypts DES data (ECB mode, PKCS5 padding) into a String. decryptString takes a text key and
 * Base64 ciphertext and passes them to decrypt. Failures never throw to the caller: decrypt gives
 * null, and decryptString gives an empty string if decoding throws.
 */
package com.baidu.minivideo.app.crypto;

import android.util.Base64;

import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

public class DesCipher {

    /**
     * DESKeySpec reads only the first 8 key bytes and throws for shorter keys. Any exception is
     * printed and the result becomes null.
     */
    public static String decrypt(byte[] key, byte[] data) {
        try {
            SecureRandom random = new SecureRandom();
            DESKeySpec desKey = new DESKeySpec(key);
            SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DES");
            SecretKey secretKey = keyFactory.generateSecret(desKey);
            Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, secretKey, random);
            byte[] decryptData = cipher.doFinal(data);
            return new String(decryptData);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static String decryptString(String key, String data) {
        String decryptData = "";
        try {
            // A null from decrypt is returned unchanged. Only an exception here, such as bad
            // Base64 or a null key, keeps the empty default.
            decryptData = decrypt(key.getBytes(),
                    Base64.decode(data, Base64.NO_WRAP));
        } catch (Exception e) {
        }
        return decryptData;
    }
}
