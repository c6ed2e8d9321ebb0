package com.tormelix.yhtool.ugcsource.util;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.MediaMetadataRetriever;

import com.tormelix.yhtool.ugcsource.other.global.UgcGlobal;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.Map;

/**
 * The edited video's facts and frames: setVideoPath reads its duration and size into UgcGlobal,
 * loadFile its first frame (getBitmap), and the frame strips ask for the frame at a second
 * (loadIndexedBitmap) or at a time (loadTimedBitmap), kept in the map they pass.
 */
public class BitmapCache {
    private static BitmapCache sInstance;

    private String videoPath;
    private Bitmap bitmap;
    private WeakReference<Activity> activity = new WeakReference<>(null);

    public static synchronized BitmapCache getInstance() {
        if (sInstance == null) {
            sInstance = new BitmapCache();
        }
        return sInstance;
    }

    public void register(Activity activity) {
        this.activity = new WeakReference<>(activity);
    }

    /** Reads the video's duration and size into UgcGlobal; 0 when the file cannot be read. */
    public void setVideoPath(String path) {
        videoPath = path;
        bitmap = null;
        int duration = 0;
        int width = 0;
        int height = 0;
        MediaMetadataRetriever r = new MediaMetadataRetriever();
        try {
            r.setDataSource(path);
            duration = toInt(r.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
            width = toInt(r.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
            height = toInt(r.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));
            int rotation = toInt(r.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION));
            if (rotation == 90 || rotation == 270) {
                int w = width;
                width = height;
                height = w;
            }
        } catch (Exception ignored) {
        } finally {
            try {
                r.release();
            } catch (Exception ignored) {
            }
        }
        UgcGlobal g = UgcGlobal.getInstance();
        g.video.duration = duration;
        g.video.width = width;
        g.video.height = height;
        g.videoInfo.videoPath = path;
        g.videoInfo.duration = duration;
        g.editInfo.videoPath = path;
        g.editInfo.videoDuration = duration;
        g.draftState.durationMs = duration;
    }

    private static int toInt(String s) {
        try {
            return s == null ? 0 : Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** Loads the first frame of the video file (getBitmap()). */
    public void loadFile(File file) {
        bitmap = frameAt(file.getAbsolutePath(), 0);
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    /** The placeholder frame shown until a frame is loaded. */
    public void loadDefaultBitmap(Activity activity) {
        UgcGlobal.Data data = UgcGlobal.getInstance().data;
        if (data.defaultBitmap == null) {
            Bitmap b = Bitmap.createBitmap(16, 16, Bitmap.Config.ARGB_8888);
            b.eraseColor(Color.DKGRAY);
            data.defaultBitmap = b;
        }
    }

    /** The frame at second `index`, kept in the map; null when there is none. */
    public Bitmap loadIndexedBitmap(int index, Map<Integer, Bitmap> cache) {
        Bitmap b = frameAt(videoPath, index * 1000000L);
        if (b != null) {
            cache.put(index, b);
        }
        return b;
    }

    /** The frame at `time` seconds, kept in the map; null when there is none. */
    public Bitmap loadTimedBitmap(double time, Map<Double, Bitmap> cache) {
        Bitmap b = frameAt(videoPath, (long) (time * 1000000L));
        if (b != null) {
            cache.put(time, b);
        }
        return b;
    }

    private static Bitmap frameAt(String path, long timeUs) {
        if (path == null) {
            return null;
        }
        MediaMetadataRetriever r = new MediaMetadataRetriever();
        try {
            r.setDataSource(path);
            return r.getFrameAtTime(timeUs, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
        } catch (Exception e) {
            return null;
        } finally {
            try {
                r.release();
            } catch (Exception ignored) {
            }
        }
    }
}
