package com.zalretor.square.ui.adapter.presenter;

/**
 * A post row that hosts reaction presenters.
 */
public interface AudioCallback {

    AudioPlayer getReactionPresenter();

    void setReactionPresenter(AudioPlayer presenter);

    void refreshReaction();

    void onReactionAttached(AudioPlayer presenter);

    void onReactionDetached(AudioPlayer presenter);
}
