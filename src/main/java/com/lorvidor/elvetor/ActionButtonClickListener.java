package com.lorvidor.elvetor;

public class ActionButtonClickListener {
    public ActionButtonClickListener(FeedPortraitVideoView arg0) {
    }
}
