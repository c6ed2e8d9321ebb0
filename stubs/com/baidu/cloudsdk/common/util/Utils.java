// Stand-in for the maker's social-share SDK helpers (com.baidu.cloudsdk.common.util.Utils), which are
// not served; called members only: the MD5 of a text and the file path behind a content or file URI.
package com.baidu.cloudsdk.common.util;

import android.app.Activity;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import java.security.MessageDigest;

public final class Utils {
    private Utils() {
    }

    /** Lower-case hex MD5 of the text's UTF-8 bytes; null for null. */
    public static String md5(String text) {
        if (text == null) {
            return null;
        }
        try {
            byte[] d = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : d) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (Exception e) {
            return null;
        }
    }

    /** The file path of a file: or content: URI; the URI's path when nothing tells it. */
    public static String getRealPathFromUri(Activity activity, Uri uri) {
        if (uri == null) {
            return null;
        }
        if (uri.getScheme() == null || "file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        if ("content".equals(uri.getScheme()) && activity != null) {
            String[] projection = {MediaStore.Images.Media.DATA};
            try (Cursor c = activity.getContentResolver().query(uri, projection, null, null, null)) {
                if (c != null && c.moveToFirst()) {
                    int i = c.getColumnIndex(MediaStore.Images.Media.DATA);
                    if (i >= 0 && c.getString(i) != null) {
                        return c.getString(i);
                    }
                }
            } catch (RuntimeException e) {
                // unreadable: the URI's path below
            }
        }
        return uri.getPath();
    }
}
