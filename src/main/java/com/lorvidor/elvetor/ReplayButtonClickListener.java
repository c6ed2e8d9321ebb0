package com.lorvidor.elvetor;

public class ReplayButtonClickListener {
    public ReplayButtonClickListener(FeedPortraitVideoView arg0) {
    }
}
