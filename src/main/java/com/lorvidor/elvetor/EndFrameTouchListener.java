package com.lorvidor.elvetor;

public class EndFrameTouchListener {
    public EndFrameTouchListener(FeedPortraitVideoView arg0) {
    }
}
