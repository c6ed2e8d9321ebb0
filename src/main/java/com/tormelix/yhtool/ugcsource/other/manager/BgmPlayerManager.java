/*
 * Keeps one MediaPlayer for the edit's background music and replaces it on each start(). The old
 * player is released, and a new one is set to loop at the stored volume, prepared asynchronously,
 * then seeked and started in onPrepared. The chosen model, path and start position are kept apart
 * from the player, so stop() ends the sound but keeps the choice. Every read or write of player
 * happens in a method synchronized on the instance, and onPrepared takes the same lock.
 */
package com.tormelix.yhtool.ugcsource.other.manager;

import android.app.Activity;
import android.media.AudioManager;
import android.media.MediaPlayer;

import androidx.fragment.app.Fragment;

import com.tormelix.yhtool.ugcsource.other.model.networkres.BGMModel;

/**
 * Plays the edit's background music (one android.media.MediaPlayer, looping) and keeps which
 * music is chosen and at what volume. saveMusic()/saveVolume() keep the choice while the music
 * page is open, restoreMusic() goes back to it.
 */
public class BgmPlayerManager {
    private static BgmPlayerManager sInstance;

    private MediaPlayer player;
    private boolean prepared;
    private String currentPath;
    private BGMModel currentMusic;
    private BGMModel savedMusic;
    private String savedPath;
    private int savedStart;
    private int startPosition;
    private float volume = 1f;
    private float cachedVolume = 1f;

    public static synchronized BgmPlayerManager getInstance() {
        if (sInstance == null) {
            sInstance = new BgmPlayerManager();
        }
        return sInstance;
    }

    /** A new edit: no music chosen, full volume. */
    public void prepare() {
        // Stops first, so a player left from an earlier edit is released before the choice is
        // cleared. startPosition and savedStart are left as they are.
        stop();
        currentMusic = null;
        currentPath = null;
        savedMusic = null;
        savedPath = null;
        volume = 1f;
        cachedVolume = 1f;
    }

    /** Plays the music at path (the model is the chosen music). */
    public void play(String path, Fragment page, BGMModel model) {
        // page is not used. The model is stored even when path is null, in which case nothing
        // plays.
        currentMusic = model;
        start(path, 0);
    }

    /** Plays the music at path from startPosition ms. */
    public void playMusic(String path, Fragment page, int startPosition) {
        // Leaves currentMusic unchanged, so the chosen model stays whatever play() or
        // setCurrentMusic() set.
        start(path, startPosition);
    }

    private synchronized void start(String path, int from) {
        // Releasing first keeps at most one player alive. The path and start position are stored
        // even for a null path, which leaves nothing playing.
        releasePlayer();
        currentPath = path;
        startPosition = from;
        if (path == null) {
            return;
        }
        try {
            MediaPlayer mp = new MediaPlayer();
            // Assigned before preparing, so onPrepared can tell whether this player is still the
            // current one.
            player = mp;
            mp.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mp.setDataSource(path);
            mp.setLooping(true);
            mp.setVolume(volume, volume);
            mp.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer m) {
                    synchronized (BgmPlayerManager.this) {
                        // A player that was replaced or released while it prepared is ignored
                        // here, so a late callback cannot start old music.
                        if (m != player) {
                            return;
                        }
                        prepared = true;
                        // startPosition is read when preparing finishes. For example,
                        // playMusic(path, page, 15000) seeks to 15 s before starting, and 0 plays
                        // from the beginning.
                        if (startPosition > 0) {
                            m.seekTo(startPosition);
                        }
                        m.start();
                    }
                }
            });
            mp.prepareAsync();
        } catch (Exception e) {
            releasePlayer();
        }
    }

    public synchronized boolean isPlaying() {
        try {
            // MediaPlayer.isPlaying() throws IllegalStateException in an invalid state, and that
            // case counts as not playing.
            return player != null && prepared && player.isPlaying();
        } catch (IllegalStateException e) {
            return false;
        }
    }

    public synchronized boolean isPrepared() {
        return player != null && prepared;
    }

    public String getCurrentPath() {
        return currentPath;
    }

    public void setMusicPath(String path) {
        currentPath = path;
    }

    public synchronized void pause() {
        if (isPlaying()) {
            player.pause();
        }
    }

    public synchronized void resume() {
        // Before onPrepared this does nothing; onPrepared starts the player itself.
        if (player != null && prepared && !player.isPlaying()) {
            player.start();
        }
    }

    /** Stops the music (the choice stays). */
    public synchronized void stop() {
        releasePlayer();
    }

    public void stopPlay() {
        stop();
    }

    public void stopPreview() {
        stop();
    }

    public void stopMusic(Activity activity) {
        stop();
    }

    public void release() {
        stop();
        currentMusic = null;
        currentPath = null;
    }

    private synchronized void releasePlayer() {
        if (player != null) {
            try {
                // stop() can throw IllegalStateException, for example on a player that never
                // finished preparing. The exception is ignored so that release() still runs.
                player.stop();
            } catch (IllegalStateException ignored) {
            }
            player.release();
            player = null;
        }
        prepared = false;
    }

    public BGMModel getSelectedMusic() {
        return currentMusic;
    }

    public void setCurrentMusic(BGMModel model) {
        currentMusic = model;
    }

    public void setPlayingMusic(BGMModel model) {
        currentMusic = model;
    }

    public void saveMusic() {
        savedMusic = currentMusic;
        savedPath = currentPath;
        savedStart = startPosition;
    }

    public void saveVolume() {
        cachedVolume = volume;
    }

    /** Back to the music and volume kept by saveMusic()/saveVolume(). */
    public void restoreMusic(Activity activity) {
        currentMusic = savedMusic;
        // The volume is restored first because start() applies the stored volume to the new
        // player.
        setVolume(cachedVolume, cachedVolume);
        if (savedPath != null) {
            start(savedPath, savedStart);
        } else {
            stop();
            currentPath = null;
        }
    }

    public synchronized void setVolume(float left, float right) {
        // Only the left value is kept, and a later start() applies it to both channels.
        volume = left;
        if (player != null) {
            player.setVolume(left, right);
        }
    }

    public float getVolume() {
        return volume;
    }

    public float getCachedVolume() {
        return cachedVolume;
    }
}
