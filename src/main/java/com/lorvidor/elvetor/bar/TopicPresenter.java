package com.lorvidor.elvetor.bar;

import android.content.Context;

/** The topic search screen's request (TopicPresenterImpl); the answer goes to the TopicView. */
public interface TopicPresenter {
    void attach(TopicView view, Context context);

    void loadTopics();
}
