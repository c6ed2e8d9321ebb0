package com.baidu.haokan.app.feature.video.detail;

/**
 * State callbacks of the detail page: the page keeps one listener (VideoDetailFragment.stateListener);
 * nothing in the program reports to it, so it has no methods.
 */
public class DetailStateManager {

    public interface Listener {
    }
}
