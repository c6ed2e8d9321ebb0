package com.zalretor.square.ui.adapter.controller;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zalretor.square.listener.PlayStateListener;

/**
 * Follows which post of the square is in focus (the first one fully shown) while the list
 * scrolls, and starts the autoplay of that post when asked and allowed; each start is recorded by
 * the statistics controller.
 */
public class AutoPlayController {

    /**
     * Whether autoplay may load now (page visible, online, not blocked).
     */
    public interface LoadAllowedChecker {
        boolean isLoadAllowed();
    }

    private final RecyclerView recyclerView;
    private PlayStateListener playStateListener;
    private LoadAllowedChecker loadAllowedChecker;
    private StatsController statsController;
    private boolean running;
    private int currentPosition = RecyclerView.NO_POSITION;

    private final RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                triggerPlay("scroll");
            }
        }
    };

    public AutoPlayController(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }

    public void setPlayStateListener(PlayStateListener listener) {
        this.playStateListener = listener;
    }

    public void setLoadAllowedChecker(LoadAllowedChecker checker) {
        this.loadAllowedChecker = checker;
    }

    public void setStatsController(StatsController statsController) {
        this.statsController = statsController;
    }

    public int getCurrentPosition() {
        return currentPosition;
    }

    public void start() {
        if (!running && recyclerView != null) {
            running = true;
            recyclerView.addOnScrollListener(scrollListener);
        }
    }

    public void stop() {
        if (running && recyclerView != null) {
            running = false;
            recyclerView.removeOnScrollListener(scrollListener);
        }
        if (currentPosition != RecyclerView.NO_POSITION && playStateListener != null) {
            playStateListener.onPlayPaused();
        }
    }

    public void reset() {
        currentPosition = RecyclerView.NO_POSITION;
    }

    /**
     * Moves the focus to the first fully shown post and starts it, when loading is allowed;
     * reason tells why, for the statistics.
     */
    public void triggerPlay(String reason) {
        if (recyclerView == null || (loadAllowedChecker != null && !loadAllowedChecker.isLoadAllowed())) {
            return;
        }
        if (!(recyclerView.getLayoutManager() instanceof LinearLayoutManager)) {
            return;
        }
        LinearLayoutManager manager = (LinearLayoutManager) recyclerView.getLayoutManager();
        int position = manager.findFirstCompletelyVisibleItemPosition();
        if (position == RecyclerView.NO_POSITION) {
            position = manager.findFirstVisibleItemPosition();
        }
        if (position == RecyclerView.NO_POSITION || position == currentPosition) {
            return;
        }
        currentPosition = position;
        if (playStateListener != null) {
            playStateListener.onPlayPrepared();
            playStateListener.onPlayStarted();
        }
        if (statsController != null) {
            statsController.record(position, reason);
        }
    }
}
