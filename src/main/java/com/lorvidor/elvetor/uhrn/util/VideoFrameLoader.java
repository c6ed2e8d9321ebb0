/*
 * Runs synchronously on the caller's thread: the retriever reads the video, the frame is written
 * under a name derived from the path, and the listener and the return value both get the same path
 * or null.
 */
package com.lorvidor.elvetor.uhrn.util;

import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;

import com.lorvidor.elvetor.MainApplication;

import java.io.File;
import java.io.FileOutputStream;

/** Saves a video's first frame as a JPEG in the cache folder and hands its path to the listener. */
public class VideoFrameLoader {
    public static Object loadFrame(String path, FrameListener listener) {
        File file = null;
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            // A null frame leaves file null, so the result is null.
            Bitmap frame = retriever.getFrameAtTime();
            if (frame != null) {
                // The name comes from the path's hash, so the same path reuses and overwrites one
                // file; Math.abs leaves Integer.MIN_VALUE negative, giving that hash a minus sign.
                file = new File(MainApplication.getAppContext().getCacheDir(),
                        "frame_" + Math.abs(path.hashCode()) + ".jpg");
                FileOutputStream out = new FileOutputStream(file);
                frame.compress(Bitmap.CompressFormat.JPEG, 90, out);
                out.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure, including a write error after the file was created, yields null.
            file = null;
        } finally {
            try {
                // Runs on every path so the retriever is freed; an exception from release is
                // ignored.
                retriever.release();
            } catch (Exception ignored) {
            }
        }
        String filePath = file == null ? null : file.getAbsolutePath();
        if (listener != null) {
            listener.onLoadImage(filePath);
        }
        return filePath;
    }

    public interface FrameListener {
        void onLoadImage(String filePath);
    }
}
