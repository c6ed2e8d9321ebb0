package com.zalretor.square.ui.adapter.audio;

import android.view.View;

import com.zalretor.square.ui.adapter.controller.TopicListController;

import java.util.Map;

/**
 * A topic row that plays its topic's voices one after another: the list controller keeps its
 * play state (by topic id), and its callback hears when a voice ends or is stopped.
 */
public interface AudioPlayer {

    /** Starts this row's voices, from the one it is at. */
    void playAudio();

    /** A voice of this row ended: the next one follows. */
    void onPlayFinished();

    /** This row's playing was stopped from outside. */
    void onPlayReset();

    /** The play state the controller keeps for this row's topic. */
    int getPlayCount();

    void saveProgress(int count);

    TopicListController getController();

    Map<String, Object> getLogParams();

    String getTopicId();

    View getItemView();

    void stop();

    AudioCallback getRecordCallback();
}
