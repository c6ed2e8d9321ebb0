/*
 * File helpers. writeString turns text into a byte stream and passes it to writeStream, which
 * opens the file in append or truncate mode and copies through copyStream in 3 KB chunks.
 * readFileData opens a file and reads it line by line through readInputStream. Failures come back
 * as false, 0 or null instead of exceptions, except when a null stream is passed to
 * readInputStream.
 */
package com.baidu.j.a.util;

import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;

public class FileUtils2 {

    public static boolean writeString(String content, File file, boolean append) {
        boolean flag = false;
        // Null or empty content returns false before the file is opened, so an existing file is
        // not truncated.
        if (TextUtils.isEmpty(content)) {
            return flag;
        }
        // getBytes encodes with the platform default charset.
        ByteArrayInputStream stream = new ByteArrayInputStream(content.getBytes());
        flag = writeStream(stream, file, append);
        return flag;
    }

    public static boolean writeStream(InputStream inputStream, File file, boolean append) {
        boolean flag = false;
        FileOutputStream outputStream = null;

        try {
            outputStream = new FileOutputStream(file, append);
            long copiedBytes = copyStream(inputStream, outputStream);
            // Success means at least one byte was copied. An IOException inside copyStream also
            // gives 0 and therefore false, although the file has already been created or
            // truncated.
            flag = copiedBytes != 0;
        } catch (FileNotFoundException e) {
            flag = false;
        } finally {
            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (IOException e) {
                }
            }
        }

        return flag;
    }

    public static long copyStream(InputStream inputStream, OutputStream outputStream) {
        long size = 0;
        // A null stream on either side copies nothing and returns 0.
        if (inputStream == null || outputStream == null) return size;

        try {
            int len = 0;
            final byte[] buf = new byte[3 * 1024];
            while ((len = inputStream.read(buf)) > 0) {
                outputStream.write(buf, 0, len);
                size += len;
            }
            outputStream.flush();
        } catch (IOException e) {
            e.printStackTrace();
            // An I/O error reports 0 even if some bytes have already been written to the output.
            return 0;
        }
        return size;
    }

    public static String readFileData(final File file) {
        String content = null;
        FileInputStream inputStream = null;
        try {
            inputStream = new FileInputStream(file);
            content = readInputStream(inputStream);
        } catch (final FileNotFoundException e) {
            return null;
        } catch (final Throwable t) {
            // Any other failure also gives null, so callers cannot tell a missing file from a read
            // error.
            return null;
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (final IOException e) {
                }
            }
        }
        return content;
    }

    public static String readInputStream(FileInputStream inputStream) {
        if (inputStream == null) {
            throw new NullPointerException("inputStream should not be null");
        } else {
            StringBuilder stringBuilder = new StringBuilder();
            try {
                String line = null;
                BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream));

                // readLine removes line terminators, so all lines are joined with no separator; a
                // file with lines a and b reads as ab.
                while ((line = reader.readLine()) != null) {
                    stringBuilder.append(line);
                }
            } catch (IOException e) {
                // A read failure returns the lines collected before it.
                return stringBuilder.toString();
            } catch (final Throwable t) {
                return stringBuilder.toString();
            }
            return stringBuilder.toString();
        }
    }

}
