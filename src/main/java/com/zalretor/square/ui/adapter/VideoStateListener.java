package com.zalretor.square.ui.adapter;

/**
 * Hears when a square row's video shows its first frame, by the row's adapter position.
 */
public interface VideoStateListener {
    void onVideoRenderingStart(int position);
}
