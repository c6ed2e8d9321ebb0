package com.lorvidor.elvetor.ui.feed.autoplay;

import com.lorvidor.elvetor.ui.feed.FeedFragment;

import java.lang.ref.WeakReference;
import java.util.HashSet;
import java.util.Set;

/**
 * The feed's auto play state: the feed it serves, the players attached to it, the video it is on,
 * and what holds it back. Each pause tag or block names one thing (a dialog, a comment panel...)
 * that stops auto play until it is removed; auto play may run only with none and not paused.
 */
public class AutoPlayManager {
    private static AutoPlayManager sInstance;

    private final Set<String> pauseTags = new HashSet<>();
    private final Set<String> blocks = new HashSet<>();
    private final Set<Object> players = new HashSet<>();
    private final Set<Object> started = new HashSet<>();
    private WeakReference<FeedFragment> feed = new WeakReference<>(null);
    private Object current;
    private boolean firstAuto = true;
    private boolean paused;

    public static synchronized AutoPlayManager getInstance() {
        if (sInstance == null) {
            sInstance = new AutoPlayManager();
        }
        return sInstance;
    }

    public synchronized boolean canAutoPlay() {
        return !paused && pauseTags.isEmpty() && blocks.isEmpty();
    }

    public synchronized void addPauseTag(String tag) {
        pauseTags.add(tag);
    }

    public synchronized void removePauseTag(String tag) {
        pauseTags.remove(tag);
    }

    public synchronized void pause(String tag) {
        addPauseTag(tag);
    }

    public synchronized void resume(String tag) {
        removePauseTag(tag);
    }

    public synchronized void block(String tag) {
        blocks.add(tag);
    }

    public synchronized void unblock(String tag) {
        blocks.remove(tag);
    }

    public synchronized void addPlayer(Object player) {
        if (player != null) {
            players.add(player);
        }
    }

    public synchronized void removePlayer(Object player) {
        players.remove(player);
    }

    public synchronized void startAutoPlay(Object target) {
        if (target != null) {
            started.add(target);
        }
    }

    public synchronized void stopAutoPlay(Object target) {
        started.remove(target);
    }

    public synchronized boolean isAutoPlaying(Object target) {
        return started.contains(target);
    }

    public synchronized void attach(FeedFragment fragment) {
        feed = new WeakReference<>(fragment);
    }

    public synchronized FeedFragment getFeed() {
        return feed.get();
    }

    public synchronized void updateCurrent(Object video, boolean byUser) {
        current = video;
    }

    public synchronized Object getCurrent() {
        return current;
    }

    /** The first video of a start plays by itself once; after this it does not. */
    public synchronized void releaseFirstAuto() {
        firstAuto = false;
    }

    public synchronized boolean isFirstAuto() {
        return firstAuto;
    }

    public synchronized void setPaused(boolean paused) {
        this.paused = paused;
    }

    /** Forgets the video and the auto play targets (a new feed list). */
    public synchronized void reset() {
        current = null;
        started.clear();
    }

    public synchronized void release() {
        reset();
        players.clear();
        pauseTags.clear();
        blocks.clear();
        feed = new WeakReference<>(null);
    }
}
