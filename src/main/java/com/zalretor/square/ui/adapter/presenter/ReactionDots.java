package com.zalretor.square.ui.adapter.presenter;

import com.zalretor.square.listener.OnSquareClickListener;

/**
 * The dotted reaction of a group post row: a ReactionBar whose taps go to the square's listener.
 */
public class ReactionDots extends ReactionBar {

    private OnSquareClickListener listener;

    public ReactionDots(AudioCallback host) {
        super(host);
    }

    public void setOnSquareClickListener(OnSquareClickListener listener) {
        this.listener = listener;
    }

    public OnSquareClickListener getOnSquareClickListener() {
        return listener;
    }
}
