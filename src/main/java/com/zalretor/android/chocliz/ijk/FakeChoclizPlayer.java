/*
 * Lazily created singleton that wraps an IjkMediaPlayer with the same listener wiring as
 * ChoclizPlayer. It reports prepared, play, pause, complete and error events for the current
 * Chocliz to an IFakeCallback instead of a status machine. Loading, muting, destroying and
 * position reads share mLock. The mReleased and mHasPlayed flags let getCurrentPosition answer
 * without reading a released or never-loaded player. Native options are set again after each reset
 * in loadBullet, and the play, pause and unload calls take no lock.
 */
package com.zalretor.android.chocliz.ijk;

import android.content.Context;
import android.media.AudioManager;
import android.net.Uri;

import androidx.annotation.NonNull;

import com.lorvidor.elvetor.MainApplication;
import com.zalretor.android.chocliz.repo.data.model.Chocliz;

import tv.danmaku.ijk.media.uhplayer.IMediaPlayer;
import tv.danmaku.ijk.media.uhplayer.IjkMediaPlayer;

public class FakeChoclizPlayer  implements IChoclizPlayer {

	/**
	 * volatile lets the double-checked creation in get() publish a fully built instance to other
	 * threads.
	 */
	private static volatile FakeChoclizPlayer instance;

	private Context context = MainApplication.getInstance();
	private IFakeCallback fakeCallback;

	private IMediaPlayer mediaPlayer;
	private ChoclizTransition transition;
	private Chocliz mCurrentChocliz;
	private boolean mReleased;
	private boolean mHasPlayed;
	private boolean isMute;
	private final Object mLock = new Object();

	public static FakeChoclizPlayer get() {
		if (instance == null) {
			synchronized (FakeChoclizPlayer.class) {
				if (instance == null) {
					instance = new FakeChoclizPlayer();
				}
			}
		}
		return instance;
	}

	private FakeChoclizPlayer() {
		mediaPlayer = createPlayer();
		transition = new ChoclizTransition(this);
		mediaPlayer.setOnCompletionListener(transition);
		mediaPlayer.setOnErrorListener(transition);
		mediaPlayer.setOnInfoListener(transition);
		mediaPlayer.setOnPreparedListener(transition);
		mediaPlayer.setOnBufferingUpdateListener(transition);
		mediaPlayer.setOnSeekCompleteListener(transition);
		mediaPlayer.setOnVideoSizeChangedListener(transition);
		mediaPlayer.setVolume(isMute ? 0f : 100f, isMute ? 0f : 100f);
		mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
		mediaPlayer.setScreenOnWhilePlaying(true);
		mReleased = false;
	}

	public void setMute(boolean isMute) {
		synchronized (mLock) {
			this.isMute = isMute;
			if (mediaPlayer != null) {
				mediaPlayer.setVolume(isMute ? 0f : 100f, isMute ? 0f : 100f);
			}
		}
	}

	/**
	 * Clearing instance makes the next get() build a new player; mReleased makes position reads
	 * return 1 without using this one.
	 */
	public void onDestroy() {
		synchronized (mLock) {
			mReleased = true;
			mHasPlayed = false;
			if (fakeCallback != null) {
				fakeCallback = null;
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
			instance = null;
		}
	}

	public void attachStatusMachine(IFakeCallback fakeCallback) {
		this.fakeCallback = fakeCallback;
	}

	/**
	 * mHasPlayed turns true while preparation is still pending, so getCurrentPosition reads the
	 * player from this point on.
	 */
	public void loadBullet(@NonNull Chocliz mCurrentChocliz) throws Exception {
		synchronized (mLock) {
			mediaPlayer.reset();
			setOptions((IjkMediaPlayer) mediaPlayer);
			mediaPlayer.setDataSource(context, Uri.parse(mCurrentChocliz.localPath));
			mediaPlayer.prepareAsync();
			this.mCurrentChocliz = mCurrentChocliz;
			mHasPlayed = true;
		}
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
	 * Because mCurrentChocliz is never cleared, every call after the first load resets the player.
	 */
	public void unloadBulletFroce() {
		if (mCurrentChocliz != null) {
			mediaPlayer.reset();
		}
	}

	public Chocliz getCurrentChocliz() {
		return mCurrentChocliz;
	}

	/**
	 * 根据播放器状态决定返回的进度
	 */
	public int getCurrentPosition() {
		// For example, before any load mHasPlayed is false and the result is 1, not 0; after
		// onDestroy mReleased is true and it is 1 again.
		synchronized (mLock) {
			if (mediaPlayer == null || mReleased || !mHasPlayed) {
				return 1;
			}
			return (int) mediaPlayer.getCurrentPosition();
		}
	}

	private IMediaPlayer createPlayer() {
		final IjkMediaPlayer player = new IjkMediaPlayer();
		setOptions(player);
		return player;
	}

	/**
	 * Called from the constructor and again after each reset in loadBullet, so every load runs
	 * with the same native options.
	 */
	private void setOptions(IjkMediaPlayer player) {
		if (player == null) {
			return;
		}
		IjkMediaPlayer.native_setLogLevel(8);
		//关闭硬解
		player.setOption(4, "mediacodec", 0);
		player.setOption(4, "opensles", 0);
		player.setOption(4, "framedrop", 1);
		player.setOption(4, "start-on-prepared", 0);
		player.setOption(1, "http-detect-range-support", 0);
		player.setOption(2, "skip_loop_filter", 48);
		player.setOption(4, "enable-accurate-seek", 1);
	}

	/**
	 * 该播放已开始
	 */
	@Override
	public void onPlay() {
		// Reached through the transition for info codes 702 and 10973, so onPlay can be reported
		// more than once per item.
		if (fakeCallback == null) {
			return;
		}
		fakeCallback.onPlay(mCurrentChocliz);
	}

	@Override
	public boolean onError() {
		// Returning false with no callback attached leaves the error unhandled for the media
		// player.
		if (fakeCallback == null) {
			return false;
		}
		fakeCallback.onError(mCurrentChocliz);
		return true;
	}

	@Override
	public void onComplete() {
		if (fakeCallback == null) {
			return;
		}
		fakeCallback.onPlayComplete(mCurrentChocliz);
	}

	@Override
	public void onResume() {}

	@Override
	public void onPause() {
		if (fakeCallback == null) {
			return;
		}
		fakeCallback.onPause(mCurrentChocliz);
	}

	@Override
	public void onPrepared() {
		if (fakeCallback == null) {
			return;
		}
		fakeCallback.onPrepared(mCurrentChocliz);
	}

	@Override
	public void onBuffer() {}

	@Override
	public void onSeekComplete(long position) {}

	@Override
	public void onVideoSizeChanged(int w, int h) {}
}
