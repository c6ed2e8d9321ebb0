package com.lorvidor.elvetor.uhrn.util;

public class VideoFrameLoader {
    public static Object loadFrame(String arg0, FrameListener arg1) {
        return null;
    }

    public interface FrameListener {
        void onLoadImage(String filePath);
    }
}
