package com.zalretor.square.ui.adapter;

import com.zalretor.square.ui.adapter.controller.TopicListController;

/**
 * A list adapter whose rows play voices through the list's controller; the controller hands
 * itself in when it is made.
 */
public interface AudioControllerAware {
    void setAudioController(TopicListController audioController);
}
