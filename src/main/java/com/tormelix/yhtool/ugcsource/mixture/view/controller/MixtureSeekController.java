package com.tormelix.yhtool.ugcsource.mixture.view.controller;

import com.tormelix.yhtool.ugcsource.mixture.view.seek.listener.SeekScrollListener;

/**
 * Converts between an overlay page's frame strip (px) and the video (ms) at scale px per ms: the
 * play position scrolls the strip, a scroll by the user seeks the video.
 */
public class MixtureSeekController {
    private double scale;
    private SeekScrollListener listener;

    public void setScale(double pxPerMs) {
        scale = pxPerMs;
    }

    public void setOnSeekScrollListener(SeekScrollListener listener) {
        this.listener = listener;
    }

    /** The strip was scrolled to x while paused. */
    public void updateProgress(int x) {
        if (listener != null && scale > 0) {
            listener.onScroll2Seek(x / scale);
        }
    }

    /** The video played to ms. */
    public void setSeekPosition(int ms) {
        if (listener != null) {
            listener.onSeekScroll(ms * scale);
        }
    }
}
