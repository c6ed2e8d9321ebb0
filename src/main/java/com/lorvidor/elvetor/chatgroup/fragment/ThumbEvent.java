package com.lorvidor.elvetor.chatgroup.fragment;

/**
 * Where a thumb-up was given on screen (x, y in pixels) and its state (0 shown, other hidden),
 * for the floating thumb animation.
 */
public class ThumbEvent {

    public int x;
    public int y;
    public int status;

    public ThumbEvent(int x, int y, int status) {
        this.x = x;
        this.y = y;
        this.status = status;
    }
}
