package com.zalretor.comment.eventbus;

/**
 * The voice comment at a position started playing; province is where it was recorded, when known.
 */
public class AudioPlayEvent {

    private int position;
    private String province;

    public AudioPlayEvent(int position, String province) {
        this.position = position;
        this.province = province;
    }

    public int getPosition() {
        return position;
    }

    public String getProvince() {
        return province;
    }
}
