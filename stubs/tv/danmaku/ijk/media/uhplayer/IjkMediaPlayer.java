// Stand-in for the app's ijkplayer fork (its native decoder is not served): an IMediaPlayer that
// hands the work to android.media.MediaPlayer. Options are kept but only "loop" changes playback.
package tv.danmaku.ijk.media.uhplayer;

import android.content.Context;
import android.media.MediaDataSource;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.view.Surface;
import android.view.SurfaceHolder;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import tv.danmaku.ijk.media.uhplayer.misc.IMediaDataSource;

public class IjkMediaPlayer implements IMediaPlayer {
    public static final int IJK_LOG_UNKNOWN = 0;
    public static final int IJK_LOG_DEFAULT = 1;
    public static final int IJK_LOG_VERBOSE = 2;
    public static final int IJK_LOG_DEBUG = 3;
    public static final int IJK_LOG_INFO = 4;
    public static final int IJK_LOG_WARN = 5;
    public static final int IJK_LOG_ERROR = 6;
    public static final int IJK_LOG_FATAL = 7;
    public static final int IJK_LOG_SILENT = 8;

    public static final int OPT_CATEGORY_FORMAT = 1;
    public static final int OPT_CATEGORY_CODEC = 2;
    public static final int OPT_CATEGORY_SWS = 3;
    public static final int OPT_CATEGORY_PLAYER = 4;

    public static final int SDL_FCC_RV16 = 0x36315652;
    public static final int SDL_FCC_RV32 = 0x32335652;
    public static final int SDL_FCC_RV = SDL_FCC_RV32;

    private static int logLevel = IJK_LOG_DEFAULT;

    private final MediaPlayer player = new MediaPlayer();
    private final Map<String, Object> options = new HashMap<>();
    private boolean looping;

    public static void native_setLogLevel(int level) {
        // The level is only kept in a field here, while ijkplayer's native_setLogLevel sets the
        // log level of its native library.
        logLevel = level;
    }

    public static int getLogLevel() {
        return logLevel;
    }

    public void setOption(int category, String name, long value) {
        options.put(category + ":" + name, value);
        if ("loop".equals(name)) {
            // In ijkplayer the value is a loop count, where 0 plays forever and 1 plays once. This
            // stub can only loop forever or not at all, so 2 or more also loops without end.
            setLooping(value != 1);
        }
    }

    public void setOption(int category, String name, String value) {
        options.put(category + ":" + name, value);
    }

    public Object getOption(int category, String name) {
        return options.get(category + ":" + name);
    }

    @Override
    public void setDisplay(SurfaceHolder holder) {
        player.setDisplay(holder);
    }

    @Override
    public void setSurface(Surface surface) {
        player.setSurface(surface);
    }

    @Override
    public void setDataSource(String path) throws IOException {
        player.setDataSource(path);
    }

    @Override
    public void setDataSource(Context context, Uri uri) throws IOException {
        player.setDataSource(context, uri);
    }

    @Override
    public void setDataSource(Context context, Uri uri, Map<String, String> headers) throws IOException {
        player.setDataSource(context, uri, headers);
    }

    @Override
    public void setDataSource(final IMediaDataSource dataSource) {
        // ijkplayer reads such a source through its native code on any API level, but this stub
        // needs MediaDataSource and so throws below 23.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            throw new UnsupportedOperationException("media data sources need API 23");
        }
        player.setDataSource(new MediaDataSource() {
            @Override
            public int readAt(long position, byte[] buffer, int offset, int size) throws IOException {
                return dataSource.readAt(position, buffer, offset, size);
            }

            @Override
            public long getSize() throws IOException {
                return dataSource.getSize();
            }

            @Override
            public void close() throws IOException {
                dataSource.close();
            }
        });
    }

    @Override
    public void prepareAsync() {
        player.prepareAsync();
    }

    @Override
    public void start() {
        player.start();
    }

    @Override
    public void stop() {
        player.stop();
    }

    @Override
    public void pause() {
        player.pause();
    }

    @Override
    public void setScreenOnWhilePlaying(boolean screenOn) {
        player.setScreenOnWhilePlaying(screenOn);
    }

    @Override
    public int getVideoWidth() {
        return player.getVideoWidth();
    }

    @Override
    public int getVideoHeight() {
        return player.getVideoHeight();
    }

    @Override
    public int getRotate() {
        return 0;
    }

    @Override
    public boolean isPlaying() {
        return player.isPlaying();
    }

    @Override
    public void seekTo(long msec) {
        player.seekTo((int) msec);
    }

    @Override
    public long getCurrentPosition() {
        return player.getCurrentPosition();
    }

    @Override
    public long getDuration() {
        return player.getDuration();
    }

    @Override
    public void release() {
        player.release();
    }

    @Override
    public void reset() {
        player.reset();
    }

    @Override
    public void setVolume(float leftVolume, float rightVolume) {
        player.setVolume(Math.min(1f, leftVolume), Math.min(1f, rightVolume));
    }

    @Override
    public void setAudioStreamType(int streamtype) {
        player.setAudioStreamType(streamtype);
    }

    @Override
    public void setLooping(boolean looping) {
        this.looping = looping;
        player.setLooping(looping);
    }

    @Override
    public boolean isLooping() {
        return looping;
    }

    @Override
    public Object getMediaInfo() {
        // This returns the option map, where ijkplayer returns a MediaInfo naming the player and
        // its video and audio decoders.
        return options;
    }

    @Override
    public void setOnPreparedListener(final OnPreparedListener listener) {
        player.setOnPreparedListener(listener == null ? null : mp -> listener.onPrepared(this));
    }

    @Override
    public void setOnCompletionListener(final OnCompletionListener listener) {
        player.setOnCompletionListener(listener == null ? null : mp -> listener.onCompletion(this));
    }

    @Override
    public void setOnBufferingUpdateListener(final OnBufferingUpdateListener listener) {
        player.setOnBufferingUpdateListener(listener == null ? null
                : (mp, percent) -> listener.onBufferingUpdate(this, percent));
    }

    @Override
    public void setOnSeekCompleteListener(final OnSeekCompleteListener listener) {
        player.setOnSeekCompleteListener(listener == null ? null : mp -> listener.onSeekComplete(this));
    }

    @Override
    public void setOnVideoSizeChangedListener(final OnVideoSizeChangedListener listener) {
        // The sample aspect ratio is always reported as 1/1, while ijkplayer passes the stream's
        // own sarNum and sarDen, so non-square pixels come out as square here.
        player.setOnVideoSizeChangedListener(listener == null ? null
                : (mp, width, height) -> listener.onVideoSizeChanged(this, width, height, 1, 1));
    }

    @Override
    public void setOnErrorListener(final OnErrorListener listener) {
        player.setOnErrorListener(listener == null ? null : (mp, what, extra) -> listener.onError(this, what, extra));
    }

    @Override
    public void setOnInfoListener(final OnInfoListener listener) {
        player.setOnInfoListener(listener == null ? null : (mp, what, extra) -> listener.onInfo(this, what, extra));
    }
}
