package org.elvetor.nativePort;

import android.graphics.Bitmap;

/**
 * Stand-in for the Java side of the native CGE filter library (libshark/libfilters, which do not
 * load on this machine). It keeps the image loader that the filters ask for their pictures, and
 * passes the preview's filter results and play progress to a listener.
 */
public class CGENativeLibrary {
    public interface LoadImageCallback {
        Bitmap loadImage(String name, Object arg);

        void loadImageOK(Bitmap bmp, Object arg);
    }

    /** Hears what the preview reports: a filter operation's result, the play progress. */
    public interface ProcListener {
        void onFilterProc(int id, int result, int viewIndex, int procType, float x, float y, float w, float h,
                          float leftXRate, float leftYRate, float wRate, float hRate);

        void onPlayProgress(int viewIndex, long position, int percent);
    }

    private LoadImageCallback loadImageCallback;
    private Object loadImageArg;
    private static ProcListener procListener;

    public void setLoadImageCallback(LoadImageCallback callback, Object arg) {
        this.loadImageCallback = callback;
        this.loadImageArg = arg;
    }

    /** Loads a picture a filter names, through the callback (null without one). */
    public Bitmap loadImage(String name) {
        if (loadImageCallback == null) {
            return null;
        }
        Bitmap bmp = loadImageCallback.loadImage(name, loadImageArg);
        if (bmp != null) {
            loadImageCallback.loadImageOK(bmp, loadImageArg);
        }
        return bmp;
    }

    public static void setProcListener(ProcListener listener) {
        procListener = listener;
    }

    /** result 0 means the filter took the operation, 1 that it did not. */
    public void filterProcResult(int id, int result, int viewIndex, int procType, float x, float y, float w, float h,
                                 float leftXRate, float leftYRate, float wRate, float hRate) {
        ProcListener l = procListener;
        if (l != null) {
            l.onFilterProc(id, result, viewIndex, procType, x, y, w, h, leftXRate, leftYRate, wRate, hRate);
        }
    }

    public void playProgress(int viewIndex, long position, int percent) {
        ProcListener l = procListener;
        if (l != null) {
            l.onPlayProgress(viewIndex, position, percent);
        }
    }
}
