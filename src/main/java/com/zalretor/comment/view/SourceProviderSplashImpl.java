/*
 * Supplies the local file path for a splash resource. The path is the directory FileUtil2 returns
 * for splash, plus the MD5 hex of remoteUrl, so each URL maps to one stable file name.
 */
package com.zalretor.comment.view;

import com.lorvidor.elvetor.commonlib.FileUtil2;
import com.zalretor.android.lib.AppManger;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class SourceProviderSplashImpl extends BaseSourceProvider {

    private static final String HASH_ALGORITHM = "MD5";

    public SourceProviderSplashImpl(String url) {
        super(url);
    }

    @Override public String getSourceLocalPath() {
        return generateLocalPath(remoteUrl);
    }

    private static String generateLocalPath(String url) {
        String filename = getMD5(url);
        File dir = FileUtil2.getDir(AppManger.getInstance().getApp(), "splash");
        return dir.getAbsolutePath() + File.separator + filename;
    }

    /**
     * Each digest byte becomes two lowercase hex characters, a single digit getting a leading zero
     * (0x0a gives 0a), for 32 characters in all. If MD5 or UTF-8 is unavailable, the input itself
     * is returned and used as the file name.
     */
    private static String getMD5(String val) {
        String plainText = val;
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            md.update(plainText.getBytes("UTF-8"));
            byte[] b = md.digest();
            StringBuffer buf = new StringBuffer();
            for (int offset = 0; offset < b.length; offset++) {
                if (Integer.toHexString(0xFF & b[offset]).length() == 1) {
                    buf.append("0").append(Integer.toHexString(0xFF & b[offset]));
                } else {
                    buf.append(Integer.toHexString(0xFF & b[offset]));
                }
            }
            return buf.toString();
        } catch (NoSuchAlgorithmException e) {
        } catch (UnsupportedEncodingException e) {
        }
        return val;
    }
}
