package com.zalretor.comment.view;

/**
 * One bar of a voice waveform: its level, and its state in the drawing (1 not yet played,
 * 2 played).
 */
public class WaveBar {

    public int value;
    public int state;

    public WaveBar(int value) {
        this.value = value;
        this.state = 1;
    }
}
