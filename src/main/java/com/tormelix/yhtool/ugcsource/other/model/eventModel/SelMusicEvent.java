package com.tormelix.yhtool.ugcsource.other.model.eventModel;

/** Asks the music page to select the track at a list position. */
public class SelMusicEvent {
    private int position;

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }
}
