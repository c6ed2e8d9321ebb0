package com.tormelix.yhtool.ugcsource.mixture.view.seek.listener;

/**
 * The overlay pages hear their frame strip's seek controller: onSeekScroll(x) scrolls the strip to
 * the play position, onScroll2Seek(ms) seeks the player to where the user scrolled.
 */
public interface SeekScrollListener {

    void onSeekScroll(double x);

    void onScroll2Seek(double time);
}
