// Stand-in for the maker's video player SDK (CyberPlayer), which no registry serves: the player
// core is Android's own MediaPlayer (see CyberPlayer), "installing" the core only records that it
// is loaded, and prefetch keeps the first bytes of a video in a cache folder of the app.
package com.baidu.cyberplayer.sdk;

import android.content.Context;
import android.media.MediaCodecList;
import android.media.MediaFormat;
import android.text.TextUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class CyberPlayerManager {

    public static final int MEDIA_INFO_BUFFERING_START = 701;
    public static final int MEDIA_INFO_BUFFERING_END = 702;

    public static final String SDK_VERSION = "standin-1.0";

    private static final Set<Integer> sLoadedModes = ConcurrentHashMap.newKeySet();
    private static volatile File sCacheDir;
    private static final ExecutorService sPrefetcher = Executors.newSingleThreadExecutor();

    private CyberPlayerManager() {
    }

    public interface OnPreparedListener {
        void onPrepared();
    }

    public interface OnCompletionListener {
        void onCompletion();
    }

    public interface OnErrorListener {
        boolean onError(int what, int extra, Object info);
    }

    public interface OnInfoListener {
        boolean onInfo(int what, int extra, Object info);
    }

    public interface OnSeekCompleteListener {
        void onSeekComplete();
    }

    public interface OnBufferingUpdateListener {
        void onBufferingUpdate(int percent);
    }

    public interface OnVideoSizeChangedListener {
        void onVideoSizeChanged(int width, int height, int sarNum, int sarDen);
    }

    public interface InstallListener {
        void onInstallSuccess(int type, String version);

        void onInstallProgress(int type, int progress);

        void onInstallError(int type, int errorType, String detail);
    }

    public interface OnDeleteListener {
        void onDeleteComplete(int type, long size);
    }

    /** Resolves a host to addresses for the player; the app hands in its HttpDNS. */
    public interface HttpDNS {
        List<String> getIpList(String host);
    }

    /**
     * Loads the player core for the decode mode: Android's media player is always there, so the
     * mode counts as loaded and the listener hears of it at once.
     */
    public static void install(Context context, String clientId, String serverUrl, int decodeMode,
                               Class<?> remoteService, Map<String, String> options, InstallListener listener) {
        if (options != null && !TextUtils.isEmpty(options.get("cache-path"))) {
            sCacheDir = new File(options.get("cache-path"));
        } else if (context != null && sCacheDir == null) {
            sCacheDir = new File(context.getCacheDir(), "cyber_cache");
        }
        for (int mode = 0; mode <= decodeMode; mode++) {
            sLoadedModes.add(mode);
        }
        if (listener != null) {
            listener.onInstallSuccess(decodeMode, SDK_VERSION);
        }
    }

    public static boolean isCoreLoaded(int decodeMode) {
        return sLoadedModes.contains(decodeMode);
    }

    public static String getSDKVersion() {
        return SDK_VERSION;
    }

    /**
     * Scores how well this device plays the format: 100 when a decoder for it is there, else 0.
     */
    public static int getDevicePlayQualityScore(String mime, int decodeMode, int width, int height, Map<String, String> options) {
        try {
            MediaFormat format = MediaFormat.createVideoFormat(mime, width > 0 ? width : 1280, height > 0 ? height : 720);
            String decoder = new MediaCodecList(MediaCodecList.REGULAR_CODECS).findDecoderForFormat(format);
            return decoder != null ? 100 : 0;
        } catch (RuntimeException e) {
            return 0;
        }
    }

    static File cacheDir() {
        return sCacheDir;
    }

    static File cacheFile(String url) {
        File dir = sCacheDir;
        if (dir == null || TextUtils.isEmpty(url)) {
            return null;
        }
        return new File(dir, Integer.toHexString(url.hashCode()) + "_" + url.length());
    }

    /** Fetches the first {@code size} bytes of the video into the cache, in the background. */
    public static void prefetch(final String url, final String userAgent, final String referer, final int size,
                                final HttpDNS dns) {
        final File target = cacheFile(url);
        if (target == null || target.exists()) {
            return;
        }
        sPrefetcher.execute(new Runnable() {
            @Override
            public void run() {
                HttpURLConnection connection = null;
                File part = new File(target.getPath() + ".part");
                try {
                    target.getParentFile().mkdirs();
                    connection = (HttpURLConnection) new URL(url).openConnection();
                    if (!TextUtils.isEmpty(userAgent)) {
                        connection.setRequestProperty("User-Agent", userAgent);
                    }
                    if (size > 0) {
                        connection.setRequestProperty("Range", "bytes=0-" + (size - 1));
                    }
                    try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(part)) {
                        byte[] buffer = new byte[8192];
                        int total = 0;
                        int n;
                        while ((n = in.read(buffer)) > 0 && (size <= 0 || total < size)) {
                            out.write(buffer, 0, n);
                            total += n;
                        }
                    }
                    part.renameTo(target);
                } catch (Exception e) {
                    part.delete();
                } finally {
                    if (connection != null) {
                        connection.disconnect();
                    }
                }
            }
        });
    }

    public static boolean hasCacheFile(String url) {
        File file = cacheFile(url);
        return file != null && file.exists();
    }

    public static long getVideoCacheSize() {
        File dir = sCacheDir;
        long total = 0;
        File[] files = dir != null ? dir.listFiles() : null;
        if (files != null) {
            for (File f : files) {
                total += f.length();
            }
        }
        return total;
    }

    public static void deleteVideoCache(OnDeleteListener listener) {
        File dir = sCacheDir;
        long deleted = 0;
        File[] files = dir != null ? dir.listFiles() : null;
        if (files != null) {
            for (File f : files) {
                long length = f.length();
                if (f.delete()) {
                    deleted += length;
                }
            }
        }
        if (listener != null) {
            listener.onDeleteComplete(0, deleted);
        }
    }
}
