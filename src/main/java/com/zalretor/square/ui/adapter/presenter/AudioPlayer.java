package com.zalretor.square.ui.adapter.presenter;

import android.view.View;

import com.zalretor.square.network.entity.post.ListBean;

/**
 * A post row's reaction presenter: it binds to the row's view and post, and keeps the play state
 * of the post's voice (0 idle; 2 and 5 are active).
 */
public interface AudioPlayer {

    void bindView(View view);

    void bindData(ListBean post);

    int getPlayState();

    void setPlayState(int state);

    void refresh();
}
