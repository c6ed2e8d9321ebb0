// Stand-in for ijkplayer's TextureMediaPlayer (the player whose SurfaceTexture outlives its view):
// here a plain proxy that hands every call to the wrapped player and reports itself to listeners.
package tv.danmaku.ijk.media.uhplayer;

import android.content.Context;
import android.net.Uri;
import android.view.Surface;
import android.view.SurfaceHolder;

import java.io.IOException;
import java.util.Map;

import tv.danmaku.ijk.media.uhplayer.misc.IMediaDataSource;

/**
 * This proxy holds no SurfaceTexture, whereas ijkplayer's TextureMediaPlayer also offers
 * setSurfaceTexture and getSurfaceTexture so that one texture can serve views that come and go.
 */
public class TextureMediaPlayer implements IMediaPlayer {
    private final IMediaPlayer inner;

    public TextureMediaPlayer(IMediaPlayer inner) {
        this.inner = inner;
    }

    public IMediaPlayer getInternalMediaPlayer() {
        return inner;
    }

    @Override
    public void setDisplay(SurfaceHolder holder) {
        // ijkplayer's TextureMediaPlayer skips setDisplay and setSurface while it holds a
        // SurfaceTexture, but this stub always passes them on.
        inner.setDisplay(holder);
    }

    @Override
    public void setSurface(Surface surface) {
        inner.setSurface(surface);
    }

    @Override
    public void setDataSource(String path) throws IOException {
        inner.setDataSource(path);
    }

    @Override
    public void setDataSource(Context context, Uri uri) throws IOException {
        inner.setDataSource(context, uri);
    }

    @Override
    public void setDataSource(Context context, Uri uri, Map<String, String> headers) throws IOException {
        inner.setDataSource(context, uri, headers);
    }

    @Override
    public void setDataSource(IMediaDataSource dataSource) {
        inner.setDataSource(dataSource);
    }

    @Override
    public void prepareAsync() throws IllegalStateException {
        inner.prepareAsync();
    }

    @Override
    public void start() throws IllegalStateException {
        inner.start();
    }

    @Override
    public void stop() throws IllegalStateException {
        inner.stop();
    }

    @Override
    public void pause() throws IllegalStateException {
        inner.pause();
    }

    @Override
    public void setScreenOnWhilePlaying(boolean screenOn) {
        inner.setScreenOnWhilePlaying(screenOn);
    }

    @Override
    public int getVideoWidth() {
        return inner.getVideoWidth();
    }

    @Override
    public int getVideoHeight() {
        return inner.getVideoHeight();
    }

    @Override
    public int getRotate() {
        return inner.getRotate();
    }

    @Override
    public boolean isPlaying() {
        return inner.isPlaying();
    }

    @Override
    public void seekTo(long msec) throws IllegalStateException {
        inner.seekTo(msec);
    }

    @Override
    public long getCurrentPosition() {
        return inner.getCurrentPosition();
    }

    @Override
    public long getDuration() {
        return inner.getDuration();
    }

    @Override
    public void release() {
        // ijkplayer's TextureMediaPlayer also releases its SurfaceTexture here and in reset.
        inner.release();
    }

    @Override
    public void reset() {
        inner.reset();
    }

    @Override
    public void setVolume(float leftVolume, float rightVolume) {
        inner.setVolume(leftVolume, rightVolume);
    }

    @Override
    public void setAudioStreamType(int streamtype) {
        inner.setAudioStreamType(streamtype);
    }

    @Override
    public void setLooping(boolean looping) {
        inner.setLooping(looping);
    }

    @Override
    public boolean isLooping() {
        return inner.isLooping();
    }

    @Override
    public Object getMediaInfo() {
        return inner.getMediaInfo();
    }

    @Override
    public void setOnPreparedListener(OnPreparedListener listener) {
        inner.setOnPreparedListener(listener == null ? null : mp -> listener.onPrepared(this));
    }

    @Override
    public void setOnCompletionListener(OnCompletionListener listener) {
        inner.setOnCompletionListener(listener == null ? null : mp -> listener.onCompletion(this));
    }

    @Override
    public void setOnBufferingUpdateListener(OnBufferingUpdateListener listener) {
        inner.setOnBufferingUpdateListener(listener == null ? null : (mp, percent) -> listener.onBufferingUpdate(this, percent));
    }

    @Override
    public void setOnSeekCompleteListener(OnSeekCompleteListener listener) {
        inner.setOnSeekCompleteListener(listener == null ? null : mp -> listener.onSeekComplete(this));
    }

    @Override
    public void setOnVideoSizeChangedListener(OnVideoSizeChangedListener listener) {
        inner.setOnVideoSizeChangedListener(listener == null ? null : (mp, w, h, sn, sd) -> listener.onVideoSizeChanged(this, w, h, sn, sd));
    }

    @Override
    public void setOnErrorListener(OnErrorListener listener) {
        inner.setOnErrorListener(listener == null ? null : (mp, what, extra) -> listener.onError(this, what, extra));
    }

    @Override
    public void setOnInfoListener(OnInfoListener listener) {
        inner.setOnInfoListener(listener == null ? null : (mp, what, extra) -> listener.onInfo(this, what, extra));
    }
}
