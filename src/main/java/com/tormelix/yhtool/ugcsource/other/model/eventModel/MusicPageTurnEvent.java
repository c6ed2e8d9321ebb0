package com.tormelix.yhtool.ugcsource.other.model.eventModel;

/** Posted by the music library when its tab changes: the position of the tab now shown. */
public class MusicPageTurnEvent {
    private int position;

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }
}
