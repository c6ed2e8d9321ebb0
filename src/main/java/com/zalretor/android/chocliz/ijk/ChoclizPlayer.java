/*
 * Process-wide singleton that drives one IjkMediaPlayer for Chocliz items and reports its events
 * to an attached IChoclizMachine. The constructor registers one ChoclizTransition for every
 * callback, so player events come back here through onPrepared, onComplete and onError. loadBullet
 * starts an asynchronous prepare, and onPrepared later fires an event for the current item only
 * while the machine is in status 8. Completion moves the machine to status 5 and an error to
 * status 6, and each then fires an event. With no machine attached, every callback returns without
 * effect.
 */
package com.zalretor.android.chocliz.ijk;

import android.content.Context;
import android.media.AudioManager;
import android.net.Uri;

import androidx.annotation.NonNull;

import com.lorvidor.elvetor.MainApplication;
import com.zalretor.android.log.AppLogger;
import com.zalretor.android.util.Singleton;
import com.zalretor.android.chocliz.machine.IChoclizMachine;
import com.zalretor.android.chocliz.repo.data.model.Chocliz;

import tv.danmaku.ijk.media.uhplayer.IMediaPlayer;
import tv.danmaku.ijk.media.uhplayer.IjkMediaPlayer;

/**
 * 播放器，只用于Chocliz的播放
 */
@SuppressWarnings("unchecked")
public class ChoclizPlayer implements IChoclizPlayer {
	private static final Singleton<ChoclizPlayer> singleton = new Singleton<ChoclizPlayer>() {
		@Override
		protected ChoclizPlayer create() {
			return new ChoclizPlayer();
		}
	};

	private Context context = MainApplication.getInstance();
	private IChoclizMachine choclizMachine;
	private IMediaPlayer mediaPlayer;
	private ChoclizTransition transition;
	private Chocliz mCurrentChocliz;
	private boolean isMute;

	public static ChoclizPlayer get() {
		return singleton.get();
	}

	private ChoclizPlayer() {
		mediaPlayer = createPlayer();
		transition = new ChoclizTransition(this);
		mediaPlayer.setOnCompletionListener(transition);
		mediaPlayer.setOnErrorListener(transition);
		mediaPlayer.setOnInfoListener(transition);
		mediaPlayer.setOnPreparedListener(transition);
		mediaPlayer.setOnBufferingUpdateListener(transition);
		mediaPlayer.setOnSeekCompleteListener(transition);
		mediaPlayer.setOnVideoSizeChangedListener(transition);
		// isMute is still false at this point, so the player starts at volume 100f until setMute
		// is called.
		mediaPlayer.setVolume(isMute ? 0f : 100f, isMute ? 0f : 100f);
		mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
		mediaPlayer.setScreenOnWhilePlaying(true);
	}

	public void setMute(boolean isMute) {
		this.isMute = isMute;
		if (mediaPlayer != null) {
			mediaPlayer.setVolume(isMute ? 0f : 100f, isMute ? 0f : 100f);
		}
	}

	/**
	 * After this call mediaPlayer is null, so this instance must not be used again; the singleton
	 * holder is told to drop it.
	 */
	public void onDestroy() {
		if (choclizMachine != null) {
			choclizMachine = null;
		}
		if (transition != null) {
			transition = null;
		}
		if (mediaPlayer != null) {
			mediaPlayer.stop();
			mediaPlayer.reset();
			mediaPlayer.release();
			mediaPlayer = null;
		}
		singleton.destory();
	}

	public void attachStatusMachine(IChoclizMachine choclizMachine) {
		this.choclizMachine = choclizMachine;
	}

    /**
     * reset returns the player to idle so a new source can be set, and prepareAsync returns at
     * once, with onPrepared arriving later through the transition. If setDataSource throws,
     * mCurrentChocliz keeps the previous item.
     */
    public void loadBullet(@NonNull Chocliz mCurrentChocliz) throws Exception {
    	mediaPlayer.reset();
        mediaPlayer.setDataSource(context, Uri.parse(mCurrentChocliz.localPath));
        mediaPlayer.prepareAsync();
        this.mCurrentChocliz = mCurrentChocliz;
    }

	public void playBullet(@NonNull Chocliz chocliz) throws RuntimeException {
    	mediaPlayer.start();
	}

	public void pauseBullet(@NonNull Chocliz chocliz) throws RuntimeException {
		mediaPlayer.pause();
	}

	public void unloadBullet() {
	}

	/**
	 * mCurrentChocliz is only ever assigned, never cleared, so after the first load this always
	 * resets.
	 */
	public void unloadBulletFroce() {
		if (mCurrentChocliz != null) {
			mediaPlayer.reset();
		}
	}

	public int getCurrentPosition() {
		return (int)mediaPlayer.getCurrentPosition();
	}

	/**
	 * Software decoding is chosen here, and start-on-prepared is 0, so preparation alone does not
	 * start playback; playBullet does.
	 */
	private IMediaPlayer createPlayer() {
		final IjkMediaPlayer player = new IjkMediaPlayer();
		IjkMediaPlayer.native_setLogLevel(8);
		//关闭硬解
		player.setOption(4, "mediacodec", 0);
		player.setOption(4, "opensles", 0);
		player.setOption(4, "framedrop", 1);
		player.setOption(4, "start-on-prepared", 0);
		player.setOption(1, "http-detect-range-support", 0);
		player.setOption(2, "skip_loop_filter", 48);
		player.setOption(4, "enable-accurate-seek", 1);
		return player;
	}

	@Override
	public void onPlay() { }

	@Override
	public boolean onError() {
		// Returning false with no machine attached leaves the error unhandled for the media
		// player.
		if (choclizMachine == null) {
			return false;
		}
		choclizMachine.transitionTo(6);
		choclizMachine.fireEvent(mCurrentChocliz);
		return true;
	}

	@Override
	public void onComplete() {
		if (choclizMachine == null) {
			return;
		}
		choclizMachine.transitionTo(5);
		choclizMachine.fireEvent(mCurrentChocliz);
	}

	@Override
	public void onResume() {}

	@Override
	public void onPause() {}

	@Override
	public void onPrepared() {
		if (choclizMachine == null) {
			return;
		}
		// A prepared callback that arrives in any other status is logged and dropped, so no event
		// fires.
		if (choclizMachine.getCurrentStatus() != 8) {
			AppLogger.log("ignore error status !");
			return;
		}
		choclizMachine.fireEvent(mCurrentChocliz);
	}

	@Override
	public void onBuffer() {}

	@Override
	public void onSeekComplete(long position) {}

	@Override
	public void onVideoSizeChanged(int w, int h) {}
}
