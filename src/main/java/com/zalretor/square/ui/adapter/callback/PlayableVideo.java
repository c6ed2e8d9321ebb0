package com.zalretor.square.ui.adapter.callback;

/**
 * A row that plays a video through the list's video controller, by its key.
 */
public interface PlayableVideo {

    VideoInfo getVideoInfo();

    /** What a row plays, by the key the controller knows it under. */
    interface VideoInfo {
        String getKey();
    }
}
