package com.zalretor.square.util;

import android.content.Context;

/**
 * The square page's hold on the app's shared audio player: made when the page shows, it stops
 * what the page played when the page hides or goes.
 */
public class AudioPlayer {

    private final Context context;

    public AudioPlayer(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    public void play(String url) {
        com.lorvidor.elvetor.player.AudioPlayer.getInstance().play(url,
                new com.lorvidor.elvetor.player.AudioPlayer.SimpleListener());
    }

    public void release() {
        com.lorvidor.elvetor.player.AudioPlayer.getInstance().stop();
    }
}
