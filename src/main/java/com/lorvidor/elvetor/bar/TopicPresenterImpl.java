/*
 * Loads the topic list for a TopicView: the request body asks for offset 0 and 50 rows with no
 * keyword, the call runs on the io scheduler, and the answer arrives on the main thread. The same
 * callback receives both outcomes: the response data on success and null on failure, so the view
 * treats null as an error.
 */
package com.lorvidor.elvetor.bar;

import android.content.Context;

import com.google.gson.Gson;
import com.lorvidor.elvetor.bar.network.api.BarApi;
import com.lorvidor.elvetor.network.bar.BarReq;
import com.zalretor.android.foundation.speedy.Speedy;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/** Loads the hot topics for the topic search screen; a failed load answers null (the error view). */
public class TopicPresenterImpl implements TopicPresenter {
    private TopicView view;

    @Override
    public void attach(TopicView view, Context context) {
        // attach must come before loadTopics, because both outcomes call this view.
        this.view = view;
    }

    @Override
    public void loadTopics() {
        Speedy.get().appendObservalApi(BarApi.class)
                .topicList(new Gson().toJson(new BarReq(0, 50, null)))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(rsp -> view.onTopicListLoaded(rsp.data), error -> view.onTopicListLoaded(null));
    }
}
