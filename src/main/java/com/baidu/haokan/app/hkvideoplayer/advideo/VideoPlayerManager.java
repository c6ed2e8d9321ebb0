/*
 * Lazily created process-wide singleton that drives an ad player taken from HkVideoManager. Most
 * methods delegate straight to the CyberPlayerWrapper. play and setMediaSource store the source in
 * mediaSource and prepare the player. play also requests audio focus, and stopPlayback abandons
 * it. mediaSource gates resumePlayback and the same-url check in play, and clear drops the cached
 * player so the next call fetches it again.
 */
package com.baidu.haokan.app.hkvideoplayer.advideo;

import android.text.TextUtils;
import android.view.Surface;

import com.baidu.haokan.app.hkvideoplayer.HkVideoManager;
import com.baidu.haokan.app.hkvideoplayer.VideoPlayerListener;
import com.baidu.haokan.app.hkvideoplayer.cyberplayer.CyberPlayerWrapper;
import com.baidu.haokan.app.hkvideoplayer.cyberplayer.VideoPlayInfo;

/**
 *  创建player实例，亦可管理player
 */
public class VideoPlayerManager {
    public static VideoPlayerManager instance;
    public CyberPlayerWrapper player;
    public VideoPlayInfo mediaSource;
    public String mTag;


    //单例
    public static VideoPlayerManager getInstance() {
        // The unlocked check skips the class lock once the instance exists. syncInit checks again
        // under the lock, so two first callers still create one instance.
        if (instance == null) {
            syncInit();
        }
        return instance;
    }

    //同步
    public static void syncInit() {
        synchronized (VideoPlayerManager.class){
            if (instance == null) {
                instance = new VideoPlayerManager();
                instance.setTag("单例");
            }
        }
    }

    private VideoPlayerManager() {}

    /**
     * The player is fetched from HkVideoManager on first use, and again after clear().
     */
    private CyberPlayerWrapper getPlayer() {
        if (player == null) {
            player = HkVideoManager.getInstance().getAdPlayer();
        }
        return player;
    }

    public void clear() {
        // Only the reference is forgotten; the player is neither stopped nor released here.
        if (player != null) {
            player = null;
        }
    }

    /**
     * 传递视频分析解析url
     * @param url
     */
    public void play(String url, boolean isLoop, float speed, String src, String vid,int bps) {

            //正在播放相同url时不重复播放
            if ((isCurrentlyPlaying()) && mediaSource != null && (!TextUtils.isEmpty(url) && url.equals(mediaSource.getUrl())))
                return ;

            //确保url不为空
            if (!TextUtils.isEmpty(url)) {
                // Reached only with a non-empty url, so an empty url leaves mediaSource unchanged.
                // A url equal to the stored one returns earlier only while playing; when playback
                // has stopped, the same url is prepared again.
                mediaSource = new VideoPlayInfo(url, isLoop, speed, 0, 0, true, src, vid, bps);
                HkVideoManager.getInstance().requestAudioFocus();
                getPlayer().prepare(mediaSource.getUrl(), mediaSource.isLooping(), mediaSource.getSpeed(),0,-1,true,src ,vid, mediaSource.getBps());
            }
    }

    public void stopPlayback() {
            CyberPlayerWrapper localPlayer;
            // getPlayer may fetch a new player here if clear ran. Audio focus is given up before
            // stopping.
            localPlayer = getPlayer();
            HkVideoManager.getInstance().abandonAudioFocus();
            if (isCurrentlyPlaying()) {
                // A playing player is saved and stopped, a prepared idle one is reset, and any
                // other state is left alone.
                localPlayer.saveAndStop();
            } else if ( localPlayer.isPrepared()) {
                localPlayer.resetPlayer();
            }
    }
    public void pausePlayback() {
            if (!isCurrentlyPlaying()) {
                return;
            }
            getPlayer().pause(false);
    }
    public void resumePlayback() {
        // Needs a source set earlier by play or setMediaSource. It does nothing while already
        // playing, and otherwise regains audio focus before restarting.
        if (mediaSource == null) {
            return;
        }
        if (isCurrentlyPlaying()) {
            return;
        }
        HkVideoManager.getInstance().requestAudioFocus();
        getPlayer().seekAndNotify(-1);
    }



    /**
     * 判断是否播放
     * @return
     */
    public boolean isCurrentlyPlaying() {
        // Same as isPlaying, and like it this may fetch the player.
        return isPlaying();
    }

    public void setTag(String tag) {
        mTag = tag;
    }


    /**
     * 监听播放回调
     * @param listener
     */
    public void setEventListener(VideoPlayerListener listener) {
        getPlayer().setListener(listener);
    }

    public void setSurface(Surface surface, boolean releaseLastSurface) {
        getPlayer().showDisplay(surface, releaseLastSurface);
    }

    public boolean isPlaying() {
        return getPlayer().isPlaying();
    }

    public boolean isPrepared() {
        return getPlayer().isPrepared();
    }

    public void release() {
        getPlayer().releaseAsync();
    }

    public void seekTo(long l) {
        getPlayer().seekTo(l);
    }

    public void start() {
        getPlayer().start();
    }

    public long getCurrentPosition() {
        return getPlayer().getCurrentPosition();
    }

    public long getDuration(){
        return getPlayer().getDuration();
    }

    public void setMute(boolean mute) {
        getPlayer().setMuteAsync(mute);
    }

    public void setMediaSource(VideoPlayInfo source) {
        // Unlike play, this skips the same-url check and audio focus, and passes the source's
        // duration and type to prepare.
        if (source != null && !TextUtils.isEmpty(source.getUrl())) {
            mediaSource = source;
            getPlayer().prepare(mediaSource.getUrl(), mediaSource.isLooping(), mediaSource.getSpeed(),mediaSource.getVideoDuration(),-1,false , mediaSource.getVideoType(),mediaSource.getVid(), source.getBps());
        }
    }


    public void setMuted(boolean isMuted) {
        // Mutes through HkVideoManager's volume control, whereas setMute goes to the player.
        HkVideoManager.getInstance().setVolumeMuted(isMuted, false);
    }
}
