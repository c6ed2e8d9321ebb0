// Stand-in for the maker's APK comment reader (com.baidu.apk.comment), which no registry serves.
// Reads the comment of the installed APK's zip end record (where a channel package writes its
// launch data); own code written from the caller (ZipCommentManager.getZipComment).
package com.baidu.apk.comment;

import android.content.Context;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.charset.StandardCharsets;

public class ApkCommentReader {
    private static final int END_RECORD_SIZE = 22;
    private static final int END_RECORD_SIGNATURE = 0x06054b50;
    private static final int MAX_COMMENT_SIZE = 0xFFFF;

    /** The APK's zip comment, or null when there is none or the file cannot be read. */
    public static String readComment(Context context) {
        if (context == null || context.getApplicationInfo() == null || context.getApplicationInfo().sourceDir == null) {
            return null;
        }
        File apk = new File(context.getApplicationInfo().sourceDir);
        if (!apk.isFile()) {
            return null;
        }
        try (RandomAccessFile file = new RandomAccessFile(apk, "r")) {
            long length = file.length();
            if (length < END_RECORD_SIZE) {
                return null;
            }
            int scan = (int) Math.min(length, END_RECORD_SIZE + MAX_COMMENT_SIZE);
            byte[] tail = new byte[scan];
            file.seek(length - scan);
            file.readFully(tail);
            // The end record is the last one whose comment length reaches exactly to the file's end.
            for (int i = scan - END_RECORD_SIZE; i >= 0; i--) {
                if (readInt(tail, i) != END_RECORD_SIGNATURE) {
                    continue;
                }
                int commentLength = (tail[i + 20] & 0xFF) | ((tail[i + 21] & 0xFF) << 8);
                if (i + END_RECORD_SIZE + commentLength != scan) {
                    continue;
                }
                if (commentLength == 0) {
                    return null;
                }
                return new String(tail, i + END_RECORD_SIZE, commentLength, StandardCharsets.UTF_8);
            }
        } catch (IOException e) {
            return null;
        }
        return null;
    }

    private static int readInt(byte[] b, int off) {
        return (b[off] & 0xFF) | ((b[off + 1] & 0xFF) << 8) | ((b[off + 2] & 0xFF) << 16) | ((b[off + 3] & 0xFF) << 24);
    }
}
