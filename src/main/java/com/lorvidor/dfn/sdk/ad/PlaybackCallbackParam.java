package com.lorvidor.dfn.sdk.ad;

import android.view.View;

public class PlaybackCallbackParam {
    private View adView;
    private Object title;
    private String description;
    private Object buttonText;
    private int interactionType;
    private Object iconUrl;

    public View getAdView() {
        return adView;
    }

    public void stop() {
    }

    public void resume() {
    }

    public void pause() {
    }

    public Object getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public Object getButtonText() {
        return buttonText;
    }

    public int getInteractionType() {
        return interactionType;
    }

    public Object getIconUrl() {
        return iconUrl;
    }

    public interface PlaybackListener {
        default void onVideoError(int what, int extra) {
        }

        default void onVideoStart() {
        }

        default void onVideoPaused() {
        }

        default void onVideoResumed() {
        }

        default void onVideoCompleted() {
        }

        default void onProgressChanged(int extra) {
        }
    }
}
