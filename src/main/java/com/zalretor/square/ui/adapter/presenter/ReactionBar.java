package com.zalretor.square.ui.adapter.presenter;

import android.view.View;

import com.zalretor.square.network.entity.post.ListBean;

/**
 * The text reaction bar of a post row: the row's view shows as selected while the post's voice
 * is active. It attaches itself to its row when it becomes active, and detaches when it stops.
 */
public class ReactionBar implements AudioPlayer {

    public static final int STATE_IDLE = 0;

    protected final AudioCallback host;
    protected View view;
    protected ListBean post;
    private int playState = STATE_IDLE;

    public ReactionBar(AudioCallback host) {
        this.host = host;
    }

    @Override
    public void bindView(View view) {
        this.view = view;
    }

    @Override
    public void bindData(ListBean post) {
        this.post = post;
        refresh();
    }

    @Override
    public int getPlayState() {
        return playState;
    }

    static boolean isActive(int state) {
        return state == 2 || state == 5;
    }

    @Override
    public void setPlayState(int state) {
        boolean wasActive = isActive(playState);
        playState = state;
        if (host != null && wasActive != isActive(state)) {
            if (isActive(state)) {
                host.onReactionAttached(this);
            } else {
                host.onReactionDetached(this);
            }
        }
        refresh();
    }

    @Override
    public void refresh() {
        if (view != null) {
            view.setSelected(isActive(playState));
        }
    }
}
