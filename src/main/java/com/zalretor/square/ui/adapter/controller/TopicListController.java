package com.zalretor.square.ui.adapter.controller;

import androidx.recyclerview.widget.RecyclerView;

import com.lorvidor.elvetor.player.AudioPlayer;
import com.lorvidor.elvetor.player.PlayerListener;
import com.zalretor.square.listener.PlayStateListener;
import com.zalretor.square.ui.adapter.AudioControllerAware;

import java.util.HashMap;
import java.util.Map;

/**
 * Plays the voices of a square list one at a time, by their key (the voice's address), and keeps
 * each item's play state by its own key for the holders. A play needs the controller enabled and
 * the network guards' consent; starting one stops the last. When a voice ends and an autoplay
 * controller was given, it is asked to go on with the list.
 */
public class TopicListController {

    /** The play states the rows keep (their own codes: 0 idle, 2 paused, 3 stopped, 5 playing). */
    public static final int STATE_IDLE = 0;
    public static final int STATE_PLAYING = 5;
    public static final int STATE_PAUSED = 2;

    private final RecyclerView recyclerView;
    private final AutoPlayController autoPlayController;
    private final Map<String, Integer> states = new HashMap<>();
    private PlayStateListener playStateListener;
    private NetworkGuard networkGuard;
    private TopicListControllerListener listener;
    private boolean enabled = true;
    private String playingKey;

    public TopicListController(RecyclerView recyclerView, AutoPlayController autoPlayController) {
        this.recyclerView = recyclerView;
        this.autoPlayController = autoPlayController;
        if (recyclerView != null && recyclerView.getAdapter() instanceof AudioControllerAware) {
            ((AudioControllerAware) recyclerView.getAdapter()).setAudioController(this);
        }
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
        if (!enabled) {
            stop(false);
        }
    }

    public void setPlayStateListener(PlayStateListener listener) {
        this.playStateListener = listener;
    }

    public void setNetworkGuard(NetworkGuard guard) {
        this.networkGuard = guard;
    }

    public void setListener(TopicListControllerListener listener) {
        this.listener = listener;
    }

    public String getPlayingKey() {
        return playingKey;
    }

    public int getState(String key) {
        Integer state = states.get(key);
        return state == null ? STATE_IDLE : state;
    }

    public void setState(String key, int state) {
        states.put(key, state);
    }

    public int queryState(String key) {
        return getState(key);
    }

    public void saveState(String key, int state) {
        setState(key, state);
    }

    public void clearPlaying(String key) {
        if (key != null && key.equals(playingKey)) {
            stop(false);
        }
        states.remove(key);
    }

    /**
     * Plays the voice at key, unless disabled or a guard refuses.
     */
    public boolean play(final String key) {
        if (!enabled || key == null) {
            return false;
        }
        if (networkGuard != null && !networkGuard.checkNetwork(false)) {
            return false;
        }
        if (listener != null && !listener.checkNetwork(true)) {
            return false;
        }
        if (playingKey != null && !playingKey.equals(key)) {
            stop(false);
        }
        com.zalretor.square.ui.adapter.audio.AudioPlayer row = findTopicRow(key);
        if (row != null) {
            // A topic row plays its own voices, one after another.
            playingKey = key;
            states.put(key, STATE_PLAYING);
            row.playAudio();
            return true;
        }
        playingKey = key;
        states.put(key, STATE_PLAYING);
        AudioPlayer.getInstance().play(key, new AudioPlayer.SimpleListener() {
            @Override
            public void onDuration(int duration) {
                if (key.equals(playingKey) && playStateListener != null) {
                    playStateListener.onPlayPrepared();
                }
            }

            @Override
            public void onPlay() {
                if (key.equals(playingKey) && playStateListener != null) {
                    playStateListener.onPlayStarted();
                }
            }

            @Override
            public void onComplete() {
                finish(key);
            }

            @Override
            public boolean onError() {
                finish(key);
                return true;
            }
        });
        return true;
    }

    /** The topic row on screen whose topic id is key, if any. */
    private com.zalretor.square.ui.adapter.audio.AudioPlayer findTopicRow(String key) {
        if (recyclerView == null) {
            return null;
        }
        for (int i = 0; i < recyclerView.getChildCount(); i++) {
            RecyclerView.ViewHolder holder = recyclerView.getChildViewHolder(recyclerView.getChildAt(i));
            if (holder instanceof com.zalretor.square.ui.adapter.audio.AudioPlayer
                    && key.equals(((com.zalretor.square.ui.adapter.audio.AudioPlayer) holder).getTopicId())) {
                return (com.zalretor.square.ui.adapter.audio.AudioPlayer) holder;
            }
        }
        return null;
    }

    private void finish(String key) {
        states.put(key, STATE_IDLE);
        if (!key.equals(playingKey)) {
            return;
        }
        playingKey = null;
        if (playStateListener != null) {
            playStateListener.onPlayCompleted();
        }
        if (autoPlayController != null) {
            autoPlayController.triggerPlay("complete");
        }
    }

    public void pause() {
        if (playingKey != null) {
            AudioPlayer.getInstance().pause();
            states.put(playingKey, STATE_PAUSED);
            if (playStateListener != null) {
                playStateListener.onPlayPaused();
            }
        }
    }

    /**
     * Stops the voice playing; release also forgets it was asked.
     */
    public void stop(boolean release) {
        if (playingKey != null) {
            states.put(playingKey, STATE_IDLE);
            playingKey = null;
            AudioPlayer.getInstance().stop();
        }
        if (release) {
            states.clear();
        }
    }

    public void reset() {
        stop(true);
    }

    public void release() {
        stop(true);
    }

    /**
     * The list changed under the playing item: its rows are drawn again.
     */
    public void refreshTopic() {
        if (recyclerView != null && recyclerView.getAdapter() != null) {
            recyclerView.getAdapter().notifyDataSetChanged();
        }
    }
}
