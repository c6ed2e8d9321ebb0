package com.lorvidor.elvetor.bar;

import android.content.Context;

public class TopicPresenter {
    public void attach(Context arg0, Context arg1) {
    }

    public void loadTopics() {
    }
}
