package com.baidu.haokan.newhaokan.bbq.lifecycle;

/**
 * A feed page's lifecycle as its holders and controllers follow it: resumed, paused, stopped,
 * destroyed, and whether it shows now.
 */
public interface PageLifecycle {
    void onResume();

    void onPause();

    void onStop();

    void onDestroy();

    boolean isVisible();
}
