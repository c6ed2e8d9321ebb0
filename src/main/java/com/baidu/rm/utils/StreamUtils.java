/*
 * Reads streams into strings and copies streams into output streams or files, closing through
 * helpers that log and swallow close failures. The two read methods close the stream they are
 * given. The copy-to-File methods open and close only the output, leaving the input to the caller.
 * The progress variants report the running byte count to a listener after each chunk.
 */
package com.baidu.rm.utils;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.util.zip.ZipFile;

public class StreamUtils {
    
    public static String readInputStream(InputStream inputStream) {
        String outputString = "";
        byte[] buffer = new byte[1024];
        ByteArrayOutputStream outputStream = null;
        try {
            int readCount = -1;
            outputStream = new ByteArrayOutputStream();
            while ((readCount = inputStream.read(buffer)) != -1) {
                outputStream.write(buffer, 0, readCount);
            }
            // Decodes with the platform default charset. On IOException or OutOfMemoryError this
            // line is never reached, so the result stays "" rather than holding partial data.
            outputString = new String(outputStream.toByteArray());
        } catch (IOException e) {
            e.printStackTrace();
        } catch (OutOfMemoryError e) {
            System.gc();
            e.printStackTrace();
        } finally {
            close(outputStream);
            close(inputStream);
        }
        return outputString;
    }
    
    public static String convertStream2String(InputStream is) {
        BufferedReader reader = new BufferedReader(new InputStreamReader(is));
        StringBuilder sb = new StringBuilder();
        String line = null;
        try {
            // readLine strips line terminators and lines are appended with no separator, so "a\nb"
            // becomes "ab". Unlike readInputStream, an error returns the text read so far.
            while ((line = reader.readLine()) != null) {
                sb.append(line);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        } finally {
            // Closing the reader also closes the wrapped InputStream.
            close(reader);
        }
        return sb.toString();
    }
    
    public static void close(Closeable io) {
        if (io != null) {
            try {
                io.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
    
    public static void close(ZipFile io) {
        if (io != null) {
            try {
                io.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
    
    public static void copyStream(InputStream is, File to) throws IOException {
        FileOutputStream os = null;
        try {
            os = StorageUtils2.openFileOutputStream(to.getAbsolutePath());
            copyStream(is, os);
        } finally {
            // Only the output is closed here; the caller still owns the input stream and must
            // close it.
            close(os);
        }
    }
    
    public static void copyStream(InputStream is, OutputStream os)
            throws IOException {
        // Copies in 256 KiB chunks until read returns -1. Neither stream is flushed or closed by
        // this method.
        final int buffer_size = 256 * 1024;
        final byte[] bytes = new byte[buffer_size];
        for (;;) {
            final int count = is.read(bytes);
            if (count == -1)
                break;
            os.write(bytes, 0, count);
        }
    }
    
    public static void copyStream(InputStream is, File to, long total, ProgressListener listener)
            throws IOException {
        FileOutputStream os = null;
        try {
            os = StorageUtils2.openFileOutputStream(to.getAbsolutePath());
            copyStream(is, os, total, listener);
        } finally {
            close(os);
        }
    }
    
    public static void copyStream(InputStream is, OutputStream os, long total, ProgressListener listener)
            throws IOException {
        final int buffer_size = 256 * 1024;
        final byte[] bytes = new byte[buffer_size];
        long done = 0;
        for (;;) {
            final int count = is.read(bytes);
            if (count == -1)
                break;
            os.write(bytes, 0, count);
            // done is cumulative. With total 600000 and reads that fill the buffer, the listener
            // sees (600000, 262144), (600000, 524288), then (600000, 600000). total is only passed
            // through and is never checked against done.
            done += count;
            // A null listener turns this into a plain copy.
            if (listener != null) {
                listener.onProgress(total, done);
            }
        }
    }
}
