package com.baidu.message.im;

/**
 * Told which session row was long-pressed (SessionFragment's delete overlay).
 */
public interface SessionSelectListener {
    void onSessionSelected(int position);
}
